/*
 * Robolectric tests of the floating bubble and panel that FloatingService shows. Backgrounding is
 * faked by setting the process importance in the shadow ActivityManager and advancing the main
 * looper. Windows are read from the shadow window manager. Local playback is seen as bytes written
 * to ShadowAudioTrack, and streamed playback as ShadowMediaPlayer state. Each test starts with
 * stored voices and folders removed, the float switch on, overlay permission granted and the
 * service created and started. tearDown removes both windows, the audio listener and the recording
 * source so none of them carries into the next test.
 */
package com.garronex.Floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.leancloud.LCObject;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.home.MainActivity;
import com.garronex.infra.storage.KVStorage;
import com.garronex.playback.PlayerManager;
import com.garronex.pof.PofInfo;
import com.garronex.pof.PofManager;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofManager;
import com.melvalia.voicechange.R;
import com.zlw.main.recorderlib.RecordManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/** D1: with the float switch on, the app in the background shows the bubble; tap → panel; play a voice. */
@RunWith(RobolectricTestRunner.class)
public class FloatingServiceTest {
    /**
     * Adds up the bytes written to any AudioTrack while speaker is registered; zero means nothing
     * has played yet.
     */
    private final AtomicInteger played = new AtomicInteger();
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.addAndGet(data.length);

    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @Before
    public void floatOn() {
        KVStorage.remove(VofManager.getInstance().STORE_KEY_VOICE_INFOS); // saved voices and folders outlive a test
        KVStorage.remove(PofManager.getInstance().STORE_KEY_PACKAGE_INFOS);
        State.getInstance().updatePackageInfo();
        State.getInstance().switchFloat(true);
        ShadowSettings.setCanDrawOverlays(true);
        // The service is created and started last, after the float switch and overlay permission
        // are set.
        Robolectric.buildService(FloatingService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        MyWindowManager.removeBigWindow();
        MyWindowManager.removeSmallWindow();
        ShadowAudioTrack.removeAudioDataListener(speaker);
        ShadowAudioRecord.clearSource();
    }

    /** The app goes to the background (or comes back); the service looks twice a second. */
    private static void inBackground(boolean background) {
        Application app = RuntimeEnvironment.getApplication();
        // A single process entry named after the app: IMPORTANCE_CACHED stands for background and
        // IMPORTANCE_FOREGROUND for in front.
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = background ? RunningAppProcessInfo.IMPORTANCE_CACHED : RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        // Advancing the looper by 500 ms lets one of the service's checks run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(MyWindowManager.getWindowManager())).getViews();
    }

    /** Taps the bubble (down and up on one spot) and returns the panel that opens. */
    private static BigFloatWindow tapBubble() {
        assertEquals(1, windows().size());
        View bubble = windows().get(0);
        assertTrue(bubble instanceof SmallFloatWindow);
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 300, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 40, 300, 0));
        // Still one window after the tap, and it is the panel, so the bubble was replaced rather
        // than joined by a second window.
        assertEquals(1, windows().size());
        return (BigFloatWindow) windows().get(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Records about half a second of a tone and saves it as a changed voice, as the voice changer does. */
    private static void saveVoice(String name, int mode) {
        AtomicLong heard = LeanStub.microphone();
        RecordManager.getInstance().start();
        // Polls every 100 ms, at most 100 times (10 s), until heard reaches 44100 / 2.
        for (int i = 0; i < 100 && heard.get() < 44100 / 2; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        RecordManager.getInstance().stop();
        VofManager vm = VofManager.getInstance();
        // The voice's path is the voice directory plus its name; saveVoiceFile must return 0.
        assertEquals(0, vm.saveVoiceFile(new VofInfo(name, vm.getVoiceDir() + File.separator + name, mode, 1000, 1500, 500)));
    }

    @Test
    public void bubbleInBackgroundOpensPanelThatPlaysASavedVoiceAfterTheDelay() throws Exception {
        saveVoice("boom", PlayerManager.VOICE_LUOLI);
        // Runs the main-thread work posted by the save before the window checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyWindowManager.isWindowShowing()); // the app is in front
        inBackground(true);
        BigFloatWindow panel = tapBubble();

        ListView folders = panel.findViewById(R.id.float_list);
        // Folder row 0 is the local voices entry, and its count of 1 is the single voice just
        // saved.
        View local = folders.getAdapter().getView(0, null, folders);
        assertEquals("本地变声语音", text(local, R.id.float_item_name));
        assertEquals("1", text(local, R.id.float_item_num));

        panel.findViewById(R.id.voice_delay).performClick();
        ListView delays = panel.findViewById(R.id.float_delay_list);
        // Delay row 2 selects 2000 ms, which must reach State and the panel's delay label.
        delays.getAdapter().getView(2, null, delays).performClick();
        assertEquals(2000, State.getInstance().getDelay());
        assertEquals("延迟2秒播放", text(panel, R.id.tv_delay));

        folders.performItemClick(null, 0, 0);
        ListView voices = panel.findViewById(R.id.float_detail_list);
        assertEquals(View.VISIBLE, voices.getVisibility());
        assertEquals("boom", text(voices.getAdapter().getView(0, null, voices), R.id.float_item_name));
        ShadowAudioTrack.addAudioDataListener(speaker);
        voices.performItemClick(null, 0, 0);
        // Advancing 1900 ms stays short of the 2000 ms delay; the next 100 ms reaches it, and
        // until then waits for the first written bytes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, played.get()); // not before the delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        LeanStub.until(() -> played.get() > 0);
    }

    @Test
    public void panelCollapsesEntersTheAppAndExitsAndFloatLeavesWhenTheAppIsBack() {
        inBackground(true);
        // Collapse turns the panel back into the bubble, so the next tapBubble finds a single
        // bubble window again.
        tapBubble().findViewById(R.id.float_collapse).performClick();
        BigFloatWindow panel = tapBubble();

        panel.findViewById(R.id.float_enter).performClick();
        // Enter launches MainActivity and leaves the bubble, not the panel, on screen.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(windows().get(0) instanceof SmallFloatWindow);

        inBackground(false);
        // Once the app is back in front, no float window is left.
        assertFalse(MyWindowManager.isWindowShowing());

        inBackground(true);
        tapBubble().findViewById(R.id.float_exit).performClick();
        assertFalse(MyWindowManager.isWindowShowing());
        // Exit both removes the windows and stops FloatingService.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(FloatingService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void savedFoldersAreListedAndOnlyAFullOneOpensToStreamItsVoice() {
        LCObject voice = new LCObject("VoiceInfo");
        Map<String, Object> row = new HashMap<>();
        row.put("objectId", "v1");
        row.put("voiceName", "开黑");
        row.put("voiceUrl", "https://files.example/kaihei.mp3");
        row.put("time", 1500);
        // resetServerData fills the object as if it had been fetched, without any request.
        voice.resetServerData(row);
        // "空的" stays without voices, while "游戏" gets the one voice through updatePackageFile.
        PofManager.getInstance().savePackageFile(new PofInfo("空的", new ArrayList<LCObject>(), 1));
        PofManager.getInstance().savePackageFile(new PofInfo("游戏", new ArrayList<LCObject>(), 1));
        PofManager.getInstance().updatePackageFile("游戏", Collections.singletonList(voice));
        State.getInstance().init(); // the next start reads the folders
        // Registers 1500 ms of media for the URL so the shadow player can prepare it; players
        // collects each shadow in creation order, so indexes 0, 1 and 2 match successive taps.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://files.example/kaihei.mp3"), new ShadowMediaPlayer.MediaInfo(1500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        inBackground(true);
        BigFloatWindow panel = tapBubble();
        ListView folders = panel.findViewById(R.id.float_list);
        // Three rows: local voices at 0, then the two folders in the order they were saved.
        assertEquals(3, folders.getAdapter().getCount());
        View empty = folders.getAdapter().getView(1, null, folders);
        View game = folders.getAdapter().getView(2, null, folders);
        assertEquals("空的 0 游戏 1", text(empty, R.id.float_item_name) + " " + text(empty, R.id.float_item_num)
                + " " + text(game, R.id.float_item_name) + " " + text(game, R.id.float_item_num));
        folders.performItemClick(null, 0, 0); // no voices of my own yet
        // Clicking the empty folder leaves the folder list showing.
        folders.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, folders.getVisibility());

        folders.performItemClick(null, 2, 2);
        ListView voices = panel.findViewById(R.id.float_detail_list);
        assertEquals("游戏", text(panel, R.id.float_detail_name));
        assertEquals("开黑", text(voices.getAdapter().getView(0, null, voices), R.id.float_item_name));
        voices.performItemClick(null, 0, 0);
        // after the delay (1 s by default), less the time the stream took to prepare
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The first player streams the folder voice's URL and has started.
        assertEquals(DataSource.toDataSource("https://files.example/kaihei.mp3"), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // tapped twice within the delay: each clip starts when its own delay is up
        voices.performItemClick(null, 0, 0);
        // Runs the first tap's posted work before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        voices.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Players 1 and 2 have both started, so the second tap did not cancel the first.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(2).getState());
    }
}
