/*
 * Robolectric tests of the transfer screen that opens when a recording stops. Each test clears the
 * saved-voice store and records a 1.5 s take through PointActivityTest.record, then launches
 * TransferActivity with the intent that call returns. The tests drive the screen by taps and the
 * Screen helpers for dialogs and toasts. They check the effect alphas, the play icon, seek bar
 * progress and what VofManager keeps. close stops the shared player so no play runs on into the
 * next test.
 */
package com.garronex.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.garronex.Screen;
import com.garronex.Sound;
import com.garronex.home.PointActivity;
import com.garronex.home.PointActivityTest;
import com.garronex.infra.storage.KVStorage;
import com.garronex.playback.PlayerManager;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofManager;
import com.melvalia.voicechange.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    private ActivityController<TransferActivity> controller;
    private TransferActivity activity;

    /** A 1.5 s take recorded on the record screen, whose stop opens this one; it plays at once in 正常. */
    @Before
    public void open() throws Exception {
        Sound.on();
        // Clearing the store makes getVoiceFileList start out null, as savingNeedsAName asserts,
        // and lets the save test expect exactly one entry.
        KVStorage.remove(VofManager.getInstance().STORE_KEY_VOICE_INFOS);
        // The permissions are granted on the application before either activity is built, so both
        // screens already have them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PointActivity point = Robolectric.buildActivity(PointActivity.class).setup().get();
        Intent intent = PointActivityTest.record(point, 1500);
        // setup() takes the activity through create, start and resume, and by then the take is
        // already playing.
        controller = Robolectric.buildActivity(TransferActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // The player is a singleton that outlives the activity, so it is stopped here rather than
        // left to the next test.
        PlayerManager.getInstance().stopPlayVoice();
        Sound.off();
    }

    /**
     * Gives the resource id the play button's current drawable was made from, so rings_btn_play
     * means paused and rings_btn_pause means playing.
     */
    private int playIcon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.img_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void hearInAnEffectAndSaveNamed() throws Exception {
        Sound.hears(1000);

        Sound.reset();
        PointActivityTest.tap(activity, R.id.img_luoli);
        Sound.hears(1000);
        // The chosen effect is shown at full alpha and the one it replaced is dimmed to 0.5.
        assertEquals(1f, activity.findViewById(R.id.img_luoli).getAlpha(), 0);
        assertEquals(0.5f, activity.findViewById(R.id.img_normal).getAlpha(), 0);
        PointActivityTest.tap(activity, R.id.img_play);
        assertEquals(R.drawable.rings_btn_play, playIcon()); // paused
        PointActivityTest.tap(activity, R.id.img_play);
        assertEquals(R.drawable.rings_btn_pause, playIcon()); // resumed

        // The header's right button asks for a name; Screen.answer enters it and Screen.toast
        // expects the success message.
        PointActivityTest.tap(activity, R.id.tv_header_right);
        Screen.answer("变声一");
        Screen.toast("保存成功");
        List<VofInfo> saved = VofManager.getInstance().getVoiceFileList();
        assertEquals(1, saved.size());
        assertEquals("变声一", saved.get(0).name);
        // Mode 1 is what the entry records after img_luoli was chosen.
        assertEquals(1, saved.get(0).mode);
        // The saved duration must equal the value stored under KeyTmpFileCurrTime, read with 0 as
        // the default.
        assertEquals((long) KVStorage.get("KeyTmpFileCurrTime", 0L), saved.get(0).duration);
        File take = new File(activity.getFilesDir(), "GarronexVoiceTmp.mp3");
        // The saved file is byte-for-byte the temporary take, so saving copies the recorded bytes
        // as they are.
        assertArrayEquals(Files.readAllBytes(take.toPath()), Files.readAllBytes(new File(saved.get(0).path).toPath()));
    }

    @Test
    public void backFromTheBackgroundThePlayGoesOnWhereItWas() throws Exception {
        // A real 600 ms sleep lets the play advance before the screen goes through a full
        // background and foreground cycle.
        Thread.sleep(600);
        controller.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        SeekBar seekBar = activity.findViewById(R.id.seekbar_play);
        // Only a lower bound is checked, because how far the play got depends on the real sleep.
        assertTrue(seekBar.getProgress() >= 25); // of a 1.5 s take

        PointActivityTest.tap(activity, R.id.img_play); // a user pause stays paused across the background
        int at = seekBar.getProgress();
        controller.pause().stop().start().resume();
        // Both real time and looper time pass here, so a paused play that restarted would move the
        // bar off the position taken before.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(at, seekBar.getProgress());
        PointActivityTest.tap(activity, R.id.img_play);
        assertEquals(R.drawable.rings_btn_pause, playIcon());
    }

    @Test
    public void savingNeedsAName() throws Exception {
        PointActivityTest.tap(activity, R.id.tv_header_right);
        // An empty name keeps the dialog open with an error toast and saves nothing, so the list
        // stays null.
        Screen.answer("");
        Screen.toast("名称不能为空");
        assertTrue(Screen.dialog().isShowing());
        assertNull(VofManager.getInstance().getVoiceFileList());
    }
}
