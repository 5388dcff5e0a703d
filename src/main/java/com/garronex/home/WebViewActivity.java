/*
 * In-app browser. It shows the title extra, then swaps it for the page's own title once that
 * arrives. JavaScript is enabled and a JSInterface is exposed to pages as Android. The Chrome
 * client drives the progress bar value and the WebView client shows the bar on page start and
 * hides it on finish. The url extra loads only if it is http or https. Back walks the page history
 * before closing, and the cache is cleared on destroy.
 */
package com.garronex.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvalia.voicechange.R;
import com.garronex.infra.ui.BaseActivity;

public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView textView;

    @Override
    protected int getLayout() {
        return R.layout.activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
        textView = (TextView) findViewById(R.id.web_text);
        String title = getIntent().getStringExtra("title");
        textView.setText(title);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages can call joinQQGroup through the object named Android.
        webView.addJavascriptInterface(new JSInterface(), "Android");


        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String _title) {
                // The page title replaces the title passed in the intent.
                textView.setText(_title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        };
        webView.setWebChromeClient(webChromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }
        };
        webView.setWebViewClient(webViewClient);

        String url = getIntent().getStringExtra("url");
        // A missing or non-web url leaves the view empty.
        if (isWebUrl(url)) {
            webView.loadUrl(url);
        }
        // 返回主页键监听
        findViewById(R.id.web_back).setOnClickListener(v -> finish());

    }


    @Override
    public void onBackPressed() {
        // Back moves through the page history first and closes the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Passing true also clears disk-cached files.
        webView.clearCache(true);
        super.onDestroy();
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public class JSInterface{

        @JavascriptInterface
        public void joinQQGroup(String key, String qqURL) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
            try {
                // If no app handles the deep link, startActivity throws and the catch falls back
                // to qqURL.
                WebViewActivity.this.startActivity(intent);
            } catch (Exception e) {
                // 未安装手Q或安装的版本不支持
                if (!isWebUrl(qqURL)) {
                    return;
                }
                Uri uri = Uri.parse(qqURL);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                WebViewActivity.this.startActivity(intent2);
            }
        }
    }
}
