/*
 * Tests UserInfoActivity's profile header, its pack tab and its follow button against the LeanStub
 * server. open fetches the user with userImg and userInfo included and stores it in State under
 * its objectId before starting the activity with that id. Follow and unfollow are checked on the
 * button and on the server, through the follower query and through the followerNum and followeeNum
 * counters on each user's userInfo row. logOut after each test keeps one test's login out of the
 * next.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.Seed;
import com.melvalia.voicechange.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    private static UserInfoActivity open(LCUser user) throws Exception {
        // The include keys make the fetch return the pointed userImg and userInfo objects too,
        // before UserData is built from the result.
        LCUser full = (LCUser) new Answer<LCObject>().await(user.fetchInBackground("userImg,userInfo"));
        State.getInstance().setUserData(full.getObjectId(), new UserData(full));
        return Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("id", full.getObjectId())).setup().get();
    }

    private static String text(UserInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fetches userInfo again on each call, so the polling in until sees server updates. The
     * checked InterruptedException is wrapped because the lambda cannot throw it.
     */
    private static int count(LCUser user, String key) {
        try {
            LCUser full = (LCUser) new Answer<LCObject>().await(user.fetchInBackground("userInfo"));
            return full.getLCObject("userInfo").getInt(key);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks the server for the follow rows whose followee is user; each row's follower field points
     * to the following user.
     */
    private static List<LCObject> followers(LCUser user) throws Exception {
        LCQuery<LCObject> query = user.followerQuery();
        return new Answer<List<LCObject>>().await(query.findInBackground());
    }

    @Test
    public void profileShowsHeaderCountsAndTheUsersApprovedPacks() throws Exception {
        // Seeds the distinct counts 12, 3 and 5 so each header label can be matched to its field.
        LCUser author = Seed.author("g3-author", "likesNum", 12, "followeeNum", 3, "followerNum", 5);
        author.put("introduce", "g3 intro");
        Seed.pack(author, "g3-approved");
        Seed.pack(author, "g3-review", "status", 2);

        UserInfoActivity activity = open(author);
        // The shown ID is userId plus 100000, so userId 7 would show ID:100007.
        assertEquals("ID:" + (100000 + author.getInt("userId")), text(activity, R.id.info_id));
        assertEquals("g3-author", text(activity, R.id.info_userName));
        assertEquals("12 获赞", text(activity, R.id.info_praise));
        assertEquals("3 关注", text(activity, R.id.info_attente));
        assertEquals("5 粉丝", text(activity, R.id.info_fans));

        ViewPager pager = activity.findViewById(R.id.info_viewpager);
        assertEquals("语音包", pager.getAdapter().getPageTitle(0));
        RecyclerView list = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0)
                .getView().findViewById(R.id.recycler);
        LeanStub.until(() -> list.getAdapter() != null);
        // Only the approved pack is listed; the status 2 pack is left out.
        assertEquals(Arrays.asList("g3-approved"), Seed.texts(list, R.id.grid_item_name));
        // the tab's view made again lists the packs once
        androidx.fragment.app.Fragment tab = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // Detaching and reattaching rebuilds the tab's view, which loads its packs again; the list
        // must still show one row.
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        RecyclerView again = tab.getView().findViewById(R.id.recycler);
        LeanStub.until(() -> again.getAdapter() != null);
        assertEquals(Arrays.asList("g3-approved"), Seed.texts(again, R.id.grid_item_name));

        // The contact button only shows a not-yet-available toast.
        activity.findViewById(R.id.info_connect).performClick();
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followThenUnfollowCountsOnBothUserInfoRows() throws Exception {
        LCUser author = Seed.author("g4-author");
        // The nanoTime suffix gives the fan a new account on each run, so its counters start at
        // zero.
        LCUser me = LeanStub.login("g4-fan-" + System.nanoTime());
        UserInfoActivity activity = open(author);
        Button follow = activity.findViewById(R.id.info_attention);
        // the follower query has answered once the button takes its not-followed background
        LeanStub.until(() -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.btn_tab);
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        LeanStub.until(() -> "已关注".equals(follow.getText().toString()));
        // The follow row names the logged-in user as follower, and both counters then reach 1 on
        // the server.
        assertEquals(me.getObjectId(), followers(author).get(0).getLCObject("follower").getObjectId());
        LeanStub.until(() -> count(author, "followerNum") == 1 && count(me, "followeeNum") == 1);

        // A second tap unfollows, leaving no follower row and both counters back at 0.
        follow.performClick();
        LeanStub.until(() -> "关注".equals(follow.getText().toString()));
        assertTrue(followers(author).isEmpty());
        LeanStub.until(() -> count(author, "followerNum") == 0 && count(me, "followeeNum") == 0);
    }

    @Test
    public void followAsksGuestsToLogInHidesOnOwnProfileAndWorksAfterLateLogin() throws Exception {
        LCUser author = Seed.author("g4-late");
        UserInfoActivity activity = open(author);
        Button follow = activity.findViewById(R.id.info_attention);
        // With nobody logged in, the tap opens a login dialog and writes nothing.
        follow.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("关注需要登录哟!", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        assertTrue(followers(author).isEmpty());

        // Logging in after the page has opened is enough: the same button then follows without
        // reopening the page.
        LCUser me = LeanStub.login("g4-late-fan-" + System.nanoTime());
        follow.performClick();
        LeanStub.until(() -> "已关注".equals(follow.getText().toString()));
        assertEquals(me.getObjectId(), followers(author).get(0).getLCObject("follower").getObjectId());

        // On the logged-in user's own profile the follow button is hidden.
        Button own = open(me).findViewById(R.id.info_attention);
        assertEquals(View.GONE, own.getVisibility());
    }
}
