/*
 * Hosts SocialFragment through LeanStub and checks its four tabs against the stub server: newest,
 * recommended, following and topics, plus the publish button. Each test hosts a fresh fragment in
 * the static social field, and page() then looks among that fragment's children for a page of a
 * given class. Publishing goes through PublishLimit, which is reset before each test and primed
 * through its shared preferences to test the daily cap. Feeds fill asynchronously, so assertions
 * wait with LeanStub.until before reading row texts.
 */
package com.garronex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCFile;
import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.MyApplication;
import com.garronex.Seed;
import com.garronex.Tool.PublishLimit;
import com.garronex.moreActivity.MomentDetailActivity;
import com.garronex.moreActivity.MomentFragment;
import com.garronex.moreActivity.TopicDetailActivity;
import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.melvalia.voicechange.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/**
 * A 2000dp-tall screen gives the lists room to lay out several rows at once, and the row reads
 * rely on that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SocialFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @Before
    public void freshLimits() throws Exception {
        // Resets the publish limit so each test starts from a count of 0.
        LeanStub.freshPublishLimit();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    /**
     * Set by hostSocial and read by page(), so page() always looks inside the most recently hosted
     * fragment.
     */
    private static SocialFragment social;

    private static AppCompatActivity hostSocial() {
        social = (SocialFragment) SocialFragment.newInstance();
        return LeanStub.host(social);
    }

    /**
     * Returns the view of the first child fragment of the given class. The view is null until that
     * page is created, so callers may have to wait for a non-null result.
     */
    private static View page(Class<? extends Fragment> type) {
        for (Fragment f : social.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Climbs from a view inside a row up to the row itself, the direct child of the RecyclerView.
     * The starting view must sit inside a RecyclerView.
     */
    private static View rowOf(View view) {
        ViewParent p = view.getParent();
        while (!(p instanceof RecyclerView)) {
            view = (View) p;
            p = p.getParent();
        }
        return view;
    }

    @Test
    public void publishOpensReleaseScreenAndOnlyASuccessfulPublishCounts() throws Exception {
        LeanStub.login("poster-" + System.nanoTime());
        AppCompatActivity host = hostSocial();
        TabLayout tabs = host.findViewById(R.id.tab_layout);
        // There are four tabs, with newest first and topics last.
        assertEquals(4, tabs.getTabCount());
        assertEquals("最新", tabs.getTabAt(0).getText().toString());
        assertEquals("话题", tabs.getTabAt(3).getText().toString());

        host.findViewById(R.id.social_dynamics).performClick();
        Intent release = shadowOf(host).getNextStartedActivity();
        assertEquals(ReleaseMomentActivity.class.getName(), release.getComponent().getClassName());
        // A cancelled release screen is not counted as a post.
        shadowOf(host).receiveResult(release, Activity.RESULT_CANCELED, null);
        assertEquals(0, PublishLimit.getInstance().getDynamicCount());

        host.findViewById(R.id.social_dynamics).performClick();
        release = shadowOf(host).getNextStartedActivity();
        // Only RESULT_OK counts, taking the day's count from 0 to 1.
        shadowOf(host).receiveResult(release, Activity.RESULT_OK, null);
        assertEquals(1, PublishLimit.getInstance().getDynamicCount());

        // a second post within the minute is refused with the wait left
        host.findViewById(R.id.social_dynamics).performClick();
        // The toast starts with the interval message and the remaining wait follows it, so only
        // the prefix is compared.
        LeanStub.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("动态发布间隔不得小于1分钟，"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void publishAsksGuestsToLogInAndStopsAtFiftyADay() throws Exception {
        AppCompatActivity host = hostSocial();
        host.findViewById(R.id.social_dynamics).performClick();
        // A guest gets the login dialog and no release screen.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertEquals("发布动态需要登录哟!", ((android.widget.TextView) login.findViewById(R.id.dialog_content)).getText().toString());
        assertNull(shadowOf(host).getNextStartedActivity());

        LeanStub.login("busy-" + System.nanoTime());
        // Writes today's date, a count of 50 and a zero last-post time into publish_limit, as if
        // fifty moments had been posted today.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        MyApplication.getContext().getSharedPreferences("publish_limit", Context.MODE_PRIVATE).edit()
                .putString("dynamic_day", today).putInt("dynamic_count", 50).putLong("dynamic_time", 0).commit();
        host.findViewById(R.id.social_dynamics).performClick();
        LeanStub.until(() -> "每日最多发布50条动态，请明日再来".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(host).getNextStartedActivity());

        // yesterday's fifty do not count today
        MyApplication.getContext().getSharedPreferences("publish_limit", Context.MODE_PRIVATE).edit()
                .putString("dynamic_day", "2000-01-01").commit();
        // Once the stored day is changed to another date, the count no longer applies and the
        // release screen opens.
        host.findViewById(R.id.social_dynamics).performClick();
        assertEquals(ReleaseMomentActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newestFeedListsMomentsNewestFirstAndCommentOpensDetail() throws Exception {
        LCUser author = Seed.author("newest");
        String older = "older " + System.nanoTime(), newer = "newer " + System.nanoTime();
        LCObject voiced = new LCObject("Moments");
        voiced.put("user", author);
        voiced.put("content", older);
        voiced.put("tag", "#日常");
        // A 2500 ms voice, which the chip shows as 00:02 with the fraction dropped.
        voiced.put("voice", new com.garronex.Data.VoiceInfo().setVoiceName("moment_voice").setVoiceTime(2500).setVoiceUrl("http://x/v.mp3").getVoiceInfo());
        new Answer<LCObject>().await(voiced.saveInBackground());
        // Saved after the voiced moment, so it leads the newest feed.
        LeanStub.moment(author, newer, "#日常", 0);
        AppCompatActivity host = hostSocial();
        LeanStub.until(() -> LeanStub.texts(page(NewestFragment.class), R.id.newest_trends_text).contains(older));
        List<String> rows = LeanStub.texts(page(NewestFragment.class), R.id.newest_trends_text);
        assertEquals(0, rows.indexOf(newer));
        assertEquals(1, rows.indexOf(older));
        assertEquals("newest", LeanStub.texts(page(NewestFragment.class), R.id.newest_userName).get(0));
        // the voice chip shows only on the moment with a voice
        View plain = rowOf(LeanStub.views(page(NewestFragment.class), R.id.newest_trends_text).get(0));
        View withVoice = rowOf(LeanStub.views(page(NewestFragment.class), R.id.newest_trends_text).get(1));
        assertEquals(View.GONE, plain.findViewById(R.id.newest_trends_voice).getVisibility());
        assertEquals("00:02", ((android.widget.TextView) withVoice.findViewById(R.id.newest_trends_time)).getText().toString());
        // a second tap while the clip still prepares: the first player is released, the second one plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://x/v.mp3"), new ShadowMediaPlayer.MediaInfo(2500, 100));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each player's shadow in creation order: index 0 comes from the first tap and
        // index 1 from the second.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        withVoice.findViewById(R.id.newest_trends_voice).performClick();
        withVoice.findViewById(R.id.newest_trends_voice).performClick();
        // 200 ms covers the 100 ms preparation, so the second player has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // END is the state of a released player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // A raw position above 0 means the second player is playing.
        assertTrue(players.get(1).getCurrentPositionRaw() > 0);

        View card = rowOf(LeanStub.views(page(NewestFragment.class), R.id.newest_trends_text).get(0));
        card.findViewById(R.id.newest_discuss).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(MomentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the tapped moment as a parcelable under the "moment" extra.
        assertEquals(newer, detail.<com.garronex.Data.MomentData>getParcelableExtra("moment").getContent());
    }

    @Test
    public void recommendedFeedOrdersByLikes() throws Exception {
        LCUser author = Seed.author("liked");
        String few = "few likes " + System.nanoTime(), many = "many likes " + System.nanoTime();
        // many gets the larger last value, so the recommended tab must list it above few.
        LeanStub.moment(author, many, "#日常", 2_000_000);
        LeanStub.moment(author, few, "#日常", 1_000_000);
        AppCompatActivity host = hostSocial();
        ((TabLayout) host.findViewById(R.id.tab_layout)).getTabAt(1).select();
        LeanStub.until(() -> LeanStub.texts(page(PromotionFragment.class), R.id.newest_trends_text).contains(few));
        List<String> rows = LeanStub.texts(page(PromotionFragment.class), R.id.newest_trends_text);
        assertEquals(0, rows.indexOf(many));
        assertEquals(1, rows.indexOf(few));
    }

    @Test
    public void followingFeedShowsOnlyFolloweesMomentsAndNothingForGuests() throws Exception {
        LCUser followed = Seed.author("followed"), stranger = Seed.author("stranger");
        String mine = "from followee " + System.nanoTime(), other = "from stranger " + System.nanoTime();
        LeanStub.moment(followed, mine, "#日常", 0);
        LeanStub.moment(stranger, other, "#日常", 0);

        AppCompatActivity guest = hostSocial();
        ((TabLayout) guest.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Waits for the following page to have a view. A guest then sees no rows.
        LeanStub.until(() -> page(AttentionFragment.class) != null);
        assertTrue(LeanStub.texts(page(AttentionFragment.class), R.id.newest_trends_text).isEmpty());

        LeanStub.login("follower-" + System.nanoTime());
        // The follow is saved before the fragment is hosted again, so the new page loads with it.
        new Answer<Object>().await(LCUser.getCurrentUser().followInBackground(followed.getObjectId()));
        AppCompatActivity host = hostSocial();
        ((TabLayout) host.findViewById(R.id.tab_layout)).getTabAt(2).select();
        LeanStub.until(() -> !LeanStub.texts(page(AttentionFragment.class), R.id.newest_trends_text).isEmpty());
        assertEquals(Arrays.asList(mine), LeanStub.texts(page(AttentionFragment.class), R.id.newest_trends_text));

        // pull to refresh: the followees' answer empties the list while the moments are on their way; the next
        // layout pass (as the next frame) shows no row of the emptied list, so a tap then finds nothing to open
        SwipeRecyclerView list = page(AttentionFragment.class).findViewById(R.id.recycler);
        // Reads SwipeRefreshLayout's private listener and calls onRefresh directly, as a pull
        // gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page(AttentionFragment.class).findViewById(R.id.swipe))).onRefresh();
        // Idles the main looper, for up to 1000 rounds, until the adapter holds at most one item.
        for (int i = 0; i < 1000 && list.getOriginAdapter().getItemCount() > 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        // An exact measure at the current size, followed by a layout at the current bounds, runs
        // one layout pass without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.getChildAt(0).performClick();
        // After the refresh completes, the followee's moment must show again.
        LeanStub.until(() -> !LeanStub.texts(page(AttentionFragment.class), R.id.newest_trends_text).isEmpty());
    }

    @Test
    public void topicOpensItsDetailWithNewestAndHottestMoments() throws Exception {
        String name = "#topic" + System.nanoTime();
        LCObject bare = new LCObject("topic"); // no cover: list and detail show the default image
        bare.put("topicName", name);
        // The stored count of 2 is what the detail header shows as 共2条动态.
        bare.put("count", 2);
        new Answer<LCObject>().await(bare.saveInBackground());
        LCUser author = Seed.author("topical");
        String liked = "liked in topic " + System.nanoTime(), recent = "recent in topic " + System.nanoTime();
        // liked gets 9 and recent gets 1, and recent is saved later. So recent leads the newest
        // page and liked leads the hottest page.
        LeanStub.moment(author, liked, name, 9);
        LeanStub.moment(author, recent, name, 1);
        // A moment under another tag must not appear on this topic's newest page.
        LeanStub.moment(author, "elsewhere " + System.nanoTime(), "#other", 5);

        AppCompatActivity host = hostSocial();
        ((TabLayout) host.findViewById(R.id.tab_layout)).getTabAt(3).select();
        LeanStub.until(() -> LeanStub.texts(page(TopicFragment.class), R.id.topic_item_name).contains(name));
        for (android.widget.TextView row : LeanStub.views(page(TopicFragment.class), R.id.topic_item_name)) {
            // Taps the row holding this topic's name, since other topics may be listed too.
            if (row.getText().toString().equals(name)) rowOf(row).performClick();
        }
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());

        // The detail activity is built from the captured intent, so it receives exactly what the
        // topic row put into it.
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        assertEquals(name, ((android.widget.TextView) detail.findViewById(R.id.topic_item_name)).getText().toString());
        assertEquals("共2条动态", ((android.widget.TextView) detail.findViewById(R.id.topic_item_amount)).getText().toString());
        View newest = null, hottest = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // The detail pages are MomentFragments told apart by their "id" argument: 0 is newest
            // and 1 is hottest.
            if (f instanceof MomentFragment && f.getArguments().getInt("id") == 0) newest = f.getView();
            if (f instanceof MomentFragment && f.getArguments().getInt("id") == 1) hottest = f.getView();
        }
        assertNotNull(newest);
        assertNotNull(hottest);
        View n = newest, h = hottest;
        // Each page loads on its own, so the wait covers two rows on both.
        LeanStub.until(() -> LeanStub.texts(n, R.id.dynamic_text).size() == 2 && LeanStub.texts(h, R.id.dynamic_text).size() == 2);
        assertEquals(Arrays.asList(recent, liked), LeanStub.texts(n, R.id.dynamic_text));
        assertEquals(Arrays.asList(liked, recent), LeanStub.texts(h, R.id.dynamic_text));
        assertFalse(LeanStub.texts(n, R.id.dynamic_tag).contains("#other"));
    }
}
