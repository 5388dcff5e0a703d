// Stand-in for the recorder library's MP3 helper (com.zlw.main.recorderlib): duration read by MediaMetadataRetriever.
package com.zlw.main.recorderlib.recorder.mp3;

import android.media.MediaMetadataRetriever;

public class Mp3Utils {

    /**
     * Duration in milliseconds, 0 when the file can't be read.
     */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
