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
}
