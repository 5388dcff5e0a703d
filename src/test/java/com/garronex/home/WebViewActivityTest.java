/*
 * Checks WebViewActivity, which shows a title and loads a URL taken from its intent extras,
 * through Robolectric's ShadowWebView. The open helper builds the activity from the title and url
 * extras. The web helper reaches the shadow of its web_view, which records loaded URLs, the
 * registered JavaScript interface and goBack calls. The tests cover which URLs get loaded, how the
 * joinQQGroup bridge chooses between an app link and the browser, and how back steps through
 * history before closing.
 */
package com.garronex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvalia.voicechange.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebViewActivity open(String title, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", title).putExtra("url", url);
        // setup runs create, start and resume, so any load has already happened when the helper
        // returns.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(WebViewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    @Test
    public void showsTitleAndLoadsOnlyHttpPages() {
        WebViewActivity page = open("使用教程", "https://tutorial.example/voicerecorder-h5/v2");
        assertEquals("使用教程", ((TextView) page.findViewById(R.id.web_text)).getText().toString());
        assertEquals("https://tutorial.example/voicerecorder-h5/v2", web(page).getLastLoadedUrl());
        assertEquals("http://a.example/x", web(open("用户协议", "http://a.example/x")).getLastLoadedUrl());

        // Only http and https URLs load. A javascript: URL, a file: URL, a URL with no scheme and
        // a null extra each leave getLastLoadedUrl null. The url is passed as the assertion
        // message, so a failure names the case.
        for (String url : new String[]{"javascript:alert(1)", "file:///sdcard/x.html", "tutorial.example/x", null}) {
            assertNull(url, web(open("隐私政策", url)).getLastLoadedUrl());
        }
    }

    @Test
    public void joinQQGroupOpensQQOrElseTheBrowserForWebLinksOnly() {
        WebViewActivity page = open("使用教程", "https://tutorial.example/h5");
        // The bridge is fetched by the name Android, the name it was registered under for page
        // scripts.
        WebViewActivity.JSInterface bridge = (WebViewActivity.JSInterface) web(page).getJavascriptInterface("Android");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // With checkActivities off, every started intent is recorded whether or not anything
        // handles it. So this first call takes the app path: an mqqopensdkapi URI whose data ends
        // in the URL-encoded k=K123.
        bridge.joinQQGroup("K123", "https://qm.example/g");
        Intent qq = shadowOf(page).getNextStartedActivity();
        assertEquals("mqqopensdkapi", qq.getData().getScheme());
        assertEquals(true, qq.getDataString().endsWith("k%3DK123"));

        // no QQ: the group page opens in the browser, but only for a web link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), intents nothing resolves are no longer started, so the app
        // URI now has no handler. Registering a browser for exactly this browsable VIEW intent
        // lets only the fallback resolve.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://qm.example/g")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browse, browser);
        bridge.joinQQGroup("K123", "https://qm.example/g");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://qm.example/g", opened.getDataString());

        // An intent: link is not a web link, so neither the activity nor the application starts
        // anything.
        bridge.joinQQGroup("K123", "intent://evil");
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void backStepsThroughVisitedPagesBeforeClosing() {
        WebViewActivity page = open("使用教程", "https://tutorial.example/h5");
        // Two history entries mean the web view can go back exactly once.
        web(page).pushEntryToHistory("https://tutorial.example/h5"); // the page, then a link followed in it
        web(page).pushEntryToHistory("https://tutorial.example/h5/step2");
        page.onBackPressed();
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // The second back finishes the activity without another goBack, as the count staying at 1
        // shows.
        page.onBackPressed();
        assertEquals(1, web(page).getGoBackInvocations());
        assertTrue(page.isFinishing());
    }
}
