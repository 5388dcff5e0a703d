/*
 * Checks that RecorderManager, given a config with a folder and a file name, points its
 * MediaRecorder at that file inside getRecordDirectory(). The private mRecorder field is read by
 * reflection so that the Robolectric shadow can report the output path, and the take is stopped at
 * the end.
 */
package com.garronex.recorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecorderManagerTest {
    @Test
    public void recordsIntoTheConfiguredFolderUnderTheConfiguredName() throws Exception {
        RecorderConfig config = new RecorderConfig();
        config.path = "takes";
        config.tmpFileName = "take.mp3";
        RecorderManager manager = RecorderManager.getInstance();
        manager.setRecorderConfig(config);
        manager.startRecord();
        Field recorder = RecorderManager.class.getDeclaredField("mRecorder");
        recorder.setAccessible(true);
        assertEquals(manager.getRecordDirectory() + File.separator + "take.mp3",
                shadowOf((MediaRecorder) recorder.get(manager)).getOutputPath());
        manager.stopRecord();
    }
}
