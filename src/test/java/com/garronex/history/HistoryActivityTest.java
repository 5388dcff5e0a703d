/*
 * Tests the list of saved recordings in HistoryActivity: selecting, playing, stopping and deleting
 * a row, and checking the length shown for a take recorded with a pause. Sound feeds the recorder
 * a real-time 440 Hz tone and is switched on before and off after each test. Stored voice infos
 * are cleared first, so each test sees only the takes it saves. Rows are always read after
 * Seed.texts lays the list out; taps go through the list's touch handling, and the main looper is
 * idled so posted updates land before the asserts.
 */
package com.garronex.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garronex.Screen;
import com.garronex.Seed;
import com.garronex.Sound;
import com.garronex.home.PointActivity;
import com.garronex.home.PointActivityTest;
import com.garronex.infra.storage.KVStorage;
import com.garronex.transfer.TransferActivity;
import com.garronex.playback.PlayerManager;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofManager;
import com.melvalia.voicechange.R;
import com.zlw.main.recorderlib.RecordManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private HistoryActivity activity;
    private RecyclerView list;

    /** Two saved takes, 旧 then 新 (the list shows the oldest first). */
    @Before
    public void open() throws Exception {
        Sound.on();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VofManager vm = VofManager.getInstance();
        KVStorage.remove(vm.STORE_KEY_VOICE_INFOS);
        // A take is really recorded, for at least 600 ms of microphone input, before the two list
        // entries are saved.
        RecordManager.getInstance().start();
        Sound.hear(600);
        RecordManager.getInstance().stop();
        vm.saveVoiceFile(new VofInfo("旧", vm.getVoiceDir() + File.separator + "旧", 0, 1000, 1600, 600));
        vm.saveVoiceFile(new VofInfo("新", vm.getVoiceDir() + File.separator + "新", 2, 5000, 5600, 60000));
        // The activity is built only after both saves, so its list loads them.
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
    }

    @After
    public void close() {
        // Stopping playback and detaching the microphone and speaker keep a playing clip or sound
        // source from reaching the next test.
        PlayerManager.getInstance().stopPlayVoice();
        Sound.off();
    }

    private View row(int i) {
        // Laying the list out first makes sure a view holder exists for position i.
        Seed.texts(list, R.id.tv_name);
        return list.findViewHolderForAdapterPosition(i).itemView; // not a changed row's old view

    }

    /**
     * A touch-down and touch-up 50 ms apart, 10 px inside the row's left edge at half its height,
     * sent through the list itself, so the list's own tap handling sees them rather than a
     * performClick on the row.
     */
    private void tapRow(int i) {
        View row = row(i);
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the resource id that the play button's current drawable was created from, so the play
     * and stop icons can be told apart.
     */
    private int playIcon(int i) {
        return shadowOf(((ImageView) row(i).findViewById(R.id.item_img_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void selectPlayStopAndDeleteTheTappedClip() throws Exception {
        assertEquals("[旧, 新]", Seed.texts(list, R.id.tv_name).toString());
        // Before any tap, the first row has its controls open.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.v_item_control_container).getVisibility());

        tapRow(1);
        assertEquals(View.GONE, row(0).findViewById(R.id.v_item_control_container).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.v_item_control_container).getVisibility());
        // The first tap plays the clip and turns the icon into the stop icon; the second tap stops
        // it and restores the play icon.
        row(1).findViewById(R.id.item_img_play).performClick();
        assertEquals(R.drawable.rings_btn_stop_blue, playIcon(1));
        assertTrue(activity.mVofListData.get(1).isPlay);
        row(1).findViewById(R.id.item_img_play).performClick();
        assertEquals(R.drawable.rings_btn_play_blue, playIcon(1));

        // Confirming the delete removes 新 both from the shown list and from the VofManager store.
        row(1).findViewById(R.id.item_img_delete).performClick();
        ((AlertDialog) Screen.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[旧]", Seed.texts(list, R.id.tv_name).toString());
        assertEquals("旧", VofManager.getInstance().getVoiceFileList().get(0).name);
        assertEquals(1, VofManager.getInstance().getVoiceFileList().size());

        // The negative button leaves the row in place; deleting the last row then hides the list
        // and shows the empty-list tip.
        row(0).findViewById(R.id.item_img_delete).performClick();
        ((AlertDialog) Screen.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[旧]", Seed.texts(list, R.id.tv_name).toString());
        row(0).findViewById(R.id.item_img_delete).performClick();
        ((AlertDialog) Screen.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_voice_tip).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void deletingARowAboveKeepsTheSelectedClip() throws Exception {
        VofManager vm = VofManager.getInstance();
        vm.saveVoiceFile(new VofInfo("最新", vm.getVoiceDir() + File.separator + "最新", 0, 9000, 9600, 600));
        // The activity from @Before loaded only two takes, so a new one is built to show 最新 as
        // well.
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        // Selects 新, which moves to position 0 once 旧 above it is deleted; its controls must
        // follow it there and not stay at position 1.
        tapRow(1); // 新
        row(0).findViewById(R.id.item_img_delete).performClick();
        ((AlertDialog) Screen.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[新, 最新]", Seed.texts(list, R.id.tv_name).toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.v_item_control_container).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.v_item_control_container).getVisibility());
    }

    @Test
    public void aTakeWithAPauseShowsItsWholeLength() throws Exception {
        PointActivity point = Robolectric.buildActivity(PointActivity.class).setup().get();
        // Records at least 1.5 s, pauses through the cancel dialog, then records at least 0.9 s
        // more before stopping, about 2.4 s in all.
        PointActivityTest.tap(point, R.id.img_recorder);
        Sound.hear(1500);
        PointActivityTest.tap(point, R.id.img_cancel);
        Screen.dialog().findViewById(R.id.dialog_cancel).performClick(); // 继续录音
        Sound.hear(900);
        PointActivityTest.tap(point, R.id.img_recorder);
        // TransferActivity is started with the very intent PointActivity fired, and the header
        // button there saves the take under the name typed into the prompt.
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class,
                shadowOf(point).getNextStartedActivity()).setup().get();
        PointActivityTest.tap(transfer, R.id.tv_header_right);
        Screen.answer("停过");

        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        assertEquals("[旧, 新, 停过]", Seed.texts(list, R.id.tv_name).toString());
        // 00:02 matches the roughly 2.4 s of both parts together, while the part after the pause
        // alone is under a second.
        assertEquals("00:02", ((TextView) row(2).findViewById(R.id.tv_total_time)).getText().toString());
    }
}
