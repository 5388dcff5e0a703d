/*
 * Checks what MainActivity and MyApplication do unprompted at start-up. The float test follows the
 * first-launch offer into the overlay-permission dialog and the settings intent that dialog
 * starts, then relaunches to show that no new dialog appears. The login test logs in and simulates
 * a fresh process with restart, then waits on State flags. It then marks the account cancelled on
 * the server and restarts again to see the saved session refused.
 */
package com.garronex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import cn.leancloud.LCUser;
import cn.leancloud.core.PaasClient;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.MyApplication;
import com.melvalia.voicechange.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the app does by itself when it starts: the one-time float offer (A2) and the auto-login (A4). */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    @Test
    public void firstLaunchOffersFloatOnceAndSendsToOverlaySettingsWithoutPermission() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("打开悬浮窗", ((TextView) offer.findViewById(R.id.dialog_title)).getText().toString());
        offer.findViewById(R.id.dialog_determine).performClick();
        // Confirming the offer closes it; without overlay permission a second dialog follows,
        // which is read next.
        assertFalse(offer.isShowing());

        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("悬浮窗权限申请", ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
        ask.findViewById(R.id.dialog_determine).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The settings intent targets this app's own package through a package: URI, and the float
        // flag stays off because permission was never granted.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + first.getPackageName(), settings.getDataString());
        assertFalse(State.getInstance().isFloatOpen());

        // the next launch does not ask again, though the float is still off
        Robolectric.buildActivity(MainActivity.class).setup();
        // assertSame against the earlier dialog shows that the second launch opened no dialog at
        // all, even though isFloatOpen is still false.
        assertSame(ask, ShadowDialog.getLatestDialog());
    }

    @Test
    public void savedSessionLogsInOnNextStartUnlessTheAccountWasCancelled() throws Exception {
        String name = "t1-auto-" + System.nanoTime();
        LCUser me = LeanStub.login(name);

        restart();
        // isLogin is set after the restarted application finishes its login, so it is polled
        // instead of asserted right after restart.
        LeanStub.until(() -> State.getInstance().isLogin);
        assertEquals(me.getObjectId(), State.getInstance().currUserData.getObjectId());
        assertEquals(name, State.getInstance().currUserData.getNickName());
        // restart cleared operatePreferences, so a write landing in the file named operate_ plus
        // the server userId shows that the login set them up again for this user.
        State.getInstance().saveKey("pack1", true);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("operate_" + me.getInt("userId"), 0)
                .getBoolean("pack1", false));

        // the account is cancelled elsewhere; the saved session no longer logs in
        LCUser current = LCUser.getCurrentUser();
        current.put("cancelled", true);
        // The cancelled flag is saved to the server through the still-current user before the
        // restart, so the next automatic login meets it.
        new LeanStub.Answer<Object>().await(current.saveInBackground());
        restart();
        LeanStub.until(() -> State.getInstance().isLoginFail);
        assertFalse(State.getInstance().isLogin);
        assertNull(State.getInstance().currUserData);
        // The main looper is idled first so that any toast queued by the failed login is shown
        // before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    /** A new process: only the SDK's saved current user survives, then MyApplication starts again. */
    private static void restart() throws Exception {
        // Clears each State field that a login fills, so the restart begins from a logged-out
        // State as a new process would.
        State.getInstance().isLogin = false;
        State.getInstance().isLoginFail = false;
        State.getInstance().currUserData = null;
        State.getInstance().operatePreferences = null;
        // The SDK's static apiService and storageClient are nulled by reflection, so they start
        // empty, as in a new process, when onCreate runs again.
        for (String name : new String[]{"apiService", "storageClient"}) {
            Field f = PaasClient.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
    }
}
