/*
 * Tests WorkActivity's review queue, which lists packs in review from every user on a ViewPager
 * page laid out like MessageCenterActivity's. It seeds two in-review packs by different authors
 * plus an approved one and waits for the y4- rows. It then checks their order, labels and the
 * opening of a pack, and finally pulls to refresh and watches how the adapter is notified.
 */
package com.garronex.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.leancloud.LCObject;

import com.garronex.LeanStub;
import com.garronex.Seed;
import com.garronex.home.PacketActivity;
import com.melvalia.voicechange.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @Test
    public void reviewQueueListsEveryUsersPacksInReviewAndOpensOne() throws Exception {
        LCObject first = Seed.pack(Seed.author("y4-a"), "y4-first", "status", 2);
        Seed.pack(Seed.author("y4-b"), "y4-second", "status", 2);
        // Default fields make this pack approved; it must stay out of the queue.
        Seed.pack(Seed.author("y4-c"), "y4-approved");

        WorkActivity activity = Robolectric.buildActivity(WorkActivity.class).setup().get();
        assertEquals("工作室", ((TextView) activity.findViewById(R.id.message_title)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.message_viewpager);
        assertEquals("语音包", pager.getAdapter().getPageTitle(0));
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler);
        LeanStub.until(() -> Seed.texts(list, R.id.release_item_name).stream().anyMatch(n -> n.startsWith("y4-")));
        List<String> names = Seed.texts(list, R.id.release_item_name);
        // y4-first sits directly after y4-second, so the later pack comes first.
        assertEquals(names.indexOf("y4-first"), names.indexOf("y4-second") + 1);
        assertTrue(names.stream().filter(n -> n.startsWith("y4-")).count() == 2);
        // Every row, not only the y4- ones, carries the in-review label.
        assertTrue(Seed.texts(list, R.id.review).stream().allMatch("正在审核"::equals));

        Seed.row(list, R.id.release_item_name, "y4-first").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PacketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getObjectId(), next.getStringExtra("id"));

        // Pull to refresh: the list is told at once that its rows are gone, then they come back.
        List<Integer> told = new CopyOnWriteArrayList<>();
        // Registered on the list's own adapter; at each change the observer records the item count
        // of the original adapter that SwipeRecyclerView wraps.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told.add(((SwipeRecyclerView) list).getOriginAdapter().getItemCount());
            }
        });
        // The list's parent is the SwipeRefreshLayout that pull triggers.
        MessageCenterActivityTest.pull((View) list.getParent());
        assertEquals(1, (int) told.get(0)); // only the adapter's end row
        // The rows come back once the reload completes.
        LeanStub.until(() -> Seed.texts(list, R.id.release_item_name).contains("y4-first"));
    }
}
