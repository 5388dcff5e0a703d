/*
 * Checks MoreSettingActivity's settings rows and its sign-out flow against the LeanStub server.
 * Both State switches are reset to off before each test, so the first tap on a row is expected to
 * turn its switch on, and every test ends logged out.
 */
package com.garronex.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import cn.leancloud.LCUser;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.home.WebViewActivity;
import com.garronex.moreActivity.VIPActivity;
import com.melvalia.voicechange.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreSettingActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @Before
    public void switchesOff() {
        // These are global State flags, so a value left on by another test would invert the
        // expected toggles.
        State.getInstance().isNoticeShow = false;
        State.getInstance().voiceOpen = false;
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    @Test
    public void rowsToggleTheKeepAliveNoticeAndSoundClearCacheAndOpenTheAgreement() {
        MoreSettingActivity activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        // With no user logged in, the sign-out row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.more_setting_signOut).getVisibility());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // One tap on the keep-alive row checks its switch and posts a notification with that
        // title; a second tap unchecks it and leaves no notification posted.
        activity.findViewById(R.id.more_setting_iconKeep).performClick();
        assertTrue(((Switch) activity.findViewById(R.id.more_setting_iconSwitch)).isChecked());
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("变声器守护进程", shadowOf(notice).getContentTitle().toString());
        activity.findViewById(R.id.more_setting_iconKeep).performClick();
        assertFalse(((Switch) activity.findViewById(R.id.more_setting_iconSwitch)).isChecked());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // The sound row sets State.voiceOpen as well as its switch.
        activity.findViewById(R.id.more_setting_voice).performClick();
        assertTrue(State.getInstance().voiceOpen);
        assertTrue(((Switch) activity.findViewById(R.id.more_setting_voiceSwitch)).isChecked());

        activity.findViewById(R.id.more_setting_clearCache).performClick();
        assertEquals("0M", ((TextView) activity.findViewById(R.id.more_setting_cacheNum)).getText().toString());

        // The user agreement opens in WebViewActivity, with the page title passed as the title
        // extra.
        activity.findViewById(R.id.more_setting_user).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("用户协议", next.getStringExtra("title"));
    }

    @Test
    public void signOutLogsOutAndLeavesAGuest() throws Exception {
        LeanStub.login("y5-" + System.nanoTime());
        MoreSettingActivity activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        // Sign-out asks first; only the dialog's confirm button logs out.
        activity.findViewById(R.id.more_setting_signOut).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_determine).performClick();
        // The logout completes asynchronously, so the success toast is awaited before the state
        // checks.
        LeanStub.until(() -> "退出登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(State.getInstance().isLogin);
        assertNull(LCUser.getCurrentUser());
        assertTrue(activity.isFinishing());

        // A fresh VIPActivity shows the guest name once the user is gone.
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        assertEquals("游客", ((TextView) vip.findViewById(R.id.mine_userName)).getText().toString());
    }
}
