/*
 * Static helpers for log storage: they report whether external storage is mounted, return its root
 * directory only when it is, and make sure a directory exists.
 */
package com.garronex.infra.log;

import android.os.Environment;

import java.io.File;

class LogFileUtil {

    /********************************************************************************************************************
     * FILE UTIL
     ********************************************************************************************************************/

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getExternalStorageDir() {
        return hasExternalStorage() ? Environment.getExternalStorageDirectory() : null;
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        // An existing path counts as success even when it is a file; otherwise mkdirs creates the
        // directory along with any missing parents.
        return dir.exists() ? true : dir.mkdirs();
    }

}
