/*
 * Contract for a recorder that takes listeners, starts and stops recording, and accepts a config.
 */
package com.garronex.recorder;

public interface IRecorderManager {
    public void registerListener(RecorderListener listener);
    public void unregisterListener(RecorderListener listener);


    public void startRecord();
    public void stopRecord();
    public void setRecorderConfig(RecorderConfig config);

}
