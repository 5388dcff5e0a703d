/*
 * Covers the Mine tab in MainActivity: the header, guest redirects to LoginActivity, sign-out,
 * account cancellation, the float switch, the page rows and the VIP entry. mine builds
 * MainActivity and selects the tab. mineReloaded first writes a coin of 7 to the user's UserInfo
 * on the server and waits until State shows it, which marks the tab's user reload as done. Dialog
 * steps go through ShadowDialog's latest dialog and confirm. Logged-in tests must call
 * LeanStub.login first, because mineReloaded reads State.currUserData.
 */
package com.garronex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.Tool.MyUtil;
import com.melvalia.voicechange.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * The Mine tab: header (C1), login prompt (B2), sign out (B3), cancel account (B4), float switch (C5), the rows that
 * open pages (C4) and VIP (C6).
 */
@RunWith(RobolectricTestRunner.class)
public class MySettingFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    private static MainActivity mine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.settings_mine.performClick();
        // Idled so the tab switch commits before its views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Opens the Mine tab for a logged-in user and waits until the user reload it starts is in (the coin marked on
     * the server first shows), so a tap does not race that reload.
     */
    private static MainActivity mineReloaded() throws Exception {
        // A pointer made from the id is enough to update one field of this user's UserInfo row.
        LCObject info = LCObject.createWithoutData("UserInfo", State.getInstance().currUserData.getUserInfo().getObjectId());
        info.put("coin", 7);
        new Answer<Object>().await(info.saveInBackground());
        MainActivity activity = mine();
        LeanStub.until(() -> State.getInstance().currUserData.getCoin() == 7);
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps the confirm button of the dialog on top and returns that dialog. */
    private static Dialog confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_determine).performClick();
        // Idled so whatever the confirm handler posts runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void headerShowsTheUserAndTheVipBadgeOnceTheReloadBringsIt() throws Exception {
        String name = "t1-head-" + System.nanoTime();
        LeanStub.login(name);
        LCUser me = LCUser.getCurrentUser();
        me.put("vip", true);
        new Answer<Object>().await(me.saveInBackground());

        MainActivity activity = mine();
        assertEquals(name, text(activity, R.id.mine_userName));
        activity.findViewById(R.id.hasLogin).performClick();
        // A logged-in user tapping the header starts no activity, unlike a guest, who is sent to
        // login.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // vip was saved after login, so the badge can only come from the reload; the tab is left
        // and entered again so the header is shown with the reloaded data.
        LeanStub.until(() -> State.getInstance().currUserData.isVIP());
        activity.today_home.performClick();
        activity.settings_mine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_vip).getVisibility());
    }

    @Test
    public void guestIsSentToLoginFromHeaderAndFromCancelAccount() {
        MainActivity activity = mine();
        // The sign-out row is hidden for a guest.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_logout).getVisibility());
        activity.findViewById(R.id.hasLogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.setting_delete).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("登录确认", text(prompt, R.id.dialog_title));
        assertEquals("注销账号需要登录哟!", text(prompt, R.id.dialog_content));
        // Confirming the login prompt closes it and starts LoginActivity, the same as tapping the
        // header.
        confirm();
        assertFalse(prompt.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signOutClearsTheUserAndTheMineTab() throws Exception {
        LeanStub.login("t1-out-" + System.nanoTime());
        MainActivity activity = mineReloaded();
        View logoutRow = activity.findViewById(R.id.ll_logout);
        assertEquals(View.VISIBLE, logoutRow.getVisibility());
        // A width above zero shows that the sign-out button was laid out, not just marked visible.
        assertTrue(activity.findViewById(R.id.setting_signout).getWidth() > 0);

        activity.findViewById(R.id.setting_signout).performClick();
        assertEquals("您确定要退出登录吗？", text(ShadowDialog.getLatestDialog(), R.id.dialog_content));
        confirm();
        assertFalse(State.getInstance().isLogin);
        assertNull(LCUser.getCurrentUser());
        assertEquals("游客 请先登录", text(activity, R.id.mine_userName));
        assertEquals(View.GONE, logoutRow.getVisibility());
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledAccountIsMarkedOnTheServerAndCannotLogInAgain() throws Exception {
        String name = "t1-cancel-" + System.nanoTime();
        LCUser me = LeanStub.login(name);
        MainActivity activity = mineReloaded();

        activity.findViewById(R.id.setting_delete).performClick();
        assertEquals("同意并注销", text(ShadowDialog.getLatestDialog(), R.id.dialog_determine));
        confirm();
        // Cancellation completes asynchronously, so the logout is polled, and the latest dialog is
        // polled until it shows the exit label rather than read once.
        LeanStub.until(() -> !State.getInstance().isLogin);
        assertNull(LCUser.getCurrentUser());
        Dialog done = ShadowDialog.getLatestDialog();
        LeanStub.until(() -> done.isShowing() && "退出程序".equals(text(done, R.id.dialog_determine)));
        assertEquals("账号已成功注销，祝您生活愉快", text(done, R.id.dialog_content));

        // The server row is read by id to confirm that the cancelled flag was stored.
        LCObject row = new Answer<LCObject>().await(new LCQuery<>("_User").getInBackground(me.getObjectId()));
        assertTrue(row.getBoolean("cancelled"));

        // The SDK login itself is awaited to a user; MyUtil.login must then report the cancelled
        // account as a failure, not as logged in.
        MyUtil.login(new Answer<LCUser>().await(LCUser.logIn(name, "wx_" + name)));
        LeanStub.until(() -> State.getInstance().isLoginFail);
        assertFalse(State.getInstance().isLogin);
    }

    @Test
    public void floatSwitchSavesTheChoiceWhenOverlaysAreAllowed() {
        MainActivity activity = mine();
        Switch sw = activity.findViewById(R.id.switchImg);
        activity.findViewById(R.id.floating).performClick(); // no overlay permission: asks for it
        assertEquals("悬浮窗权限申请", text(ShadowDialog.getLatestDialog(), R.id.dialog_title));
        assertFalse(sw.isChecked());
        assertFalse(State.getInstance().isFloatOpen());

        // From here overlays are allowed, so the same row toggles the switch instead of asking for
        // permission.
        ShadowSettings.setCanDrawOverlays(true);

        activity.findViewById(R.id.floating).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sw.isChecked());
        assertTrue(State.getInstance().isFloatOpen());
        assertEquals("悬浮窗已打开,程序进入后台将自动显示", ShadowToast.getTextOfLatestToast());

        // A second tap with permission turns the float off again.
        activity.findViewById(R.id.floating).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(State.getInstance().isFloatOpen());
        assertEquals("悬浮窗已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenThePagesAndVip() {
        MainActivity activity = mine();
        // rows and titles are paired by index: each row must open WebViewActivity with its own
        // title and an https url.
        int[] rows = {R.id.mine_advisory, R.id.more_setting_user, R.id.more_setting_privacy};
        String[] titles = {"使用教程", "用户协议", "隐私政策"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("title"));
            assertTrue(page.getStringExtra("url").startsWith("https://"));
        }
        // The statement row opens a dialog in place rather than a page, and the dialog's text must
        // not be empty.
        activity.findViewById(R.id.more_setting_statement).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(text(ShadowDialog.getLatestDialog(), R.id.dis_text).isEmpty());
        activity.findViewById(R.id.joinVIP).performClick();
        assertEquals(com.garronex.moreActivity.VIPActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
