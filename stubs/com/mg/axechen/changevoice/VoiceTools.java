// Stand-in for the voice-changer player library (com.mg.axechen.changevoice): decodes the MP3 with JLayer,
// applies the chosen effect to the samples and plays them through AudioTrack.
package com.mg.axechen.changevoice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class VoiceTools {

    private static final String TAG = "VoiceTools";
    private static final Object LOCK = new Object();
    /**
     * Bumped by every start and stop; a player goes on only while it holds the current number.
     */
    private static int current;
    private static volatile boolean paused;

    /**
     * Plays the file with effect mode 0 normal, 1 girl, 2 uncle, 3 horror, 4 funny, 5 ethereal;
     * blocks until it ends or is stopped, and stops whatever played before.
     */
    public static void startPlay(String path, int mode) {
        int id;
        synchronized (LOCK) {
            id = ++current;
            paused = false;
        }
        int[] rate = new int[1];
        short[] pcm;
        try {
            pcm = decode(path, rate);
        } catch (Exception e) {
            Log.e(TAG, "decode failed: " + path + " " + e);
            return;
        }
        if (pcm.length > 0 && isCurrent(id)) {
            play(effect(pcm, rate[0], mode), rate[0], id);
        }
    }

    public static void stopPlay() {
        synchronized (LOCK) {
            current++;
            paused = false;
        }
    }

    public static void setPause(boolean pause) {
        paused = pause;
    }

    public static boolean isPause() {
        return paused;
    }

    private static boolean isCurrent(int id) {
        synchronized (LOCK) {
            return id == current;
        }
    }

    /**
     * Mono samples of the whole file; rate[0] gets the sample rate.
     */
    private static short[] decode(String path, int[] rate) throws Exception {
        short[] out = new short[1 << 16];
        int size = 0;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            Bitstream bitstream = new Bitstream(in);
            Decoder decoder = new Decoder();
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer frame = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                int channels = frame.getChannelCount();
                short[] buf = frame.getBuffer();
                int len = frame.getBufferLength();
                rate[0] = frame.getSampleFrequency();
                if (size + len > out.length) {
                    out = Arrays.copyOf(out, Math.max(out.length * 2, size + len));
                }
                for (int i = 0; i + channels - 1 < len; i += channels) {
                    out[size++] = channels == 2 ? (short) ((buf[i] + buf[i + 1]) / 2) : buf[i];
                }
                bitstream.closeFrame();
            }
        }
        return Arrays.copyOf(out, size);
    }

    private static short[] effect(short[] pcm, int rate, int mode) {
        switch (mode) {
            case 1:
                return pitch(pcm, 1.5, rate);
            case 2:
                return pitch(pcm, 0.7, rate);
            case 3:
                return tremolo(pitch(pcm, 0.6, rate), rate, 6);
            case 4:
                return speed(pcm, 1.6);
            case 5:
                return echo(pcm, rate, 0.2, 0.5);
            default:
                return pcm;
        }
    }

    /**
     * Pitch by ratio at the same length: two taps on a sliding delay line, cross-faded.
     */
    private static short[] pitch(short[] in, double ratio, int rate) {
        int window = rate / 16;
        short[] out = new short[in.length];
        double delay = 0;
        for (int i = 0; i < in.length; i++) {
            delay = (delay + 1 - ratio + window) % window;
            double delay2 = (delay + window / 2.0) % window;
            double g1 = Math.sin(Math.PI * delay / window);
            double g2 = Math.sin(Math.PI * delay2 / window);
            out[i] = clip(sample(in, i - delay) * g1 * g1 + sample(in, i - delay2) * g2 * g2);
        }
        return out;
    }

    /**
     * Faster and higher by factor (plain resampling).
     */
    private static short[] speed(short[] in, double factor) {
        short[] out = new short[(int) (in.length / factor)];
        for (int i = 0; i < out.length; i++) {
            out[i] = clip(sample(in, i * factor));
        }
        return out;
    }

    private static short[] tremolo(short[] in, int rate, double hz) {
        short[] out = new short[in.length];
        for (int i = 0; i < in.length; i++) {
            out[i] = clip(in[i] * (0.6 + 0.4 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return out;
    }

    /**
     * Repeating echo every seconds, each repeat decay as loud; one second of tail is added.
     */
    private static short[] echo(short[] in, int rate, double seconds, double decay) {
        int d = (int) (rate * seconds);
        float[] y = new float[in.length + rate];
        short[] out = new short[y.length];
        for (int i = 0; i < y.length; i++) {
            y[i] = (i < in.length ? in[i] : 0) + (i >= d ? (float) (y[i - d] * decay) : 0);
            out[i] = clip(y[i] * 0.7);
        }
        return out;
    }

    private static double sample(short[] in, double pos) {
        if (pos < 0) {
            return 0;
        }
        int i = (int) pos;
        if (i + 1 >= in.length) {
            return i < in.length ? in[i] : 0;
        }
        double f = pos - i;
        return in[i] * (1 - f) + in[i + 1] * f;
    }

    private static short clip(double v) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
    }

    private static void play(short[] pcm, int rate, int id) {
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 8192);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        byte[] chunk = new byte[4096];
        try {
            track.play();
            int pos = 0;
            while (pos < pcm.length && isCurrent(id)) {
                if (paused) {
                    if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        track.pause();
                    }
                    Thread.sleep(20);
                    continue;
                }
                if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    track.play();
                }
                int n = Math.min(chunk.length / 2, pcm.length - pos);
                for (int k = 0; k < n; k++) {
                    chunk[2 * k] = (byte) pcm[pos + k];
                    chunk[2 * k + 1] = (byte) (pcm[pos + k] >> 8);
                }
                int written = track.write(chunk, 0, n * 2);
                if (written < 0) {
                    break;
                }
                pos += written / 2;
            }
            if (isCurrent(id)) {
                // stop() lets what is buffered play out
                track.stop();
                long end = System.currentTimeMillis() + bufferSize * 500L / rate;
                while (isCurrent(id) && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "play failed: " + e);
        } finally {
            track.release();
        }
    }
}
