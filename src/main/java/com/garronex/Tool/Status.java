package com.garronex.Tool;

/**
 * Recorder / player state of the record screens.
 */
public enum Status {
    /**
     * name() and valueOf() use these lowercase names exactly as written.
     */
    noRecord, isRecord, stopRecord, isPlay, stopPlay
}
