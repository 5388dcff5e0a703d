/*
 * Tests the comment screen of a voice package against a stub server that is started once for the
 * class. Each test seeds an author, a package and comment rows, and caches the package in State
 * the way the lists do. It then launches CommentActivity with the package id and drives its views,
 * using comments() to wait for a given top row and send() to type and tap. The publish limit is
 * reset before every test and the user is logged out after it. Results are checked again on the
 * server through LCQuery, not only on screen.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.garronex.Data.PackageData;
import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.Seed;
import com.garronex.Tool.MyUtil;
import com.garronex.Tool.PublishLimit;
import com.melvalia.voicechange.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
public class CommentActivityTest {
    /**
     * The package seeded by the latest open() call. Tests read it to query the saved comment, the
     * comment count and the author's followers, so opening a second screen replaces it.
     */
    private LCObject pack;

    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @Before
    public void freshLimits() throws Exception {
        // PublishLimit outlives a single screen: the rules test finds a freshly opened screen
        // still blocked after a comment. Resetting it here keeps one test's comment from blocking
        // sends in the next.
        LeanStub.freshPublishLimit();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    /**
     * fields is a flat list of key/value pairs: even indexes are keys cast to String and odd
     * indexes are their values, so ("delete", true) puts delete=true. The method returns only
     * after the save completes.
     */
    private static LCObject comment(LCObject pack, LCUser user, String content, Object... fields) throws Exception {
        LCObject c = new LCObject("PackagesComments");
        c.put("package", pack);
        c.put("user", user);
        c.put("content", content);
        for (int i = 0; i < fields.length; i += 2) c.put((String) fields[i], fields[i + 1]);
        return new Answer<LCObject>().await(c.saveInBackground());
    }

    /** Seeds a pack with two comments and a deleted one, caches it as the lists do and opens its comments. */
    private CommentActivity open() throws Exception {
        return open(0);
    }

    /** As open(), with {@code older} more comments seeded before the two, the oldest of them liked once. */
    private CommentActivity open(int older) throws Exception {
        LCUser author = Seed.author("j1-author");
        pack = Seed.pack(author, "j1-pack");
        // Older comments are saved before the other two so they are older by time. Only index 0
        // carries likesNum 1, and %02d names them "j1 old 00", "j1 old 01" and so on.
        for (int i = 0; i < older; i++) comment(pack, author, String.format("j1 old %02d", i), i > 0 ? new Object[0] : new Object[]{"likesNum", 1});
        comment(pack, author, "j1 first");
        comment(pack, author, "j1 second");
        // A comment flagged delete=true is seeded so the tests can show it never reaches the list:
        // the expected lists below omit "j1 removed".
        comment(pack, author, "j1 removed", "delete", true);
        // The package is refetched through MyUtil.getAllPackageQuery so PackageData holds the same
        // fields the lists load. The activity finds it in State by the "id" extra.
        LCObject full = new Answer<LCObject>().await(MyUtil.getAllPackageQuery().getInBackground(pack.getObjectId()));
        State.getInstance().setPackageData(pack.getObjectId(), new PackageData(full));
        return Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("id", pack.getObjectId())).setup().get();
    }

    private static RecyclerView comments(CommentActivity activity, String top) throws Exception {
        RecyclerView list = activity.findViewById(R.id.comment_recycler);
        // The list fills asynchronously, so the wait checks the first row against top. A plain
        // non-empty check would pass on the old list before a newly posted comment arrives.
        LeanStub.until(() -> {
            List<String> shown = Seed.texts(list, R.id.comment_item_content);
            return !shown.isEmpty() && shown.get(0).equals(top);
        });
        return list;
    }

    private static void send(CommentActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.comment_edit)).setText(text);
        activity.findViewById(R.id.comment_send).performClick();
    }

    @Test
    public void listsPackCommentsNewestFirstAndPostsOne() throws Exception {
        // A nanoTime suffix gives each run a fresh user, so the query by user below finds only
        // this comment and get(0) is that comment.
        LCUser me = LeanStub.login("j1-" + System.nanoTime());
        CommentActivity activity = open();
        assertEquals("j1-pack", ((TextView) activity.findViewById(R.id.comment_packageName)).getText().toString());
        assertEquals("j1-author", ((TextView) activity.findViewById(R.id.comment_userName)).getText().toString());
        // Newest first: "j1 second" was saved after "j1 first", and the deleted comment is absent.
        assertEquals(Arrays.asList("j1 second", "j1 first"), Seed.texts(comments(activity, "j1 second"), R.id.comment_item_content));

        send(activity, "j1 mine");
        RecyclerView list = comments(activity, "j1 mine");
        assertEquals(Arrays.asList("j1 mine", "j1 second", "j1 first"), Seed.texts(list, R.id.comment_item_content));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("评论成功"));
        LCQuery<LCObject> mine = new LCQuery<>("PackagesComments");
        mine.whereEqualTo("user", me);
        LCObject saved = new Answer<List<LCObject>>().await(mine.findInBackground()).get(0);
        assertEquals("j1 mine", saved.getString("content"));
        assertEquals(pack.getObjectId(), saved.getLCObject("package").getObjectId());
        // commentsNum updates after the post, so the package is refetched in a loop.
        // InterruptedException is rethrown unchecked because the lambda given to until does not
        // declare the checked exception from await.
        LeanStub.until(() -> {
            try {
                return new Answer<LCObject>().await(pack.fetchInBackground()).getInt("commentsNum") == 1;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });

        // Tapping the publisher block starts UserInfoActivity with the author's id. The author's
        // UserData is cached in State under that id.
        activity.findViewById(R.id.comment_user).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("j1-author", State.getInstance().getUserData(next.getStringExtra("id")).getNickName());
    }

    @Test
    public void followsThePublisher() throws Exception {
        LCUser me = LeanStub.login("j1-follow-" + System.nanoTime());
        CommentActivity activity = open();
        Button follow = activity.findViewById(R.id.comment_attention);
        // The tap waits until the button's background comes from R.drawable.btn_tab. The server
        // check below then expects exactly one follower row for this user.
        LeanStub.until(() -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.btn_tab);
        follow.performClick();
        LeanStub.until(() -> "已关注".equals(follow.getText().toString()));
        LCQuery<LCObject> followers = LCUser.followerQuery(pack.getLCObject("user").getObjectId(), LCObject.class);
        followers.whereEqualTo("follower", me);
        assertEquals(1, new Answer<List<LCObject>>().await(followers.findInBackground()).size());
    }

    @Test
    public void sendAsksGuestsToLogInRejectsEmptyAndLongTextAndWaitsAMinuteAfterAComment() throws Exception {
        // No one is logged in here, so sending and following each open the login dialog instead of
        // acting.
        CommentActivity guest = open();
        send(guest, "j1 guest");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("评论需要登录哟!", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        guest.findViewById(R.id.comment_attention).performClick();
        assertEquals("关注需要登录哟!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());

        LeanStub.login("j1-rules-" + System.nanoTime());
        CommentActivity activity = open();
        // The second screen's list is loaded before the sends, so the toasts checked below come
        // from those sends.
        comments(activity, "j1 second");
        send(activity, "");
        LeanStub.until(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
        // 101 characters is refused and 100 is accepted below, which pins the limit at exactly
        // 100. Neither refusal counts toward PublishLimit.
        send(activity, String.join("", Collections.nCopies(101, "长")));
        LeanStub.until(() -> "评论不能超过100个字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, PublishLimit.getInstance().getCommentCount());

        send(activity, String.join("", Collections.nCopies(100, "好")));
        LeanStub.until(() -> ShadowToast.getTextOfLatestToast().startsWith("评论成功"));
        assertFalse(activity.findViewById(R.id.comment_send).isEnabled());
        assertTrue(((EditText) activity.findViewById(R.id.comment_edit)).getHint().toString().endsWith("秒后可评论"));
        // A new screen opened after the comment starts with send disabled, so the wait is kept
        // outside the activity.
        assertFalse(open().findViewById(R.id.comment_send).isEnabled());
    }

    @Test
    public void commentsComeByLikesThenTimeTwentyAPageAndTheRestOnScrollAlsoAfterPostingOne() throws Exception {
        LeanStub.login("j1-pages-" + System.nanoTime());
        // Nineteen older comments plus two give 21 visible. The first page of 20 is "j1 old 00"
        // (one like), then by time newest first: "j1 second", "j1 first", then "j1 old 18" down to
        // "j1 old 02". That leaves "j1 old 01" for page two. Posting adds "j1 mine" for 21 rows,
        // and loading more brings 22, with "j1 old 01" last at index 21. The next page is neither
        // shifted by the new comment nor duplicated.
        CommentActivity activity = open(19);
        RecyclerView list = comments(activity, "j1 old 00");
        assertEquals(Arrays.asList("j1 old 00", "j1 second", "j1 first"), Seed.texts(list, R.id.comment_item_content).subList(0, 3));
        assertEquals(20, Seed.texts(list, R.id.comment_item_content).size());
        send(activity, "j1 mine");
        comments(activity, "j1 mine");
        Seed.loadMore((com.yanzhenjie.recyclerview.SwipeRecyclerView) list);
        LeanStub.until(() -> Seed.texts(list, R.id.comment_item_content).size() == 22);
        assertEquals("j1 old 01", Seed.texts(list, R.id.comment_item_content).get(21));
    }
}
