/*
 * Tests OriginalActivity, which records titled clips from a fake microphone and gathers them for a
 * pack upload. VofManager.STORE_KEY_VOICE_INFOS is a shared, mutable key that chooses which store
 * getVoiceFileList reads. The screen switches it to "originalInfo" and must restore "audio" when
 * destroyed, and the tests set it by hand to seed or clean that store. The first test covers
 * titles, playback, re-recording, the 30 s limit, the five-clip rule and stopping the microphone
 * on exit. The second covers going on to upload, deleting, the leave prompt and clearing all.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garronex.LeanStub;
import com.garronex.MyApplication;
import com.garronex.Seed;
import com.garronex.infra.storage.KVStorage;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofManager;
import com.melvalia.voicechange.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OriginalActivityTest {
    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        VofManager.getInstance().STORE_KEY_VOICE_INFOS = "originalInfo";
        KVStorage.remove("originalInfo");
        VofManager.getInstance().STORE_KEY_VOICE_INFOS = "audio";
    }

    /**
     * Names in store order; a null list reads as empty.
     */
    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        List<VofInfo> list = VofManager.getInstance().getVoiceFileList();
        if (list != null) for (VofInfo info : list) names.add(info.name);
        return names;
    }

    @Test
    public void recordsTitledClipsAndRefusesUntitledOrTakenTitles() throws Exception {
        // heard is the counter the fake microphone advances as it is read, so it shows whether
        // recording is still going.
        AtomicLong heard = LeanStub.microphone();
        ActivityController<OriginalActivity> controller = Robolectric.buildActivity(OriginalActivity.class).setup();
        OriginalActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.refresh).getVisibility());
        View record = activity.findViewById(R.id.original_startRecord);
        EditText title = activity.findViewById(R.id.original_editText);

        // Records one take; saving it without a title is refused.
        LeanStub.take(record, heard);
        activity.findViewById(R.id.original_right).performClick();
        LeanStub.toast("请输入语音标题");
        title.setText("my first clip");
        activity.findViewById(R.id.original_right).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_list);
        assertEquals(Arrays.asList("my first clip"), Seed.texts(list, R.id.original_item_title));
        assertEquals(Arrays.asList("my first clip"), stored());
        String dir = VofManager.getInstance().getVoiceDir() + File.separator + "original";
        // The clip is written under its title in the original folder; more than 1000 bytes shows
        // audio was captured.
        assertEquals(true, new File(dir, "my first clip").length() > 1000);

        long takeStart = System.currentTimeMillis();
        LeanStub.take(record, heard);
        // Real time one take needs, used below to wait out a playback of the same length.
        long take = System.currentTimeMillis() - takeStart;
        title.setText("my first clip");
        // A second take under a title already stored is refused, and the store keeps one clip.
        activity.findViewById(R.id.original_right).performClick();
        LeanStub.toast("语音名称不能相同");
        assertEquals(1, stored().size());

        // 重录 tapped while the take plays: the next tap records, and it stays recording
        View replay = activity.findViewById(R.id.original_replay);
        record.performClick();
        replay.performClick();
        record.performClick();
        // Idles the main looper in 100 ms steps for the take's length plus 300 ms of real time, so
        // the playback started by the first tap would have ended; the icon must still show
        // recording.
        for (long end = System.currentTimeMillis() + take + 300; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ImageView recordImg = activity.findViewById(R.id.original_recordImg);
        assertEquals(R.drawable.icon_record_stop, shadowOf(recordImg.getDrawable()).getCreatedFromResId());
        // the take the screen stops itself at the 30 s limit is kept
        Field start = OriginalActivity.class.getDeclaredField("startTime");
        start.setAccessible(true);
        // Backdates startTime by 30 000 ms, so the next tick of the screen's timer finds the limit
        // reached and stops the take.
        start.setLong(activity, System.currentTimeMillis() - 30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The save button shows, so the take stopped at the limit is kept for titling.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.original_right).getVisibility());

        activity.findViewById(R.id.original_next).performClick();
        // One clip is short of five, so no upload screen starts.
        LeanStub.toast("需要至少5条语音才能上传哟");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // leaving while recording stops the microphone
        replay.performClick();
        record.performClick();
        controller.pause().stop().destroy();
        // Read right after destroy; if it is unchanged 300 ms later, the microphone has stopped.
        long heardAtClose = heard.get();
        Thread.sleep(300);
        assertEquals(heardAtClose, heard.get());
        // Destroy put the store key back.
        assertEquals("audio", VofManager.getInstance().STORE_KEY_VOICE_INFOS);
    }

    @Test
    public void fiveClipsGoOnToUploadAndClearAllEmptiesTheList() throws Exception {
        // Seeds five clips by switching the key to the clip store, then resets it, so the screen
        // has to select that store itself.
        VofManager.getInstance().STORE_KEY_VOICE_INFOS = "originalInfo";
        Files.write(new File(MyApplication.getContext().getFilesDir(), "GarronexVoiceTmp.mp3").toPath(), new byte[]{1, 2, 3});
        String dir = VofManager.getInstance().getVoiceDir() + File.separator + "original";
        new File(dir).mkdirs();
        for (int i = 1; i <= 5; i++) {
            VofManager.getInstance().saveVoiceFile(new VofInfo("clip " + i, dir + File.separator + "clip " + i, 0, i * 1000L, i * 1000L + 1500, 1500));
        }
        VofManager.getInstance().STORE_KEY_VOICE_INFOS = "audio";

        OriginalActivity activity = Robolectric.buildActivity(OriginalActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_list);
        assertEquals(5, Seed.texts(list, R.id.original_item_title).size());
        activity.findViewById(R.id.original_next).performClick();
        // With five clips, next starts AddPackageActivity, and its OK result is then delivered
        // back.
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddPackageActivity.class.getName(), upload.getComponent().getClassName());
        shadowOf(activity).receiveResult(upload, Activity.RESULT_OK, null);

        // a second tap before the list is laid out again deletes nothing more
        View delete = Seed.row(list, R.id.original_item_title, "clip 3").findViewById(R.id.original_item_delete);
        // Both taps hit the same row view; the second, before the list is laid out again, removes
        // nothing.
        delete.performClick();
        delete.performClick();
        assertEquals(Arrays.asList("clip 1", "clip 2", "clip 4", "clip 5"), Seed.texts(list, R.id.original_item_title));
        // The store holds the clips in the reverse of the screen's order.
        assertEquals(Arrays.asList("clip 5", "clip 4", "clip 2", "clip 1"), stored());

        // leaving with clips asks first
        activity.findViewById(R.id.original_back).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        // The prompt names the 4 clips left; cancel keeps the screen open.
        assertEquals("您有4条录音未上传，确定要退出吗？", ((TextView) leave.findViewById(R.id.dialog_content)).getText().toString());
        leave.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.clear_all).performClick();
        assertEquals(0, Seed.texts(list, R.id.original_item_title).size());
        // Clearing all leaves no stored list, so back then finishes without a prompt.
        assertNull(VofManager.getInstance().getVoiceFileList());
        activity.findViewById(R.id.original_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
