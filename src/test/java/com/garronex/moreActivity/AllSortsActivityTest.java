/*
 * Tests the AllSortsActivity tabs, a ViewPager whose pages are fragments listing packs, against
 * the LeanCloud stub. Packs are seeded once for the class into static fields, with likes counts
 * far above the other seeded data so they lead any likes ranking. The shown helper reads a tab's
 * list once rows with the g1- prefix appear. The index extra picks the opening tab. The tests
 * check ranking by likes, the leaving out of in-review and deleted packs, the original-only tab
 * and paging on the week tab.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.alibaba.fastjson.JSONObject;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.Seed;
import com.garronex.home.PacketActivity;
import com.melvalia.voicechange.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import java.util.Arrays;
import java.util.List;

import leanstub.LeanServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllSortsActivityTest {
    /**
     * Static so the packs are seeded once: seed returns early once hot is set, and later tests
     * reuse these objects.
     */
    private static LCObject hot, original;

    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @Before
    public void seed() throws Exception {
        if (hot != null) return;
        LCUser author = Seed.author("g1-author");
        hot = Seed.pack(author, "g1-a", "likesNum", 900_000_003);
        original = Seed.pack(author, "g1-b", "likesNum", 900_000_002, "isOriginal", true);
        Seed.pack(author, "g1-c", "likesNum", 900_000_001);
        // g1-review (status 2) and g1-gone (delete true) have the most likes, yet no expected list
        // contains them.
        Seed.pack(author, "g1-review", "likesNum", 900_000_009, "status", 2, "isOriginal", true);
        Seed.pack(author, "g1-gone", "likesNum", 900_000_008, "delete", true);
    }

    private static List<String> shown(AllSortsActivity activity, int page) throws Exception {
        ViewPager pager = activity.findViewById(R.id.message_viewpager);
        RecyclerView list = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page)
                .getView().findViewById(R.id.recycler);
        // The g1- prefix filters out rows from other seeded packs; the wait ends once the first
        // matching row is bound.
        LeanStub.until(() -> !Seed.texts(list, R.id.rank_className, "g1-").isEmpty());
        return Seed.texts(list, R.id.rank_className, "g1-");
    }

    @Test
    public void hotTabRanksApprovedPacksByLikesAndOpensThePack() throws Exception {
        AllSortsActivity activity = Robolectric.buildActivity(AllSortsActivity.class,
                new Intent().putExtra("index", 0)).setup().get();
        assertEquals("排行榜", ((TextView) activity.findViewById(R.id.message_title)).getText().toString());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.message_viewpager)).getCurrentItem());
        // Order follows likes, 900,000,003 then 900,000,002 then 900,000,001, with the
        // higher-liked review and deleted packs left out.
        assertEquals(Arrays.asList("g1-a", "g1-b", "g1-c"), shown(activity, 0));

        ViewPager pager = activity.findViewById(R.id.message_viewpager);
        RecyclerView list = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0)
                .getView().findViewById(R.id.recycler);
        Seed.row(list, R.id.rank_className, "g1-a").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PacketActivity.class.getName(), next.getComponent().getClassName());
        // The pack's id travels in the id extra, and its data is cached in State by the time
        // PacketActivity starts.
        assertEquals(hot.getObjectId(), next.getStringExtra("id"));
        assertNotNull(State.getInstance().getPackageData(hot.getObjectId()));
    }

    @Test
    public void weekTabsNextPageKeepsToTheWeek() throws Exception {
        LCUser author = Seed.author("g1w-author");
        // Makes g1w-0 to g1w-19 with likes 800,000,000 plus their number, except g1w-10, which is
        // made on the next line with an info field.
        for (int i = 0; i < 20; i++) if (i != 10) Seed.pack(author, "g1w-" + i, "likesNum", 800_000_000 + i);
        Seed.pack(author, "g1w-10", "likesNum", 800_000_010, "info", "x");
        LCObject old = Seed.pack(author, "g1w-old", "likesNum", 790_000_000);
        // Reaches into LeanServer's private tables map to move g1w-old's createdAt 12 days back,
        // outside a week but inside a month.
        Field tables = LeanServer.class.getDeclaredField("tables");
        tables.setAccessible(true);
        ((JSONObject) tables.get(LeanStub.start())).getJSONObject("Packages").getJSONObject(old.getObjectId())
                .put("createdAt", Instant.now().minus(12, ChronoUnit.DAYS).toString());

        AllSortsActivity activity = Robolectric.buildActivity(AllSortsActivity.class,
                new Intent().putExtra("index", 2)).setup().get();
        ViewPager pager = activity.findViewById(R.id.message_viewpager);
        SwipeRecyclerView list = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2)
                .getView().findViewById(R.id.recycler);
        // page one: g1-a, g1-b, g1-c and g1w-19 to g1w-3; g1w-old would follow g1w-0 in a month's ranking,
        // and a ranking of packs without info (g1w-10 has one) would go on at g1w-1
        LeanStub.until(() -> Seed.texts(list, R.id.rank_className).contains("g1w-3"));
        // Page one holds 3 g1- packs plus g1w-19 to g1w-3, 17 packs, so 20 rows; the next page
        // starts at g1w-2.
        Seed.loadMore(list);
        LeanStub.until(() -> Seed.texts(list, R.id.rank_className).contains("g1w-0"));
        assertFalse(Seed.texts(list, R.id.rank_className).contains("g1w-old"));
        // g1w-2 being present shows the next page resumed right after g1w-3, with the week filter
        // still applied.
        assertTrue(Seed.texts(list, R.id.rank_className).contains("g1w-2"));
    }

    @Test
    public void indexOpensTheOriginalTabWhichListsOnlyOriginalPacks() throws Exception {
        AllSortsActivity activity = Robolectric.buildActivity(AllSortsActivity.class,
                new Intent().putExtra("index", 3)).setup().get();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.message_viewpager)).getCurrentItem());
        // g1-b is the only original pack that is approved and not deleted; g1-review is original
        // but in review, so this tab lists one name.
        assertEquals(Arrays.asList(original.getString("packageName")), shown(activity, 3));
    }
}
