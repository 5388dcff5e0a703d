package com.garronex.playback;

/**
 * Playback contract: a file is loaded first and reported through PlayerListener, then played in a
 * chosen voice mode.
 */
public interface IPlayerManager {
    /**
     * 加载待播放声音
     *
     * @param voicePath      待播放声音路径
     * @param playerListener 声音文件加载监听器
     * @return true：加载成功；false：加载失败
     */
    boolean loadVoice(String voicePath, PlayerListener playerListener);

    /**
     * 播放声音
     *
     * @return true：播放成功；false：播放失败
     */
    boolean startPlayVoice(int voiceMode);

    /**
     * 停止播放
     */
    void stopPlayVoice();

    /**
     * 播放声音 变声,read原音文件，播放变音的
     *
     * @param voicePath 声音路径
     */
    boolean startPlayVoice(String voicePath, int voice_mode);

    /**
     * 暂停播放
     */
    void pausePlay();

    /**
     * 恢复播放
     */
    void resumePlay();

    /**
     * 是否处在暂停播放状态
     *
     * @return true：是；false：不是
     */
    boolean isPaused();
}
