/*
 * Taps each home-screen shortcut of MainActivity and checks the intent it starts. The two ranking
 * buttons open AllSortsActivity at tab index 0 and 1, the third opens MessageCenterActivity as the
 * author ranking with two tab titles, and the last opens VIPActivity. tap clicks a view and
 * returns the next started intent, so each check reads only the intent from its own click.
 */
package com.garronex.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garronex.LeanStub;
import com.garronex.moreActivity.AllSortsActivity;
import com.garronex.moreActivity.VIPActivity;
import com.garronex.mypage.MessageCenterActivity;
import com.melvalia.voicechange.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    private static Intent tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeButtonsOpenThePackRankingTabsTheAuthorRankingAndVip() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // -1 as the default makes a missing index extra fail the check instead of reading as tab
        // 0.
        Intent change = tap(activity, R.id.img_change);
        assertEquals(AllSortsActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(0, change.getIntExtra("index", -1));
        assertEquals(1, tap(activity, R.id.img_voice).getIntExtra("index", -1));

        Intent pop = tap(activity, R.id.img_pop);
        assertEquals(MessageCenterActivity.class.getName(), pop.getComponent().getClassName());
        assertEquals(MessageCenterActivity.AUTHORS_RANK, pop.getIntExtra("type", -1));
        assertArrayEquals(new String[]{"总榜", "新人榜"}, pop.getStringArrayExtra("tabTitle"));

        assertEquals(VIPActivity.class.getName(), tap(activity, R.id.llcube3).getComponent().getClassName());
    }
}
