/*
 * Exercises WeChat login end to end. MainActivity's Mine tab leads to LoginActivity, whose WeChat
 * button is tapped with no WeChat app present. The reply is then delivered by building
 * WXEntryActivity and calling onResp directly. A successful code signs up one user row, found by
 * username through usersNamed, which must carry the derived profile fields and a linked userInfo.
 * A second reply with the same code logs into that row without adding another, and a cancelled
 * reply must close the login screen with a failure toast.
 */
package com.garronex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.melvalia.voicechange.R;
import com.melvalia.voicechange.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** B1: LoginActivity → WeChat; WeChat's answer reaches WXEntryActivity.onResp, the stand-in plays WeChat's OAuth. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
        System.setProperty("wx.secret", "server-only-secret"); // the app secret is the server's alone
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    /** WeChat comes back to the app with its answer. */
    private static void weChatAnswers(int errCode, String code) {
        // Builds the auth reply handed to the app: errCode selects success or cancel, and code is
        // the authorization code, null for a cancel.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        // Each reply used here, success or cancel, must leave WXEntryActivity finishing.
        assertTrue(entry.isFinishing());
    }

    private static List<LCUser> usersNamed(String username) throws InterruptedException {
        LCQuery<LCUser> query = LCUser.getQuery();
        query.whereEqualTo("username", username);
        // include fetches the userInfo pointer in full, so its userId can be read without a second
        // query.
        query.include("userInfo");
        return new Answer<List<LCUser>>().await(query.findInBackground());
    }

    @Test
    public void weChatLoginFromMineSignsUpANewUserThenLogsTheSameOneInAgain() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().settings_mine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.hasLogin).performClick();
        Intent toLogin = shadowOf(main.get()).getNextStartedActivity();
        // MainActivity is paused and stopped as if covered by the login screen, so that
        // restart().start().resume() later runs its return path.
        main.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.findViewById(R.id.login_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing installs a WeChat app in this environment, so the button only shows the
        // not-installed toast, and the test feeds the reply itself.
        assertEquals("您未安装微信，请先安装", ShadowToast.getTextOfLatestToast());

        weChatAnswers(BaseResp.ErrCode.ERR_OK, "t1-new-d");
        LeanStub.until(() -> State.getInstance().isLogin);
        // The new user's username serves as the openid, so it is read back from State rather than
        // known up front.
        String openid = State.getInstance().currUserData.getUser().getUsername();
        List<LCUser> rows = usersNamed(openid);
        assertEquals(1, rows.size());
        LCUser row = rows.get(0);
        // The nickname is a fixed prefix plus openid.substring(1, 5), the characters at indexes 1
        // to 4; for an openid abcdef that is the prefix followed by bcde.
        assertEquals("微信用户" + openid.substring(1, 5), row.getString("nickname"));
        assertEquals("女", row.getString("gender")); // WeChat sex 2
        assertEquals("funny.voice", row.getString("apkName"));
        assertTrue(row.getLCFile("userImg").getUrl().endsWith("/wxavatar/" + openid + ".png"));
        assertEquals(row.getInt("userId"), row.getLCObject("userInfo").getInt("userId"));
        // Half a second of main-looper time passes before LoginActivity is expected to be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(login.isFinishing());
        main.restart().start().resume();
        assertEquals(row.getString("nickname"), ((TextView) main.get().findViewById(R.id.mine_userName)).getText().toString());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ll_logout).getVisibility());

        // the same WeChat account later: logged in, no second row
        LeanStub.logout();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "t1-new-d");
        LeanStub.until(() -> State.getInstance().isLogin);
        // The same objectId, with still only one row for the username, shows that the repeated
        // code logged into the existing user instead of signing up again.
        assertEquals(row.getObjectId(), State.getInstance().currUserData.getObjectId());
        assertEquals(1, usersNamed(openid).size());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // only WeChat opens the account: no password derived from the (public) openid does
        assertEquals("The username and password mismatch.", new Answer<String>().await(
                LCUser.logIn(openid, "wx_" + openid).map(u -> "logged in").onErrorReturn(Throwable::getMessage)));
    }

    @Test
    public void cancelledWeChatAuthEndsTheLoginScreenAsFailed() {
        State.getInstance().isLoginFail = true; // left from an earlier attempt: must not close the new screen
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(login.isFinishing());

        // A cancel carries no code.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(State.getInstance().isLogin);
        assertTrue(login.isFinishing());
    }
}
