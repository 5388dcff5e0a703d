/*
 * Drives PointActivity under Robolectric through recording, pausing, abandoning and the microphone
 * permission check. Sound feeds simulated audio between taps. Before each test, open grants
 * RECORD_AUDIO and WRITE_EXTERNAL_STORAGE and builds a fresh activity; close turns Sound off
 * again. The public static tap and record helpers can be used from other test classes. Outcomes
 * are read from the next activity started for a result, from the KVStorage keys the activity
 * writes, and from the toasts and views it shows.
 */
package com.garronex.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garronex.LeanStub;
import com.garronex.Screen;
import com.garronex.Sound;
import com.garronex.history.HistoryActivity;
import com.garronex.infra.storage.KVStorage;
import com.garronex.transfer.TransferActivity;
import com.melvalia.voicechange.R;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PointActivityTest {
    /**
     * Built fresh in open before each test. Tests that need a different lifecycle or permission
     * state build their own instance instead.
     */
    private PointActivity activity;

    @Before
    public void open() {
        Sound.on();
        // Both permissions are granted before setup, so the activity does not take the permission
        // request path that asksForTheMicrophoneAndClosesIfRefusedBefore covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(PointActivity.class).setup().get();
    }

    @After
    public void close() {
        Sound.off();
    }

    /** Taps a button (ButterKnife takes one tap per frame, so the frame is let pass). */
    public static void tap(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records a take of about ms milliseconds of sound and stops; returns the screen the stop opened, if any. */
    public static Intent record(PointActivity activity, long ms) throws Exception {
        tap(activity, R.id.img_recorder);
        Sound.hear(ms);
        tap(activity, R.id.img_recorder);
        // Null when the stop started nothing, as happens when a take is too short to keep.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    @Test
    public void recordPauseResumeAndStopOpensTheListening() throws Exception {
        // Wall-clock marks bracket the whole take and the pause, so the stored length can be
        // checked against an upper bound that leaves the pause out.
        long t0 = System.currentTimeMillis();
        tap(activity, R.id.img_recorder);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_cancel).getVisibility());
        Sound.hear(800);
        tap(activity, R.id.img_cancel); // pauses and asks whether to abandon
        long paused = System.currentTimeMillis();
        Sound.hear(1000);
        long resumed = System.currentTimeMillis();
        // The dialog's cancel button resumes the take rather than abandoning it; abandoning is the
        // confirm button, as in shortTakeAbandonAndMyRecordings.
        Screen.dialog().findViewById(R.id.dialog_cancel).performClick(); // 继续录音
        Sound.hear(800);
        tap(activity, R.id.img_recorder);
        long t1 = System.currentTimeMillis();

        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TransferActivity.class.getName(), next.intent.getComponent().getClassName());
        // 101 is the request code the activity uses when it hands the finished take to
        // TransferActivity.
        assertEquals(101, next.requestCode);
        long length = KVStorage.get("KeyTmpFileCurrTime", 0L);
        assertTrue(length >= 1600);
        // For example, if t1 - t0 is 2700 ms and the pause lasted 1000 ms, the length may be at
        // most 1700. The lower bound of 1600 is the two 800 ms spans of sound around the pause.
        assertTrue(length <= (t1 - t0) - (resumed - paused)); // the pause does not count
        assertTrue((long) KVStorage.get("KeyTmpFileStartTime", 0L) > 0);
        assertTrue((long) KVStorage.get("KeyTmpFileStopTime", 0L) > 0);
    }

    @Test
    public void shortTakeAbandonAndMyRecordings() throws Exception {
        // Two taps with no sound between them make a take too short to keep: a toast appears and
        // no screen opens.
        tap(activity, R.id.img_recorder);
        tap(activity, R.id.img_recorder);
        Screen.toast("录音时间太短");
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(activity, R.id.img_recorder);
        Sound.hear(1500);
        tap(activity, R.id.img_cancel);
        Screen.confirm(); // 放弃
        // Abandoning puts the screen back in its idle state, with the timer at 00:00 and the
        // cancel button hidden.
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.v_digit_timer)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.img_cancel).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The header's right button opens the list of saved recordings in HistoryActivity.
        tap(activity, R.id.tv_header_right);
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingWhileRecordingStopsTheRecorder() throws Exception {
        // A controller of its own lets the test drive pause, stop and destroy by hand while a take
        // is running.
        ActivityController<PointActivity> leaving = Robolectric.buildActivity(PointActivity.class).setup();
        tap(leaving.get(), R.id.img_recorder);
        Sound.hear(300);
        leaving.pause().stop().destroy();
        // The counter returned by LeanStub.microphone must still read zero 300 ms after destroy,
        // so no recording goes on once the activity is gone.
        AtomicLong heard = LeanStub.microphone();
        Thread.sleep(300);
        assertEquals(0, heard.get());
    }

    @Test
    public void asksForTheMicrophoneAndClosesIfRefusedBefore() throws Exception {
        // With RECORD_AUDIO denied and no rationale flag set, setup asks for that permission alone
        // with request code 102 and keeps the activity open.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        PointActivity asking = Robolectric.buildActivity(PointActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertFalse(asking.isFinishing());

        // Once the package manager reports that a rationale should be shown, a newly built
        // activity shows the permission toast and finishes.
        shadowOf(asking.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        PointActivity refused = Robolectric.buildActivity(PointActivity.class).setup().get();
        Screen.toast("需要录音和存储权限");
        assertTrue(refused.isFinishing());
    }
}
