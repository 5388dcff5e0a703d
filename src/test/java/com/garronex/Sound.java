package com.garronex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** The microphone (a 440 Hz tone in real time, through ShadowAudioRecord) and the speaker (AudioTrack output). */
public final class Sound {
    public static final int RATE = 44100;
    /**
     * on() replaces this with a fresh counter each time.
     */
    private static AtomicLong heard = new AtomicLong();
    private static final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private static final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        // Written from whichever thread the track writes on; guarded by the same lock as the
        // reads.
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };

    private Sound() {
    }

    /** Feeds the microphone and listens to the speaker; call from @Before. */
    public static void on() {
        heard = LeanStub.microphone();
        ShadowAudioTrack.addAudioDataListener(speaker);
        reset();
    }

    /** Call from @After. */
    public static void off() {
        ShadowAudioTrack.removeAudioDataListener(speaker);
        ShadowAudioRecord.clearSource();
    }

    public static void reset() {
        synchronized (played) {
            played.reset();
        }
    }

    /** Samples sent to the speaker since the last reset. */
    public static int played() {
        synchronized (played) {
            // Counts 16-bit samples: two bytes each.
            return played.size() / 2;
        }
    }

    /** Samples the microphone has delivered. */
    public static long heard() {
        return heard.get();
    }

    /** Runs the main looper until the microphone has delivered this many ms of sound. */
    public static void hear(long ms) throws InterruptedException {
        // For example, 600 ms waits for 44100 * 600 / 1000 = 26460 samples more than already
        // heard.
        long until = heard.get() + RATE * ms / 1000;
        LeanStub.until(() -> heard.get() >= until);
    }

    /** Runs the main looper until the speaker has played more than this many ms of sound since the last reset. */
    public static void hears(long ms) throws InterruptedException {
        LeanStub.until(() -> played() > RATE * ms / 1000);
    }

    /**
     * Streams a 1.5 s clip (ready after 100 ms) at this url with {@code play}: twice, the second while the
     * first prepares, then once more after it ended. Each player must be let go when the next one comes.
     */
    public static void oneAtATime(String url, Runnable play) {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        // A 1500 ms clip that takes 100 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1500, 100));
        play.run();
        play.run();
        // 2 s covers the 100 ms preparation plus the 1500 ms of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first player was released when the second one started.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, players.get(1).getState());
        play.run();
        // The third call releases the second player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }
}
