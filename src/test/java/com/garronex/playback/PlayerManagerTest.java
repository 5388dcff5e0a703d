/*
 * Records a take from a simulated microphone, plays it back through PlayerManager and measures
 * what reaches the Robolectric audio track. The speaker listener collects every written PCM byte
 * into played under its lock, and can slow each write to mimic a device. play resets played,
 * starts playback and polls until the output stops growing, and pitchOf estimates frequency from
 * sign changes.
 */
package com.garronex.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garronex.LeanStub;
import com.garronex.MyApplication;
import com.zlw.main.recorderlib.RecordManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    private static final int RATE = 44100;
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * Volatile because the test thread sets it while playback writes read it.
     */
    private volatile long writeDelayMs;
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
        // Sleeping after each write paces playback, which the early-stop check depends on.
        sleep(writeDelayMs);
    };

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(speaker);
        // Both are registered on ShadowAudioTrack and ShadowAudioRecord rather than on an
        // instance, so they are cleared for later tests.
        ShadowAudioRecord.clearSource();
    }

    /** Plays the file and returns the samples sent to the speaker once it goes quiet. */
    private short[] play(String path, int mode) {
        synchronized (played) {
            played.reset();
        }
        assertTrue(PlayerManager.getInstance().startPlayVoice(path, mode));
        int last = -1;
        // Polls every 300 ms, up to 100 times (30 s), and stops once output exists and did not
        // grow between two polls.
        for (int i = 0; i < 100; i++) {
            sleep(300);
            int size = played.size();
            if (size > 0 && size == last) {
                break;
            }
            last = size;
        }
        byte[] b = played.toByteArray();
        short[] s = new short[b.length / 2];
        for (int i = 0; i < s.length; i++) {
            // Little-endian 16-bit samples: the low byte is masked to 0..255 and the high byte
            // keeps its sign; bytes 0x34, 0x12 give 0x1234 = 4660.
            s[i] = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
        }
        return s;
    }

    /** Zero crossings per second over the middle half. */
    private static double pitchOf(short[] s) {
        int crossings = 0;
        // Only the middle half is counted, skipping the start and end of the clip.
        for (int i = s.length / 4 + 1; i < s.length * 3 / 4; i++) {
            if ((s[i - 1] < 0) != (s[i] < 0)) {
                crossings++;
            }
        }
        // Each cycle has two crossings, and the span lasts s.length/2/RATE seconds. A 440 Hz tone
        // over 44100 samples gives about 440 crossings in 22050 samples: 440 / 2 / 0.5 = 440.
        return crossings / 2.0 / (s.length / 2.0 / RATE);
    }

    @Test
    public void recordedTakePlaysInTwoModesAndStops() {
        // the microphone hears a 440 Hz tone, delivered in real time
        AtomicLong heard = LeanStub.microphone();
        RecordManager.getInstance().start();
        // Waits for 66150 samples (1.5 s at 44100) with a cap of 10 s.
        for (int i = 0; i < 100 && heard.get() < RATE * 3 / 2; i++) {
            sleep(100); // 1.5 s of sound heard, however long the encoder takes to start
        }
        RecordManager.getInstance().stop();
        File take = new File(MyApplication.getContext().getFilesDir(), "GarronexVoiceTmp.mp3");
        assertTrue(take.length() > 4000);

        ShadowAudioTrack.addAudioDataListener(speaker);
        short[] normal = play(take.getPath(), PlayerManager.VOICE_NORMAL);
        // Normal mode plays as many samples as the microphone delivered, within 3000.
        assertEquals(heard.get(), normal.length, 3000);
        assertEquals(440, pitchOf(normal), 20);

        short[] girl = play(take.getPath(), PlayerManager.VOICE_LUOLI);
        // The girl voice keeps the same length but raises 440 Hz to about 660, a ratio of 1.5.
        assertEquals(normal.length, girl.length);
        assertEquals(660, pitchOf(girl), 40);

        // played at speaker pace, then stopped early
        writeDelayMs = 40;
        synchronized (played) {
            played.reset();
        }
        PlayerManager.getInstance().startPlayVoice(take.getPath(), PlayerManager.VOICE_NORMAL);
        sleep(500);
        PlayerManager.getInstance().stopPlayVoice();
        // The 200 ms wait lets a write already in progress finish before the count is taken; 500
        // ms later the count must not have grown, and it must be under three quarters of the full
        // take.
        sleep(200);
        int atStop = played.size() / 2;
        sleep(500);
        assertEquals(atStop, played.size() / 2);
        assertTrue(atStop > 0 && atStop < normal.length * 3 / 4);
    }
}
