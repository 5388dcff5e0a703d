/*
 * Runs SearchActivity and its voice and user fragments against the LeanStub server, which is
 * started once for the class. For pack search it checks name matching, the exclusion of packs with
 * status 2, and ordering by likesNum descending. It also checks pages of twenty with the rest on
 * load-more, the empty and end-of-data footers, the tap that opens PacketActivity, and cancel
 * clearing State's key. The fragment tests call refresh directly. They check that a page answered
 * late does not mix into a newer refresh, and that a failed query stops the spinner with an error
 * toast.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.leancloud.LCObject;
import cn.leancloud.LCUser;
import cn.leancloud.json.JSON;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.Seed;
import com.garronex.home.PacketActivity;
import com.melvalia.voicechange.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @Test
    public void doneSearchesApprovedPacksByNameMostLikedFirstAndCancelClearsTheKey() throws Exception {
        // Of these four packs, only the two approved ones containing "k1-kw" should be listed:
        // beat (9 likes) above song (5). The status 2 pack and the non-matching pack are left out.
        LCUser author = Seed.author("k1-author");
        Seed.pack(author, "k1-kw song", "likesNum", 5);
        LCObject beat = Seed.pack(author, "k1-kw beat", "likesNum", 9);
        Seed.pack(author, "k1-kw review", "likesNum", 20, "status", 2);
        Seed.pack(author, "k1-other", "likesNum", 30);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.search_edit);
        edit.setText("k1-kw");
        // Pressing done runs the search and stores the keyword in State's shared key.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("k1-kw", State.getInstance().key);

        ViewPager pager = activity.findViewById(R.id.search_viewpager);
        // Tab 0 of the pager holds the pack results; its RecyclerView is found through that
        // fragment's view.
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler);
        // Results arrive asynchronously, so the test waits for the first rows before checking
        // their order.
        LeanStub.until(() -> !Seed.texts(list, R.id.sorts_item_name).isEmpty());
        assertEquals(Arrays.asList("k1-kw beat", "k1-kw song"), Seed.texts(list, R.id.sorts_item_name));

        Seed.row(list, R.id.sorts_item_name, "k1-kw beat").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PacketActivity.class.getName(), next.getComponent().getClassName());
        // The started PacketActivity receives the tapped pack's objectId as the id extra.
        assertEquals(beat.getObjectId(), next.getStringExtra("id"));

        // Cancel both clears the shared key to null and finishes the activity.
        activity.findViewById(R.id.search_cancel).performClick();
        assertNull(State.getInstance().key);
        assertTrue(activity.isFinishing());
    }

    /**
     * Searches the way the keyboard does and returns the list in tab 0.
     */
    private static RecyclerView search(SearchActivity activity, String keyword) {
        EditText edit = activity.findViewById(R.id.search_edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ViewPager pager = activity.findViewById(R.id.search_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler);
    }

    @Test
    public void resultsComeTwentyAPageTheRestOnScrollAndNoMatchSaysSo() throws Exception {
        LCUser author = Seed.author("k1-pager");
        // Seeds 21 packs with likesNum 0 to 20 and zero-padded names, so the likes order and the
        // name order agree.
        for (int i = 0; i < 21; i++) Seed.pack(author, String.format("k1-page %02d", i), "likesNum", i);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search(activity, "k1-page");
        // The first page holds 20 rows, from "k1-page 20" down to "k1-page 01", leaving "k1-page
        // 00" for the next page.
        LeanStub.until(() -> Seed.texts(list, R.id.sorts_item_name).size() == 20);
        assertEquals("k1-page 20", Seed.texts(list, R.id.sorts_item_name).get(0));
        assertEquals("k1-page 01", Seed.texts(list, R.id.sorts_item_name).get(19));

        // Loading more brings the single remaining row, and the footer then reports that there is
        // no more data.
        Seed.loadMore((com.yanzhenjie.recyclerview.SwipeRecyclerView) list);
        LeanStub.until(() -> Seed.texts(list, R.id.sorts_item_name).size() == 21);
        assertEquals("k1-page 00", Seed.texts(list, R.id.sorts_item_name).get(20));
        assertEquals(Arrays.asList("没有更多数据了"), Seed.texts(list, R.id.tv_load_more_message));

        // A keyword that no pack contains shows the empty-data footer and no rows.
        RecyclerView none = search(activity, "k1-nothing-like-this");
        LeanStub.until(() -> Seed.texts(none, R.id.tv_load_more_message).contains("暂时没有数据"));
        assertTrue(Seed.texts(none, R.id.sorts_item_name).isEmpty());

        // a search the server refuses (the SDK sends the keyword as a pattern) stops the spinner and says so
        search(activity, "k1-bad(");
        LeanStub.toast("数据加载出错");
        // The spinner is found by searching from the parent of the list returned earlier.
        assertFalse(((View) none.getParent()).<SwipeRefreshLayout>findViewById(R.id.swipe).isRefreshing());
    }

    @Test
    public void voiceTabPlaysOneClipAtATimeAndARefreshKeepsOnlyItsOwnPage() throws Exception {
        List<String> firstPage = new ArrayList<>();
        // Saves 21 VoiceInfo rows whose info field nests a voiceName and a voiceUrl; the first 20
        // names form the expected first page. Each url is registered with ShadowMediaPlayer as a
        // 1000 ms clip with no preparation delay, so playing it can be simulated.
        for (int i = 0; i < 21; i++) {
            String name = String.format("k1-voice %02d", i);
            if (i < 20) firstPage.add(name);
            LCObject row = new LCObject("VoiceInfo");
            row.put("name", name);
            row.put("info", JSON.parseObject("{\"voiceInfo\":{\"className\":\"VoiceInfo\",\"serverData\":{\"voiceName\":\""
                    + name + "\",\"voiceUrl\":\"http://voice/" + i + "\"}}}"));
            new LeanStub.Answer<LCObject>().await(row.saveInBackground());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://voice/" + i), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is recorded in order, so players 0 and 1 belong to the first
        // and second tapped clips.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        SearchVoiceFragment voices = (SearchVoiceFragment) SearchVoiceFragment.newInstance();
        LeanStub.host(voices);
        RecyclerView list = voices.getView().findViewById(R.id.recycler);
        SwipeRefreshLayout swipe = voices.getView().findViewById(R.id.swipe);
        // The shared key is set the way a done search sets it, and it is cleared at the end
        // because State is a singleton across tests.
        State.getInstance().key = "k1-voice";
        voices.refresh("k1-voice");
        LeanStub.until(() -> Seed.texts(list, R.id.voiceName).size() == 20);

        // a second clip tapped while the first still prepares: the first is let go, the second plays
        Seed.row(list, R.id.voiceName, "k1-voice 00").performClick();
        Seed.row(list, R.id.voiceName, "k1-voice 01").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first player has been released (END), and only the second is playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());

        // dragged to the end (the next page is asked for), pulled to refresh and scrolled back before the
        // answers come: the list shows only the new first page
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, -4800, 0));
        list.stopScroll();
        // A refresh starts while that page request is still pending, and then the list is scrolled
        // back to the top. Once both have answered, only the 20 rows of the new first page may
        // remain.
        swipe.setRefreshing(true);
        voices.refresh("k1-voice");
        list.scrollBy(0, -5000);
        LeanStub.until(() -> !swipe.isRefreshing());
        // The extra 300 ms and idle give the late next-page answer time to arrive and be handled
        // before the check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(firstPage, Seed.texts(list, R.id.voiceName));

        swipe.setRefreshing(true);
        // A failing keyword on the same fragment must still stop the spinner and show the error
        // toast.
        voices.refresh("k1-bad(");
        LeanStub.toast("数据加载出错");
        assertFalse(swipe.isRefreshing());
        State.getInstance().key = null;
    }

    @Test
    public void userTabKeepsOneListAcrossPagesAndSaysWhenASearchFails() throws Exception {
        // One UserInfo row is saved, but the search names nobody, so the check is on the adapter
        // rather than on rows.
        LCObject named = new LCObject("UserInfo");
        named.put("name", "k1-user");
        new LeanStub.Answer<LCObject>().await(named.saveInBackground());
        SearchUserFragment users = (SearchUserFragment) SearchUserFragment.newInstance();
        LeanStub.host(users);
        RecyclerView list = users.getView().findViewById(R.id.recycler);
        SwipeRefreshLayout swipe = users.getView().findViewById(R.id.swipe);
        // The adapter shown before the refresh must be the same instance after it: a refresh
        // reuses one list instead of setting a new adapter.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        swipe.setRefreshing(true);
        users.refresh("k1-nobody");
        LeanStub.until(() -> !swipe.isRefreshing());
        assertTrue(shown != null && shown == list.getAdapter());

        swipe.setRefreshing(true);
        users.refresh("k1-bad(");
        LeanStub.toast("数据加载出错");
        assertFalse(swipe.isRefreshing());
    }
}
