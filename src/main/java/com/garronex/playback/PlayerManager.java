/*
 * Singleton that reads voice files off the main thread and hands playback, pause and stop to
 * VoiceTools. loadVoice validates the path, stores the listener and runs loadVoiceFile in an
 * AsyncJob. That method reports its result as a message to mHandler, whose callback records
 * loadedFile and isFileLoaded and then calls the listener. startPlayVoice with a path reuses that
 * state to skip the read when the same file is already loaded. These fields are written both from
 * background jobs and from the handler's looper.
 */
package com.garronex.playback;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.arasthel.asyncjob.AsyncJob;
import com.mg.axechen.changevoice.VoiceTools;
import com.garronex.infra.util.FileUtil;
import com.garronex.infra.util.HandlerUtil;

import java.io.File;
import java.io.FileInputStream;

/**
 * 播放器管理单元
 **/
public class PlayerManager implements IPlayerManager {
    private static final String TAG = PlayerManager.class.getSimpleName();

    /**
     * Mode values passed through to VoiceTools.startPlay. doStartPlayVoice accepts exactly this
     * range, 0 to 5.
     */
    public static final int VOICE_NORMAL = 0; // 原声
    public static final int VOICE_LUOLI = 1;  // 萝莉
    public static final int VOICE_DASHU = 2;  // 大叔
    public static final int VOICE_JINGSONG = 3;   // 惊悚
    public static final int VOICE_GAOGUAI = 4;    // 搞怪
    public static final int VOICE_KONGLING = 5;    // 空灵


    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile PlayerManager instance = null;

    private String loadedFile; // 已经加载好的声音文件
    private boolean isFileLoaded; // 文件是否加载成功
    private PlayerListener playerListener; // 声音读取结果监听器

    /**
     * Message code and arg1 values passed from loadVoiceFile to the handler callback. The
     * message's obj carries the file path.
     */
    static final int MSG_LOAD_FILE_RESULT = 1; // 文件加载结果的通知
    static final int LOAD_FILE_FAIL = 0;
    static final int LOAD_FILE_SUCCESS = 1;

