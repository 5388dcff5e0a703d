/*
 * Drives MessageCenterActivity in Robolectric against the LeanStub server, which is started once
 * for the class and logged out of after each test. Each test seeds users, packs or moments, then
 * opens the activity through open with a title, a page type and tab titles. It reads the rows of
 * one ViewPager page through list, which polls until that page's fragment has filled its
 * RecyclerView. Rows are filtered by a per-test name prefix such as g2- or y2-, so only this
 * test's rows are compared. Row clicks are checked through the next Intent the activity starts.
 */
package com.garronex.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.alibaba.fastjson.JSONObject;
import com.garronex.Data.MomentData;
import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.Seed;
import com.garronex.home.PacketActivity;
import com.garronex.moreActivity.MomentDetailActivity;
import com.garronex.moreActivity.UserInfoActivity;
import com.melvalia.voicechange.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Collections;

import leanstub.LeanServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    /**
     * Packs the three extras the activity reads (title, type, tabTitle) into one Bundle; setup()
     * runs the activity through create, start and resume, so its pages exist on return.
     */
    private static MessageCenterActivity open(String title, int type, String... tabs) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        bundle.putStringArray("tabTitle", tabs);
        return Robolectric.buildActivity(MessageCenterActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    /** The list on this page, once it shows rows of view {@code id} starting with {@code prefix}. */
    private static RecyclerView list(MessageCenterActivity activity, int page, int id, String prefix) throws Exception {
        ViewPager pager = activity.findViewById(R.id.message_viewpager);
        // getItem gives the page's fragment, whose view holds the recycler id; page 0 is the first
        // tab.
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recycler);
        // Loading is asynchronous, so this waits until an adapter is set and at least one row of
        // view id starts with prefix; without it the assertions would read an empty list.
        LeanStub.until(() -> list.getAdapter() != null && !Seed.texts(list, id, prefix).isEmpty());
        return list;
    }

    @Test
    public void authorRankingListsUsersByLikesAndOpensTheirProfile() throws Exception {
        // Likes decide the order: 700000002 above 700000001, while the author with 0 likes is
        // expected in neither tab. The viewer is a separate user, logged in after seeding.
        LCUser top = Seed.author("g2-top", "likesNum", 700_000_002);
        Seed.author("g2-second", "likesNum", 700_000_001);
        Seed.author("g2-nolikes", "likesNum", 0);
        LeanStub.login("g2-viewer-" + System.nanoTime());

        MessageCenterActivity activity = open("人气榜", MessageCenterActivity.AUTHORS_RANK, "总榜", "新人榜");
        assertEquals("人气榜", ((TextView) activity.findViewById(R.id.message_title)).getText().toString());
        RecyclerView all = list(activity, 0, R.id.actor_name, "g2-");
        assertEquals(Arrays.asList("g2-top", "g2-second"), Seed.texts(all, R.id.actor_name, "g2-"));
        // The like count is shown as plain digits, with no grouping or unit.
        assertEquals("700000002", ((TextView) Seed.row(all, R.id.actor_name, "g2-top")
                .findViewById(R.id.actor_package_praiseNum)).getText().toString());
        // Page 1, the second tab, lists the same two authors in the same order.
        assertEquals(Arrays.asList("g2-top", "g2-second"), Seed.texts(list(activity, 1, R.id.actor_name, "g2-"), R.id.actor_name, "g2-"));

        Seed.row(all, R.id.actor_name, "g2-top").performClick();
        // The row click starts UserInfoActivity with the author's objectId, and by then State
        // already holds that user's data.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(top.getObjectId(), next.getStringExtra("id"));
        assertNotNull(State.getInstance().getUserData(top.getObjectId()));
    }

    @Test
    public void newcomersNextPageKeepsToTheWeek() throws Exception {
        // Authors g5-0 to g5-19 get 600000000 to 600000019 likes, so they rank above g5-old
        // (599999999) and g5-low (1).
        for (int i = 0; i < 20; i++) Seed.author("g5-" + i, "likesNum", 600_000_000 + i);
        Seed.author("g5-low", "likesNum", 1);
        LCUser old = Seed.author("g5-old", "likesNum", 599_999_999);
        // Reaches the stub server's private tables by reflection to backdate g5-old's UserInfo
        // row: its createdAt becomes twelve days ago, past a week but within a month. The object
        // LeanStub.start() returns is the one whose tables field is read.
        Field tables = LeanServer.class.getDeclaredField("tables");
        tables.setAccessible(true);
        ((JSONObject) tables.get(LeanStub.start())).getJSONObject("UserInfo").getJSONObject(old.getLCObject("userInfo").getObjectId())
                .put("createdAt", Instant.now().minus(12, ChronoUnit.DAYS).toString());
        LeanStub.login("g5-viewer-" + System.nanoTime());

        MessageCenterActivity activity = open("人气榜", MessageCenterActivity.AUTHORS_RANK, "总榜", "新人榜");
        // Tab 1 is the second tab; its list is cast to SwipeRecyclerView so Seed.loadMore can ask
        // for the next page.
        SwipeRecyclerView list = (SwipeRecyclerView) list(activity, 1, R.id.actor_name, "g5-");
        Seed.loadMore(list); // g5-old would follow g5-0 in a month's ranking
        LeanStub.until(() -> Seed.texts(list, R.id.actor_name).contains("g5-low"));
        // Once g5-low has arrived, g5-old must still be absent, so the next page applies the same
        // week limit as the first.
        assertFalse(Seed.texts(list, R.id.actor_name).contains("g5-old"));
    }

    @Test
    public void myWorksListsOwnPacksWithReviewStateAndOpensOnlyApprovedOnes() throws Exception {
        // Five packs of the logged-in user: one with default fields, then status 2, status 0 with
        // no voices, a deleted one, and status 3.
        LCUser me = LeanStub.login("y2-" + System.nanoTime());
        LCObject approved = Seed.pack(me, "y2-approved");
        Seed.pack(me, "y2-review", "status", 2);
        Seed.pack(me, "y2-empty", "status", 0, "voices", Collections.emptyList());
        Seed.pack(me, "y2-deleted", "delete", true);
        Seed.pack(me, "y2-rejected", "status", 3);

        MessageCenterActivity activity = open("我的作品", 0, "语音包", "动态");
        RecyclerView works = list(activity, 0, R.id.release_item_name, "y2-");
        // Rows come newest first, the deleted pack is left out, and each status maps to its own
        // review label in the order listed.
        assertEquals(Arrays.asList("y2-rejected", "y2-empty", "y2-review", "y2-approved"), Seed.texts(works, R.id.release_item_name, "y2-"));
        assertEquals(Arrays.asList("被拒绝", "没有内容", "正在审核", "通过审核"), Seed.texts(works, R.id.review));

        Seed.row(works, R.id.release_item_name, "y2-review").performClick();
        LeanStub.until(() -> "当前语音包正在审核".equals(ShadowToast.getTextOfLatestToast()));
        Seed.row(works, R.id.release_item_name, "y2-empty").performClick();
        LeanStub.until(() -> "当前语音包内容为空".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three clicks before the approved one starts an activity, since the first
        // queued Intent is the approved pack's PacketActivity.
        Seed.row(works, R.id.release_item_name, "y2-rejected").performClick();
        Seed.row(works, R.id.release_item_name, "y2-approved").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PacketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(approved.getObjectId(), next.getStringExtra("id"));
    }

    /** Pulls this SwipeRefreshLayout down as a finger does: it shows its spinner and calls its listener. */
    static void pull(View swipe) throws Exception {
        // setRefreshing(true) alone does not call the OnRefreshListener, so the private mListener
        // field is read by reflection and called directly after the spinner is turned on.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) swipe).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void myWorksPulledWhileLoggedOutStopsItsSpinner() throws Exception {
        MessageCenterActivity activity = open("我的作品", 0, "语音包", "动态");
        ViewPager pager = activity.findViewById(R.id.message_viewpager);
        // No user is logged in here, since each test ends with a logout.
        SwipeRefreshLayout swipe = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.swipe);
        pull(swipe);
        // Checked at once, without waiting: with no user, the refresh has stopped the spinner by
        // the time onRefresh returns.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void myWorksMomentTabListsOwnMomentsNewestFirstAndOpensOne() throws Exception {
        // Another user's moment with the same tag is seeded first; it must not appear in this
        // user's list.
        LeanStub.moment(LeanStub.login("y2-other-" + System.nanoTime()), "y2 not mine", "y2tag", 0);
        LeanStub.logout();
        LCUser me = LeanStub.login("y2-moments-" + System.nanoTime());
        LeanStub.moment(me, "y2 first", "y2tag", 0);
        LCObject newest = LeanStub.moment(me, "y2 second", "y2tag", 0);

        MessageCenterActivity activity = open("我的作品", 0, "语音包", "动态");
        RecyclerView moments = list(activity, 1, R.id.dynamic_text, "y2 ");
        // Newest first, and each tag is shown with a leading #.
        assertEquals(Arrays.asList("y2 second", "y2 first"), Seed.texts(moments, R.id.dynamic_text));
        assertEquals(Arrays.asList("#y2tag", "#y2tag"), Seed.texts(moments, R.id.dynamic_tag));

        Seed.row(moments, R.id.dynamic_text, "y2 second").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MomentDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the moment as a Parcelable MomentData extra, not just an id.
        assertEquals(newest.getObjectId(), next.<MomentData>getParcelableExtra("moment").getObjectId());
    }
}
