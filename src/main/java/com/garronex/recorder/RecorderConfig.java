/*
 * Holds the recording directory, relative to external storage, and the output file name.
 */
package com.garronex.recorder;

public class RecorderConfig {
    public String path;
    public String tmpFileName;
}
