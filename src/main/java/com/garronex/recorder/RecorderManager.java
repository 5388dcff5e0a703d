/*
 * Process-wide singleton that records microphone audio with MediaRecorder to one fixed file built
 * from the current config. The constructor installs a default config, and setRecorderConfig
 * creates the record directory under external storage if it is missing. startRecord stops any
 * active recorder, deletes the previous file and starts a new recorder. stopRecord stops and
 * releases it. At most one recorder is held in mRecorder at a time.
 */
package com.garronex.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.garronex.infra.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class RecorderManager implements IRecorderManager {

    private static final String TAG = "RecorderManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile RecorderManager instance;

    private MediaRecorder mRecorder;
    private RecorderConfig mConfig;

    private AudioRecord mAudioRecord;
    private static final int AUDIO_SAMPLE_RATE = 48000;
    /*
     * CHANNEL_IN_STEREO：双声道
     */
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_STEREO;
    /*
     * ENCODING_PCM_16BIT所有的android系统都支持
     */
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    /*
     * 音频源：主麦克风
     */
    private static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;


    /**
     * Goes through setRecorderConfig so the default record directory is created, if missing, as
     * soon as the singleton is first built.
     */
    private RecorderManager() {
        RecorderConfig config = new RecorderConfig();
        config.path = "garronex/VoiceChange/audio";
        config.tmpFileName = "GarronexVoiceTmp.mp3";
        setRecorderConfig(config);
    }

    public static RecorderManager getInstance() {
        if (instance == null) {
            synchronized (RecorderManager.class) {
                if (instance == null) {
                    instance = new RecorderManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void setRecorderConfig(RecorderConfig config) {
        // mConfig must be assigned first because getRecordDirectory reads mConfig.path; a null
        // config fails there.
        mConfig = config;
        String path = getRecordDirectory();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        Log.d(TAG, "set recorder config:" + config + " file:" + file.getAbsolutePath());
    }

    public void registerListener(RecorderListener listener) {
    }

    public void unregisterListener(RecorderListener listener) {
    }

    public void startRecord() {
        doStartRecording();
    }

    public void stopRecord() {
        doStopRecording();
    }


    public String getRecordDirectory() {
        // Example: with an external storage root of /sdcard and the default config, this gives
        // /sdcard/garronex/VoiceChange/audio.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mConfig.path;
    }

    private String getRecordNewFile() {
        return getRecordDirectory() + File.separator + mConfig.tmpFileName;
    }

    private void doAudioStartRecording() {

        //根据采样率,采样精度,单双通道来得到frame的大小。
        int bufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_FORMAT); //计算最小缓冲区

        mAudioRecord = new AudioRecord(AUDIO_SOURCE,
                AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_FORMAT, bufferSize);


    }


    private void doStartRecording() {

        // Starting while a recorder is active stops and releases that recorder first, so only one
        // MediaRecorder is held at a time.
        if(mRecorder != null) {
            Log.d(TAG, "doStartRecording , but stop first.");
            doStopRecording();
        }

        String filename = getRecordNewFile();

        // The same file name is reused, so each recording replaces the previous one.
        FileUtil.deleteFile(filename);
        Log.d(TAG, "doStartRecording filename:" + filename);

        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, then prepare before start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(filename);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            mRecorder.prepare();
            mRecorder.start();

        } catch (IOException e) {
            // An IOException from prepare is printed and not rethrown, so startRecord still
            // returns normally.
            e.printStackTrace();
        }
    }

    private void doStopRecording() {
        // Makes stopRecord a no-op when nothing is recording, including repeated calls.
        if(mRecorder == null) {
            return;
        }

        Log.d(TAG, "doStopRecording");

        // stop() throws if nothing was recorded; catching here still lets the recorder be released
        // and the field be cleared.
        try {
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecorder.release();

        // Clearing the field lets the next start create a new recorder without trying to stop this
        // released one.
        mRecorder = null;
    }
}
