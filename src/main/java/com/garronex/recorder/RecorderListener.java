/*
 * Callbacks for recording state changes and progress updates, both passed as ints.
 */
package com.garronex.recorder;

public interface RecorderListener {

    void onRecordingStateChanged(int oldState, int newState);

    void onRecordingUpdate(int loopTimes);

}
