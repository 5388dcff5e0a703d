/*
 * Drives MomentDetailActivity under Robolectric against the LeanStub backend. The backend is
 * started once for the class and shared by every test, so seeded names and contents carry a
 * System.nanoTime suffix to keep them apart. Each test seeds a moment, refetches it through the
 * app's moment query and launches the screen with a MomentData extra. It then acts on the views
 * and checks both the screen and the stored rows. Publish limits are reset before each test and
 * the session is logged out after it, because the comment quota and the login would otherwise
 * carry over.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.garronex.Data.MomentData;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.MyApplication;
import com.garronex.Seed;
import com.garronex.Sound;
import com.garronex.Tool.MyUtil;
import com.garronex.Tool.PublishLimit;
import com.melvalia.voicechange.R;
import com.melvalia.voicechange.wxapi.WX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
public class MomentDetailActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @Before
    public void freshLimits() throws Exception {
        LeanStub.freshPublishLimit();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    /**
     * Shared between the helpers and the tests: launch() reads its object id and replaces it with
     * the refetched copy, so a test that seeds its own moment must assign it before calling
     * launch().
     */
    private LCObject moment;

    /** Seeds a moment by a new author and opens its detail as the feeds do. */
    private MomentDetailActivity open(String content) throws Exception {
        moment = LeanStub.moment(Seed.author("poet"), content, "#日常", 3);
        return launch();
    }

    private MomentDetailActivity launch() throws Exception {
        // Refetching through MyUtil.getMomentQuery hands the screen the object as the app's query
        // returns it, not the locally built one; Answer.await holds the test thread until the
        // background call gives its result.
        moment = new Answer<LCObject>().await(MyUtil.getMomentQuery().getInBackground(moment.getObjectId()));
        Intent intent = new Intent(MyApplication.getContext(), MomentDetailActivity.class);
        intent.putExtra("moment", new MomentData(moment));
        // setup() runs the activity through create, start and resume, so the views are filled
        // before the first assertion.
        return Robolectric.buildActivity(MomentDetailActivity.class, intent).setup().get();
    }

    /**
     * Casts to TextView, which also covers EditText fields such as dynamic_edit.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMomentAndCommentsAndPostsAComment() throws Exception {
        LCUser me = LeanStub.login("commenter-" + System.nanoTime());
        String content = "detail " + System.nanoTime();
        LCUser earlier = Seed.author("early");
        // A second moment with a comment of its own checks that the list is filtered by moment:
        // "not here" must not show.
        LCObject other = LeanStub.moment(Seed.author("other"), "unused", "#x", 0);
        moment = LeanStub.moment(Seed.author("poet"), content, "#日常", 3);
        for (LCObject on : new LCObject[]{moment, other}) {
            LCObject old = new LCObject("MomentsComments");
            old.put("moment", on);
            old.put("user", earlier);
            old.put("content", on == moment ? "first!" : "not here");
            new Answer<LCObject>().await(old.saveInBackground());
        }
        MomentDetailActivity a = launch();
        assertEquals("poet", text(a, R.id.dynamic_userName));
        assertEquals(content, text(a, R.id.dynamic_text));
        assertEquals("#日常", text(a, R.id.dynamic_tag));
        RecyclerView comments = a.findViewById(R.id.comment_recycler);
        // Comments load after the screen opens, so the test waits for "first!" before checking
        // what is absent.
        LeanStub.until(() -> Seed.texts(comments, R.id.comment_item_content).contains("first!"));
        assertFalse(Seed.texts(comments, R.id.comment_item_content).contains("not here"));

        // new char[100] holds one hundred '\0' chars, each replaced by '好', giving exactly the
        // longest comment accepted; 101 chars are refused in another test.
        String comment = new String(new char[100]).replace('\0', '好');
        ((EditText) a.findViewById(R.id.dynamic_edit)).setText(comment);
        a.findViewById(R.id.dynamic_send).performClick();
        LeanStub.toast("评论成功，金币+5，经验+5");
        // The posted comment goes to the top of the list, index 0.
        assertEquals(comment, Seed.texts(comments, R.id.comment_item_content).get(0));
        // the next comment waits a minute
        assertFalse(a.findViewById(R.id.dynamic_send).isEnabled());
        // The hint counts down the remaining seconds, so only its shape is matched, not a value
        // that depends on timing.
        assertTrue(((EditText) a.findViewById(R.id.dynamic_edit)).getHint().toString().matches("\\d+秒后可评论"));
        // Advances the main looper 61 s, one second past the one-minute wait, so the re-enabling
        // callback has run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertTrue(a.findViewById(R.id.dynamic_send).isEnabled());
        assertEquals("留下你的评论", ((EditText) a.findViewById(R.id.dynamic_edit)).getHint().toString());

        LCQuery<LCObject> query = new LCQuery<>("MomentsComments");
        query.whereEqualTo("moment", moment);
        query.whereEqualTo("delete", false);
        List<LCObject> rows = new Answer<List<LCObject>>().await(query.findInBackground());
        // Two live rows: the seeded "first!" and the one posted through the screen.
        assertEquals(2, rows.size());
        // Expects commentsNum of 1 although two rows exist: only the comment posted through the
        // screen raised the counter, not the one saved directly. It is polled because the count
        // may land after the comment shows.
        LeanStub.until(() -> {
            try {
                return new Answer<LCObject>().await(new LCQuery<>("Moments").getInBackground(moment.getObjectId())).getInt("commentsNum") == 1;
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        boolean mine = false;
        // ORed across rows: true if any row holds this content with the logged-in user as author.
        for (LCObject row : rows) mine |= comment.equals(row.getString("content")) && me.getObjectId().equals(row.getLCObject("user").getObjectId());
        assertTrue(mine);
    }

    @Test
    public void commentsByLikesThenTimeTwentyAPageAndTheRestAfterPostingOne() throws Exception {
        LeanStub.login("pager-" + System.nanoTime());
        moment = LeanStub.moment(Seed.author("poet"), "pages " + System.nanoTime(), "#日常", 0);
        LCUser fan = Seed.author("fan");
        // Twenty-one comments c00 to c20 by one fan, saved in order so c20 is newest; only c00
        // gets likesNum 2.
        for (int i = 0; i < 21; i++) {
            LCObject c = new LCObject("MomentsComments");
            c.put("moment", moment);
            c.put("user", fan);
            c.put("content", String.format("c%02d", i));
            if (i == 0) c.put("likesNum", 2);
            new Answer<LCObject>().await(c.saveInBackground());
        }
        MomentDetailActivity a = launch();
        RecyclerView comments = a.findViewById(R.id.comment_recycler);
        LeanStub.until(() -> Seed.texts(comments, R.id.comment_item_content).size() == 20);
        // Worked order: c00 leads for its likes, then newest first c20, c19 down to c02; that is 1
        // + 19 = 20 rows, a full page, leaving c01 for the next one.
        assertEquals(Arrays.asList("c00", "c20", "c19"), Seed.texts(comments, R.id.comment_item_content).subList(0, 3));
        ((EditText) a.findViewById(R.id.dynamic_edit)).setText("mine");
        a.findViewById(R.id.dynamic_send).performClick();
        // The posted comment shows at once, making 21 rows before any further page loads.
        LeanStub.until(() -> Seed.texts(comments, R.id.comment_item_content).size() == 21);
        Seed.loadMore((SwipeRecyclerView) comments);
        // Loading more must bring only c01 and repeat no row even though the list grew by the
        // posted comment, so the total is 22 with c01 last.
        LeanStub.until(() -> Seed.texts(comments, R.id.comment_item_content).size() == 22);
        assertEquals("c01", Seed.texts(comments, R.id.comment_item_content).get(21));
    }

    @Test
    public void voicePlaysOneClipAtATime() throws Exception {
        MomentDetailActivity a = open("voice " + System.nanoTime());
        String url = "https://files.example/moment.mp3";
        // Sound.oneAtATime is given the clip URL and an action that plays it from the detail's
        // voice icon.
        Sound.oneAtATime(url, () -> a.playVoice(a.findViewById(R.id.voice_icon), url));
    }

    @Test
    public void commentNeedsLoginTextUpToHundredCharsAndDailyQuota() throws Exception {
        // No login has happened in this test, so sending opens the login dialog and clears the
        // typed text.
        MomentDetailActivity guest = open("gate " + System.nanoTime());
        ((EditText) guest.findViewById(R.id.dynamic_edit)).setText("hi");
        guest.findViewById(R.id.dynamic_send).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("评论需要登录哟!", ((TextView) login.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals("", text(guest, R.id.dynamic_edit));

        LeanStub.login("wordy-" + System.nanoTime());
        MomentDetailActivity a = open("rules " + System.nanoTime());
        // Logged in with an empty box: the empty check answers first.
        a.findViewById(R.id.dynamic_send).performClick();
        LeanStub.toast("请输入评论内容");
        ((EditText) a.findViewById(R.id.dynamic_edit)).setText(new String(new char[101]).replace('\0', 'x'));
        a.findViewById(R.id.dynamic_send).performClick();
        LeanStub.toast("评论不能超过100个字");
        assertEquals("", text(a, R.id.dynamic_edit));
        // Refused sends, empty or too long, leave the daily comment count at 0.
        assertEquals(0, PublishLimit.getInstance().getCommentCount());

        // Writes today's date in yyyy-MM-dd form with a count of 100 into the publish_limit
        // preferences; comment_time 0 keeps the one-minute wait out of the way, so a disabled
        // button can only come from the daily cap. commit() writes before the next screen reads
        // it.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        MyApplication.getContext().getSharedPreferences("publish_limit", Context.MODE_PRIVATE).edit()
                .putString("comment_day", today).putInt("comment_count", 100).putLong("comment_time", 0).commit();
        // A fresh screen reads the limit as it opens, so the button is already disabled.
        MomentDetailActivity full = open("full " + System.nanoTime());
        assertFalse(full.findViewById(R.id.dynamic_send).isEnabled());
        assertEquals("今日评论次数已达上限", ((EditText) full.findViewById(R.id.dynamic_edit)).getHint().toString());
    }

    @Test
    public void shareSendsTheMomentToWeChatChatAndTimelineAndQq() throws Exception {
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // Keeps the real api to put back in the finally block, so later tests don't get the proxy.
        IWXAPI real = WX.api;
        // Dynamic proxy in place of IWXAPI: it records every sendReq request and returns true from
        // boolean methods and null from all others.
        WX.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) sent.add((SendMessageToWX.Req) args[0]);
            return m.getReturnType() == boolean.class ? true : null;
        });
        try {
            String content = "share me " + System.nanoTime();
            MomentDetailActivity a = open(content);
            a.findViewById(R.id.dynamic_share).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertEquals("分享动态给好友，请选择一种分享方式", ((TextView) sheet.findViewById(R.id.name)).getText().toString());
            // The chat button, then the timeline button; the recorded order puts the session scene
            // first and the timeline second.
            sheet.findViewById(R.id.wechat).performClick();
            sheet.findViewById(R.id.wxSocial).performClick();
            assertEquals(2, sent.size());
            assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
            assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
            for (SendMessageToWX.Req req : sent) {
                // Each share carries a title with the author name, the moment text as description
                // and an https page link.
                assertEquals("这个[poet]的语音包非常不错哟", req.message.title);
                assertEquals(content, req.message.description);
                assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("https://"));
            }
            // The transaction starts with WX.SHARE_MOMENT and '#', followed by whatever the screen
            // appends.
            assertTrue(sent.get(0).transaction.startsWith(WX.SHARE_MOMENT + "#"));

            sheet.findViewById(R.id.qq).performClick();
            // The third button starts an activity instead of calling the SDK, so it is checked
            // through the com.tencent.mobileqq package and an EXTRA_TEXT of the title, a space and
            // the https link.
            Intent qq = shadowOf(a).getNextStartedActivity();
            assertEquals("com.tencent.mobileqq", qq.getPackage());
            assertTrue(qq.getStringExtra(Intent.EXTRA_TEXT).startsWith("这个[poet]的语音包非常不错哟 https://"));
        } finally {
            WX.api = real;
        }
    }
}
