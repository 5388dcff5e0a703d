package com.garronex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.garronex.LeanStub;
import com.melvalia.voicechange.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @Test
    public void startsOnHomeGridAndMineTabShowsGuestHeader() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.rg_main.getChildCount());
        assertTrue(activity.today_home.isChecked());
        assertNotNull(activity.findViewById(R.id.circlerecord));
        assertNotNull(activity.findViewById(R.id.img_fav));

        activity.settings_mine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = activity.findViewById(R.id.mine_userName);
        assertEquals("游客 请先登录", name.getText().toString());
    }
}
