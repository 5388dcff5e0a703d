/*
 * Exercises RecordActivity on a six-line script. It covers recording a take for the line currently
 * shown in the pager, keeping it with the tick button, and the five-take threshold for going on to
 * AddPackageActivity. It also covers refusing takes under one second and the exit dialog that
 * drops kept takes. Both tests share VofManager's singleton store: the first test points
 * STORE_KEY_VOICE_INFOS at "originalInfo" to seed earlier takes, and tearDown puts "audio" back
 * and removes that key. The counter returned by LeanStub.microphone is passed to LeanStub.take and
 * read again after close, to tell whether the microphone is still being read.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garronex.LeanStub;
import com.garronex.MyApplication;
import com.garronex.infra.storage.KVStorage;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofManager;
import com.melvalia.voicechange.R;

import java.io.File;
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

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    /**
     * Opened at index 0, the first test expects five pager pages from these six lines.
     */
    private static final List<String> LINES = Arrays.asList("line zero", "line one", "line two", "line three", "line four", "line five");

    @After
    public void tearDown() {
        // Resets the static audio source, the VofManager store key and the seeded entry after each
        // test, so seeded takes do not leak into the other test.
        ShadowAudioRecord.clearSource();
        VofManager.getInstance().STORE_KEY_VOICE_INFOS = "audio";
        KVStorage.remove("originalInfo");
    }

    /**
     * setup runs the activity through create, start and resume with the given starting index and a
     * fresh copy of LINES. The controller is returned so a test can later pause, stop and destroy
     * it.
     */
    private static ActivityController<RecordActivity> open(int index) {
        Intent intent = new Intent(MyApplication.getContext(), RecordActivity.class)
                .putExtra("index", index).putStringArrayListExtra("sentences", new ArrayList<>(LINES));
        return Robolectric.buildActivity(RecordActivity.class, intent).setup();
    }

    /**
     * getVoiceFileList may return null, as the second test expects once takes are dropped, and
     * null is read here as no names.
     */
    private static List<String> savedNames() {
        List<String> names = new ArrayList<>();
        List<VofInfo> list = VofManager.getInstance().getVoiceFileList();
        if (list != null) for (VofInfo info : list) names.add(info.name);
        return names;
    }

    @Test
    public void recordsTheShownLineAndGoesOnToUploadAtFiveTakes() throws Exception {
        // four takes already kept from earlier lines
        VofManager.getInstance().STORE_KEY_VOICE_INFOS = "originalInfo";
        File tmp = new File(MyApplication.getContext().getFilesDir(), "GarronexVoiceTmp.mp3");
        Files.write(tmp.toPath(), new byte[]{1, 2, 3});
        String dir = VofManager.getInstance().getVoiceDir() + File.separator + "original";
        new File(dir).mkdirs();
        // Seeds takes "earlier 1" to "earlier 4" in the original folder, so one more kept take
        // reaches five.
        for (int i = 1; i <= 4; i++) {
            VofManager.getInstance().saveVoiceFile(new VofInfo("earlier " + i, dir + File.separator + "earlier " + i, 0, i * 1000L, i * 1000L + 1500, 1500));
        }

        AtomicLong heard = LeanStub.microphone();
        ActivityController<RecordActivity> controller = open(0);
        RecordActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.record_paper);
        assertEquals(5, pager.getAdapter().getCount());
        // Before any keep, the label reads 0 despite the four seeded takes; after the keep two
        // steps on, it reads 5.
        assertEquals("已有录音0个", ((TextView) activity.findViewById(R.id.record_total)).getText().toString());
        // The keep button stays hidden until a take exists.
        assertEquals(View.GONE, activity.findViewById(R.id.record_right).getVisibility());

        LeanStub.take(activity.findViewById(R.id.record_startRecord), heard);
        activity.findViewById(R.id.record_right).performClick();
        assertEquals("已有录音5个", ((TextView) activity.findViewById(R.id.record_total)).getText().toString());
        assertTrue(savedNames().contains("line zero"));
        // The kept take is written to the original folder, with the shown line's text as its file
        // name.
        assertTrue(new File(dir, "line zero").length() > 1000);

        // With five takes stored, next starts AddPackageActivity instead of refusing.
        activity.findViewById(R.id.record_next).performClick();
        assertEquals(AddPackageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 重录 tapped while the take plays: the next tap records, and it stays recording
        View record = activity.findViewById(R.id.record_startRecord);
        // The length of one full take is measured so that the loop below can idle for longer than
        // that take would play.
        long takeStart = System.currentTimeMillis();
        LeanStub.take(record, heard);
        long take = System.currentTimeMillis() - takeStart;
        record.performClick();
        activity.findViewById(R.id.record_replay).performClick();
        record.performClick();
        // Advances real time and main-looper time in 100 ms steps for the take length plus 300 ms,
        // so any callback from the earlier take's playback has run before the icon is checked.
        for (long end = System.currentTimeMillis() + take + 300; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ImageView recordImg = activity.findViewById(R.id.record_recordImg);
        // The stop icon on the record button shows that recording is still in progress.
        assertEquals(R.drawable.icon_record_stop, shadowOf(recordImg.getDrawable()).getCreatedFromResId());
        // leaving while recording stops the microphone
        controller.pause().stop().destroy();
        // heard is read after destroy and again 300 ms later; an unchanged value means nothing was
        // read from the microphone in between.
        long heardAtClose = heard.get();
        Thread.sleep(300);
        assertEquals(heardAtClose, heard.get());
        // After destroy the store key reads "audio" again, although this test set it to
        // "originalInfo".
        assertEquals("audio", VofManager.getInstance().STORE_KEY_VOICE_INFOS);
    }

    @Test
    public void takeIsNamedAfterTheLineSwipedToAndShortOrFewTakesAreRefused() throws Exception {
        AtomicLong heard = LeanStub.microphone();
        // Opened at index 2 but swiped to page 0, so the take must be named after "line zero", the
        // line shown while recording.
        RecordActivity activity = open(2).get();
        ViewPager pager = activity.findViewById(R.id.record_paper);
        pager.setCurrentItem(0);
        View record = activity.findViewById(R.id.record_startRecord);
        // Two immediate taps start and stop a take shorter than one second; it is refused with a
        // toast, and the keep button stays hidden.
        record.performClick();
        record.performClick();
        LeanStub.toast("不足1秒，录音失败");
        assertEquals(View.GONE, activity.findViewById(R.id.record_right).getVisibility());

        LeanStub.take(record, heard);
        activity.findViewById(R.id.record_right).performClick();
        assertEquals(Arrays.asList("line zero"), savedNames());
        // Only one take exists, so next is refused with the at-least-five toast.
        activity.findViewById(R.id.record_next).performClick();
        LeanStub.toast("需要至少5条语音才能上传，谢谢");

        // leaving with takes asks first, then drops them
        activity.findViewById(R.id.record_back).performClick();
        // The exit dialog gives the count of kept takes, here 1; confirming finishes the activity
        // and empties the list, which then reads as null.
        android.app.Dialog leave = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("您有1条录音未上传，确定要退出吗？", ((TextView) leave.findViewById(R.id.dialog_content)).getText().toString());
        leave.findViewById(R.id.dialog_determine).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(null, VofManager.getInstance().getVoiceFileList());
    }
}