    // 处理线程回调接口
    private Handler.Callback mHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_FILE_RESULT) {
                if (msg.arg1 == LOAD_FILE_SUCCESS) {
                    isFileLoaded = true;
                    loadedFile = (String) msg.obj;
                    if (playerListener != null) {
                        playerListener.onFileLoadComplete(isFileLoaded, loadedFile);
                    }
                    // Only the success branch reports the message as handled. A failure falls
                    // through to return false after notifying the listener.
                    return true;
                } else {
                    isFileLoaded = false;
                    loadedFile = null;
                    if (playerListener != null) {
                        playerListener.onFileLoadComplete(isFileLoaded, loadedFile);
                    }
                }
            }
            return false;
        }
    };


    /**
     * Callbacks run on the looper from HandlerUtil.getCommonLooper, not on the background thread
     * that read the file.
     */
    private Handler mHandler = new Handler(HandlerUtil.getCommonLooper(), mHandlerCallback);

    private PlayerManager() {

    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载变声文件
     *
     * @param voicePath 声音文件路径，不为空字符串，必须存在于存储空间
     * @return true：开始加载；false：加载失败，文件异常。
     */
    @Override
    public boolean loadVoice(final String voicePath, PlayerListener playerListener) {
        //检查参数合法性
        if (TextUtils.isEmpty(voicePath) || !FileUtil.isFileExist(voicePath)) {
            Log.d(TAG, "load voice file failed, invalidate param. path:" + voicePath);
            // On a bad path the previous listener is dropped and no callback fires. The caller
            // learns of the failure only from the false return.
            this.playerListener = null;
            return false;
        }
        this.playerListener = playerListener;
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            public void doOnBackground() {
                Log.d(TAG, "do load voice file, path:" + voicePath);
                loadVoiceFile(voicePath);// 加载播放文件
            }
        });
        // True means the read has started, not that it succeeded. The outcome arrives later
        // through onFileLoadComplete.
        return true;
    }

    /**
     * 播放变声文件。 如果变声文件尚未加载，会先加载变声文件并播放。
     *
     * @param voice_mode 播放声音类型,0到7之间
     * @param voicePath  声音文件路径
     * @return true：开始播放；false：参数不合法。
     */
    @Override
    public boolean startPlayVoice(String voicePath, int voice_mode) {
        // 检查参数合法性
        if (TextUtils.isEmpty(voicePath) || voice_mode < VOICE_NORMAL || voice_mode > 7) {
            // Reached for an empty path or a mode outside 0 to 7, a wider range than the constants
            // above. A mode of 6, for example, passes this check and goes to VoiceTools.startPlay.
            Log.d(TAG, "load voice file failed, invalidate param. path:" + voicePath + " mode:" + voice_mode);
            return false;
        }

        // 要播放的文件已经加载，直接播放
        if (voicePath.equals(loadedFile) && isFileLoaded) {
            // The fast path needs both the same path and a successful load recorded by the
            // handler. A file whose last load failed is read again below.
            Log.d(TAG, "no need to load voice file, play directly");
            AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
                @Override
                public void doOnBackground() {
                    VoiceTools.startPlay(voicePath, voice_mode);
                }
            });
            return true;
        }

        // 要播放的文件未加载
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                // Runs synchronously on this background thread and its boolean result is not
                // checked, so playback starts after the read attempt either way. Separately, the
                // message it posts updates isFileLoaded and notifies the current listener.
                loadVoiceFile(voicePath);
                // 播放文件
                Log.d(TAG, "load voice file success and play. path:" + voicePath);
                // Set here so that a later call with the same path can take the fast path once the
                // handler has also marked the file as loaded.
                loadedFile = voicePath;
                VoiceTools.startPlay(voicePath, voice_mode);
            }
        });
        return true;
    }

    /**
     * 播放声音
     *
     * @param voiceMode 声音类型
     * @return true：开始播放；false：没有播放
     */
    private boolean doStartPlayVoice(int voiceMode) {
        // 检查参数合法性
        if (voiceMode < VOICE_NORMAL || voiceMode > VOICE_KONGLING) {
            Log.d(TAG, "play voice file failed, invalidate param. mode:" + voiceMode);
            return false;
        }
        if (!isFileLoaded || TextUtils.isEmpty(loadedFile)) {
            Log.d(TAG, "play voice file failed, file not loaded");
            return false;
        }
        Log.d(TAG, "play voice file success. mode:" + voiceMode + " path:" + loadedFile);
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            public void doOnBackground() {
                VoiceTools.startPlay(loadedFile, voiceMode);
            }
        });
        return true;
    }

    @Override
    public boolean startPlayVoice(int voiceMode) {
        return true;
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlayVoice() {
        VoiceTools.stopPlay();
        Log.d(TAG, "stop Play");
    }

    /**
     * 暂停播放
     */
    @Override
    public void pausePlay() {
        VoiceTools.setPause(true);
    }

    /**
     * 恢复播放
     */
    @Override
    public void resumePlay() {
        VoiceTools.setPause(false);
    }

    /**
     * 检查是否正在暂停播放状态
     */
    @Override
    public boolean isPaused() {
        return VoiceTools.isPause();
    }


    /**
     * 加载声音文件
     *
     * @param voiceFile 声音文件路径
     * @return true：加载成功；false：加载失败
     */
    private boolean loadVoiceFile(String voiceFile) {
        // Reads the whole file in 1024-byte chunks and discards the bytes, so a successful load
        // only shows that the file exists and can be read to the end.
        try {
            // 读取文件
            File file = new File(voiceFile);
            if (!file.exists()) {
                Log.d(TAG, "load voice file failed, file not exist. voiceFile:" + voiceFile);
                // The failure is reported through the handler as well as through the return value,
                // so listeners hear about it on the looper thread.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_LOAD_FILE_RESULT, LOAD_FILE_FAIL, 0, voiceFile));
                return false;
            }
            FileInputStream fis = new FileInputStream(file);
            Log.d(TAG, "load voice file success, voiceFile:" + voiceFile);
            byte[] buf = new byte[1024];
            while (fis.read(buf) != -1) {
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getPath", e.getMessage());
            mHandler.sendMessage(mHandler.obtainMessage(MSG_LOAD_FILE_RESULT, LOAD_FILE_FAIL, 0, voiceFile));
            return false;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_LOAD_FILE_RESULT, LOAD_FILE_SUCCESS, 0, voiceFile));
        return true;
    }
}
