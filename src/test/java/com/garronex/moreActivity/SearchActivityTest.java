package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.Seed;
import com.garronex.home.PacketActivity;
import com.melvalia.voicechange.R;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @Test
    public void doneSearchesApprovedPacksByNameMostLikedFirstAndCancelClearsTheKey() throws Exception {
        LCUser author = Seed.author("k1-author");
        Seed.pack(author, "k1-kw song", "likesNum", 5);
        LCObject beat = Seed.pack(author, "k1-kw beat", "likesNum", 9);
        Seed.pack(author, "k1-kw review", "likesNum", 20, "status", 2);
        Seed.pack(author, "k1-other", "likesNum", 30);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.search_edit);
        edit.setText("k1-kw");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("k1-kw", State.getInstance().key);

        ViewPager pager = activity.findViewById(R.id.search_viewpager);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler);
        LeanStub.until(() -> !Seed.texts(list, R.id.sorts_item_name).isEmpty());
        assertEquals(Arrays.asList("k1-kw beat", "k1-kw song"), Seed.texts(list, R.id.sorts_item_name));

        Seed.row(list, R.id.sorts_item_name, "k1-kw beat").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PacketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(beat.getObjectId(), next.getStringExtra("id"));

        activity.findViewById(R.id.search_cancel).performClick();
        assertNull(State.getInstance().key);
        assertTrue(activity.isFinishing());
    }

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
        for (int i = 0; i < 21; i++) Seed.pack(author, String.format("k1-page %02d", i), "likesNum", i);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search(activity, "k1-page");
        LeanStub.until(() -> Seed.texts(list, R.id.sorts_item_name).size() == 20);
        assertEquals("k1-page 20", Seed.texts(list, R.id.sorts_item_name).get(0));
        assertEquals("k1-page 01", Seed.texts(list, R.id.sorts_item_name).get(19));

        Seed.loadMore((com.yanzhenjie.recyclerview.SwipeRecyclerView) list);
        LeanStub.until(() -> Seed.texts(list, R.id.sorts_item_name).size() == 21);
        assertEquals("k1-page 00", Seed.texts(list, R.id.sorts_item_name).get(20));
        assertEquals(Arrays.asList("没有更多数据了"), Seed.texts(list, R.id.tv_load_more_message));

        RecyclerView none = search(activity, "k1-nothing-like-this");
        LeanStub.until(() -> Seed.texts(none, R.id.tv_load_more_message).contains("暂时没有数据"));
        assertTrue(Seed.texts(none, R.id.sorts_item_name).isEmpty());
    }
}
