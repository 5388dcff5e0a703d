/*
 * Drives ReleaseActivity against the LeanStub server. It seeds Dramas rows, opens the screen and
 * checks the newest, hottest and tag pages, then checks that tapping a script opens a preview.
 * Each page is a fragment found by its tag argument, and every list is polled with LeanStub.until
 * because rows arrive asynchronously. A tap on a script must pass its name and lines to
 * PreviewActivity and raise its stored click count by one, and the original button must open
 * OriginalActivity.
 */
package com.garronex.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCFile;
import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.alibaba.fastjson.JSONObject;
import com.garronex.Data.DramaData;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.Seed;
import com.garronex.moreActivity.OriginalActivity;
import com.garronex.moreActivity.PreviewActivity;
import com.google.android.material.tabs.TabLayout;
import com.melvalia.voicechange.R;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReleaseActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        // One stub server is started for the whole class and serves every test in it.
        LeanStub.start();
    }

    /** Saves a Dramas row as the scripts admin would: tag, click count and the script in info. */
    static LCObject drama(String name, String tag, int clicks, String... lines) throws Exception {
        // The cover is uploaded first so that its URL exists when it is written into info.
        LCFile cover = new LCFile("cover.png", new byte[]{1, 2, 3});
        new Answer<LCFile>().await(cover.saveInBackground());
        JSONObject info = new JSONObject();
        info.put("dramaName", name);
        info.put("cover", cover.getUrl());
        info.put("lines", Arrays.asList(lines));
        LCObject drama = new LCObject("Dramas");
        drama.put("tag", tag);
        drama.put("clickTimes", clicks);
        drama.put("info", info);
        return new Answer<LCObject>().await(drama.saveInBackground());
    }

    /**
     * Finds the page whose fragment argument "tag" equals the tab title and returns that page's
     * recycler. Fragments without a view yet are skipped, and a missing page fails the test.
     */
    private static RecyclerView list(ReleaseActivity activity, String tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.equals(f.getArguments().getString("tag")) && f.getView() != null) return f.getView().findViewById(R.id.recycler);
        }
        throw new AssertionError("no page " + tab);
    }

    @Test
    public void scriptsByNewestHottestAndTagAndTapOpensPreview() throws Exception {
        // The nanoTime suffix keeps the names unique, so the checks match only this test's rows.
        String game = "game script " + System.nanoTime(), girl = "girl script " + System.nanoTime();
        LCObject gameRow = drama(game, "吃鸡", 5, "line one", "line two", "line three");
        drama(girl, "妹子", 9, "hello");
        LCObject bare = new LCObject("Dramas"); // a row without its script is not listed
        bare.put("tag", "吃鸡");
        new Answer<LCObject>().await(bare.saveInBackground());
        ReleaseActivity activity = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.release_tab);
        // The tab strip holds 28 tabs. Tab 0 is the newest page, tab 1 the hottest page and tab 2
        // the 吃鸡 tag page checked here.
        assertEquals(28, tabs.getTabCount());

        LeanStub.until(() -> Seed.texts(list(activity, "最新"), R.id.release_item_name).contains(game));
        List<String> newest = Seed.texts(list(activity, "最新"), R.id.release_item_name);
        // girl was saved after game, so the newest page lists it first.
        assertTrue(newest.indexOf(girl) < newest.indexOf(game));

        tabs.getTabAt(1).select();
        LeanStub.until(() -> Seed.texts(list(activity, "最热"), R.id.release_item_name).contains(game));
        List<String> hottest = Seed.texts(list(activity, "最热"), R.id.release_item_name);
        // girl has 9 clicks against game's 5, so the hottest page lists it first.
        assertTrue(hottest.indexOf(girl) < hottest.indexOf(game));

        tabs.getTabAt(2).select();
        LeanStub.until(() -> !Seed.texts(list(activity, "吃鸡"), R.id.release_item_name).isEmpty());
        assertTrue(Seed.texts(list(activity, "吃鸡"), R.id.release_item_name).contains(game));
        assertTrue(!Seed.texts(list(activity, "吃鸡"), R.id.release_item_name).contains(girl));
        View row = Seed.row(list(activity, "吃鸡"), R.id.release_item_name, game);
        // Three saved lines produce the count label 3条语句.
        assertEquals("3条语句", ((android.widget.TextView) row.findViewById(R.id.release_item_amount)).getText().toString());
        row.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        DramaData data = (DramaData) preview.getSerializableExtra("dramaData");
        assertEquals(game, data.getDramaName());
        assertEquals(Arrays.asList("line one", "line two", "line three"), data.getDramaSentences());
        // The click count is written asynchronously, so the row is fetched again until clickTimes
        // goes from 5 to 6.
        LeanStub.until(() -> {
            try {
                return new Answer<LCObject>().await(new LCQuery<>("Dramas").getInBackground(gameRow.getObjectId())).getInt("clickTimes") == 6;
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });

        activity.findViewById(R.id.release_original).performClick();
        assertEquals(OriginalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
