/*
 * Tests the playback-delay picker reached from the Mine tab. It checks that the picker lists
 * eleven choices with one tick, that a tap stores the choice in `State` and in shared preferences,
 * and that the Mine label shows it after the main screen resumes.
 */
package com.garronex.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.home.MainActivity;
import com.melvalia.voicechange.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** C2: Mine → 延迟 → pick 0–10 s; the float plays after that delay. */
@RunWith(RobolectricTestRunner.class)
public class DelaySettingActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    /** Opens the picker from the Mine row, taps the row for that many seconds; returns the picker. */
    private static DelaySettingActivity pick(MainActivity mine, int seconds, int tickedRow) {
        mine.findViewById(R.id.delay).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        DelaySettingActivity picker = Robolectric.buildActivity(DelaySettingActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.delay_list);
        // There are eleven rows, 0 to 10 seconds, and the row index equals the seconds.
        assertEquals(11, list.getAdapter().getCount());
        for (int i = 0; i < 11; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Only row 0 has its own wording. Row 4, for example, reads 延迟4秒.
            assertEquals(i == 0 ? "无延迟" : "延迟" + i + "秒", ((TextView) row.findViewById(R.id.tv_delay)).getText().toString());
            // Only the current choice shows its tick. The other rows use INVISIBLE rather than
            // GONE, so every row keeps the same layout.
            assertEquals(i == tickedRow ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.gou).getVisibility());
        }
        // The row view itself takes the tap, and picking a row also closes the picker.
        list.getAdapter().getView(seconds, null, list).performClick();
        assertTrue(picker.isFinishing());
        return picker;
    }

    @Test
    public void pickedDelayIsKeptAndShownOnTheMineRow() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity mine = main.get();
        mine.settings_mine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = mine.findViewById(R.id.tv_setting_delay);
        // With no saved choice the label starts at one second.
        assertEquals("延迟1秒", label.getText().toString());

        pick(mine, 3, 1);
        // The delay is stored in milliseconds, so 3 seconds becomes 3000 in both `State` and the
        // `voice_settings` preference `delay`.
        assertEquals(3000, State.getInstance().getDelay());
        assertEquals(3000, RuntimeEnvironment.getApplication().getSharedPreferences("voice_settings", 0).getInt("delay", -1));
        // The label is refreshed only when Mine comes back, so the main screen is cycled through
        // stop and resume.
        main.pause().stop().restart().start().resume();
        assertEquals("延迟3秒", label.getText().toString());

        // A tick on row 3 confirms that the earlier pick was persisted.
        pick(mine, 0, 3);
        main.pause().stop().restart().start().resume();
        assertEquals("无延迟", label.getText().toString());
        // Zero seconds is stored as 0 ms, not as a missing value.
        assertEquals(0, State.getInstance().getDelay());
    }
}
