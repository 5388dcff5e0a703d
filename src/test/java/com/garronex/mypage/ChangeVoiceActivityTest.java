/*
 * Exercises ChangeVoiceActivity's record, effect and save flow over the fake audio layer `Sound`.
 * `Sound` is switched on before each test and off after it, while `Screen` answers toasts, name
 * prompts and dialogs. Before each test the persisted saved-voice list is cleared and the
 * microphone permission is granted, so every test starts with no saved voices and no take. The
 * tests pin down several rules: a take must pass a minimum length before effects or saving are
 * allowed, an effect refused earlier is not stored, and leaving the screen stops the recorder.
 */
package com.garronex.mypage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garronex.Screen;
import com.garronex.Sound;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChangeVoiceActivityTest {
    /**
     * The controller is kept so that a test can drive the lifecycle, as
     * `leavingWhileRecordingStopsTheRecorder` does.
     */
    private ActivityController<ChangeVoiceActivity> controller;
    private ChangeVoiceActivity activity;

    @Before
    public void open() {
        Sound.on();
        // Clearing this key makes `getVoiceFileList` start out null, which
        // `anEffectRefusedBeforeTheTakeIsNotTheOneSaved` relies on.
        KVStorage.remove(VofManager.getInstance().STORE_KEY_VOICE_INFOS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(ChangeVoiceActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Playback is stopped so that a player started here is not counted by the next test.
        PlayerManager.getInstance().stopPlayVoice();
        Sound.off();
    }

    private void tapRecord() {
        activity.findViewById(R.id.voice_start).performClick();
    }

    private void tapEffect(int mode) {
        GridView grid = activity.findViewById(R.id.change_voice_grid);
        // The child index, position and id all equal the effect mode, so mode 1 is the second grid
        // cell.
        grid.performItemClick(grid.getChildAt(mode), mode, mode);
    }

    @Test
    public void recordHearInEffectAndSaveNamed() throws Exception {
        tapRecord();
        Sound.hear(1600); // the microphone runs a little fast: its reads sleep whole milliseconds
        tapRecord();
        Screen.toast("停止录音");
        // Stopping a good take plays it back without any tap.
        Sound.hears(1000); // the take plays back by itself

        // The counters are cleared so that only the effect's playback is measured next.
        Sound.reset();
        tapEffect(1);
        Sound.hears(1000);
        GridView grid = activity.findViewById(R.id.change_voice_grid);
        TextView girl = grid.getChildAt(1).findViewById(R.id.item_text_normal);
        assertEquals("萝莉", girl.getText().toString());
        // Red marks the chosen effect.
        assertEquals(Color.RED, girl.getCurrentTextColor());

        activity.findViewById(R.id.voice_save).performClick();
        Screen.answer("hello");
        Screen.toast("保存成功");
        List<VofInfo> saved = VofManager.getInstance().getVoiceFileList();
        assertEquals(1, saved.size());
        assertEquals("hello", saved.get(0).name);
        assertEquals(1, saved.get(0).mode);
        // 1600 ms were heard and at least 1500 ms are required, which leaves room for the
        // fast-running microphone.
        assertTrue(saved.get(0).duration >= 1500);
        File take = new File(activity.getFilesDir(), "GarronexVoiceTmp.mp3");
        // The saved file equals the raw take byte for byte, so the effect is carried by the `mode`
        // field rather than in the audio.
        assertArrayEquals(Files.readAllBytes(take.toPath()), Files.readAllBytes(new File(saved.get(0).path).toPath()));
    }

    @Test
    public void effectsAndSavingNeedATakeLongerThanTheMinimum() throws Exception {
        assertEquals(View.GONE, activity.findViewById(R.id.voice_save).getVisibility());
        tapEffect(2);
        Screen.toast("请先录音");

        tapRecord();
        // Two taps in a row give a take far under the 1200 ms minimum.
        tapRecord(); // at once: far under 1200 ms
        Screen.toast("录音时间过短");
        tapEffect(2);
        Screen.toast("请先录音");
        // A take that is too short is never played back.
        assertEquals(0, Sound.played());
        assertEquals(View.GONE, activity.findViewById(R.id.voice_save).getVisibility());
    }

    @Test
    public void aShortTakeAfterAGoodOneCanBeNeitherPlayedNorSaved() throws Exception {
        tapRecord();
        Sound.hear(1500);
        tapRecord();
        Screen.toast("停止录音");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_save).getVisibility());
        // A short take after a good one replaces it, so the save button hides and effects are
        // refused again.
        tapRecord();
        tapRecord();
        Screen.toast("录音时间过短");
        assertEquals(View.GONE, activity.findViewById(R.id.voice_save).getVisibility());
        tapEffect(2);
        Screen.toast("请先录音");
    }

    @Test
    public void leavingWhileRecordingStopsTheRecorder() throws Exception {
        tapRecord();
        Sound.hear(300);
        controller.pause().stop().destroy();
        // The amount heard is sampled after destroy and again 300 ms later. Equal values prove
        // that the recorder stopped reading.
        long heard = Sound.heard();
        Thread.sleep(300);
        assertEquals(heard, Sound.heard());
    }

    @Test
    public void anEffectRefusedBeforeTheTakeIsNotTheOneSaved() throws Exception {
        // This tap is refused, so the selection must stay on mode 0.
        tapEffect(1);
        Screen.toast("请先录音");
        tapRecord();
        Sound.hear(1500);
        tapRecord();
        Screen.toast("停止录音");
        GridView grid = activity.findViewById(R.id.change_voice_grid);
        assertEquals(Color.RED, ((TextView) grid.getChildAt(0).findViewById(R.id.item_text_normal)).getCurrentTextColor());

        activity.findViewById(R.id.voice_save).performClick();
        Screen.answer("");
        Screen.toast("名称不能为空");
        // An empty name saves nothing, and the list stays null.
        assertNull(VofManager.getInstance().getVoiceFileList());
        activity.findViewById(R.id.voice_save).performClick();
        Screen.answer("原声");
        // The stored mode follows the highlighted cell (0), not the refused tap (1).
        assertEquals(0, VofManager.getInstance().getVoiceFileList().get(0).mode); // as shown: 正常
    }

    @Test
    public void refusedMicrophoneLeadsToTheSettings() {
        // The permission is denied before a new activity is built, because the activity asks for
        // it while starting.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        ChangeVoiceActivity asking = Robolectric.buildActivity(ChangeVoiceActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // The denial is fed back by hand, since Robolectric does not answer permission requests
        // itself.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("录音需要麦克风权限，请到“设置”>“应用”>“权限”中配置权限。",
                ((TextView) Screen.dialog().findViewById(R.id.dialog_content)).getText().toString());
        Screen.confirm();
        // Confirming the dialog sends the user to this app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(asking).getNextStartedActivity().getAction());
    }
}
