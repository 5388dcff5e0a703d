/*
 * Static helpers over java.io.File for existence checks, directory creation, deletion and a
 * buffered copy; the copy reports an IOException as false rather than throwing.
 */
package com.garronex.infra.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * True if the path already exists or was made.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        // mkdirs also creates missing parents; a path that already exists as a plain file still
        // returns true.
        return dir.exists() || dir.mkdirs();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A missing file counts as deleted and returns true; delete() on a non-empty directory
        // fails and returns false.
        return !file.exists() || file.delete();
    }

    /**
     * Copies from into to, replacing it; false when either side fails.
     */
    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
