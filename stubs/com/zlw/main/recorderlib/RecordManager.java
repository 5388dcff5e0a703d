// Stand-in for the recorder library (com.zlw.main.recorderlib): records the microphone with AudioRecord
// and encodes the take to MP3 with jump3r into the file the app sets.
package com.zlw.main.recorderlib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class RecordManager {

    public interface RecordSoundSizeListener {
        /**
         * @param soundSize 0..100
         */
        void onSoundSize(int soundSize);
    }

    private static final String TAG = "RecordManager";
    private static final int SAMPLE_RATE = 44100;
    private static final RecordManager INSTANCE = new RecordManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String recordFile;
    private volatile RecordSoundSizeListener soundSizeListener;
    private volatile boolean recording;
    private volatile boolean paused;
    private Thread thread;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * The MP3 file every take is written to (replaced on each start).
     */
    public void setRecordFile(String path) {
        recordFile = path;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        soundSizeListener = listener;
    }

    /**
     * Starts a new take; a take still running is finished first.
     */
    public synchronized void start() {
        stop();
        final String path = recordFile;
        recording = true;
        paused = false;
        thread = new Thread(() -> record(path), TAG);
        thread.start();
    }

    /**
     * Returns once the MP3 file is complete.
     */
    public synchronized void stop() {
        recording = false;
        if (thread != null) {
            try {
                thread.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    private void record(String path) {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 8192));
        short[] pcm = new short[2048];
        byte[] mp3 = new byte[(int) (1.25 * pcm.length) + 7200];
        try (OutputStream out = new FileOutputStream(path)) {
            Mp3Encoder encoder = new Mp3Encoder(SAMPLE_RATE);
            audioRecord.startRecording();
            while (recording) {
                int n = audioRecord.read(pcm, 0, pcm.length);
                if (n < 0) {
                    break;
                }
                if (n == 0 || paused) {
                    continue;
                }
                out.write(mp3, 0, encoder.encode(pcm, n, mp3));
                reportSoundSize(pcm, n);
            }
            out.write(mp3, 0, encoder.flush(mp3));
        } catch (Exception e) {
            Log.e(TAG, "record failed: " + e);
        } finally {
            audioRecord.release();
        }
    }

    private void reportSoundSize(short[] pcm, int n) {
        final RecordSoundSizeListener listener = soundSizeListener;
        if (listener == null) {
            return;
        }
        double sum = 0;
        for (int i = 0; i < n; i++) {
            sum += pcm[i] * (double) pcm[i];
        }
        double db = 20 * Math.log10(Math.max(1, Math.sqrt(sum / n)));
        final int size = (int) Math.min(100, db * 100 / 90);
        mainHandler.post(() -> listener.onSoundSize(size));
    }

    /**
     * Mono 16-bit PCM to MP3 through jump3r's encoder core (its javax.sound front end is not on Android).
     */
    private static final class Mp3Encoder {
        private final Lame lame = new Lame();
        private final LameGlobalFlags flags;
        private int[] samples = new int[0];

        Mp3Encoder(int sampleRate) {
            GainAnalysis ga = new GainAnalysis();
            BitStream bs = new BitStream();
            Presets presets = new Presets();
            QuantizePVT qupvt = new QuantizePVT();
            Quantize qu = new Quantize();
            VBRTag vbr = new VBRTag();
            Version version = new Version();
            ID3Tag id3 = new ID3Tag();
            Reservoir rv = new Reservoir();
            Takehiro tak = new Takehiro();
            MPGLib mpg = new MPGLib();
            Interface intf = new Interface();
            Common common = new Common();
            lame.setModules(ga, bs, presets, qupvt, qu, vbr, version, id3, mpg);
            bs.setModules(ga, mpg, version, vbr);
            id3.setModules(bs, version);
            presets.setModules(lame);
            qu.setModules(bs, rv, qupvt, tak);
            qupvt.setModules(tak, rv, lame.enc.psy);
            rv.setModules(bs);
            tak.setModules(qupvt);
            vbr.setModules(lame, bs, version);
            mpg.setModules(intf, common);
            intf.setModules(vbr, common);

            flags = lame.lame_init();
            flags.num_channels = 1;
            flags.in_samplerate = sampleRate;
            flags.mode = MPEGMode.MONO;
            flags.brate = 64;
            flags.quality = 7;
            flags.bWriteVbrTag = false;
            id3.id3tag_init(flags);
            flags.write_id3tag_automatic = false;
            if (lame.lame_init_params(flags) < 0) {
                throw new IllegalStateException("mp3 encoder init failed");
            }
        }

        int encode(short[] pcm, int n, byte[] out) {
            if (samples.length < n) {
                samples = new int[n];
            }
            for (int i = 0; i < n; i++) {
                samples[i] = pcm[i] << 16;
            }
            return Math.max(0, lame.lame_encode_buffer_int(flags, samples, samples, n, out, 0, out.length));
        }

        int flush(byte[] out) {
            int n = Math.max(0, lame.lame_encode_flush(flags, out, 0, out.length));
            lame.lame_close(flags);
            return n;
        }
    }
}
