package com.garronex.playback;

/**
 * 播放控制监听器必须继承的接口，需要实现声音文件加载监听接口。
 **/
public interface PlayerListener {
    /**
     * 文件加载完成回调
     *
     * @param success  是否加载成功
     * @param fileName 加载的文件，失败时为null
     */
    void onFileLoadComplete(boolean success, String fileName);
}
