// Stand-in for the image selector library (com.donkingliang.imageselector): tells the app's own image copies apart.
package com.donkingliang.imageselector.utils;

import android.content.Context;

public class ImageUtil {
    /**
     * True for an image this picker wrote into the app's cache (where a cropped image would
     * land); such a file is read straight from its path.
     */
    public static boolean isCutImage(Context context, String path) {
        return path != null && path.startsWith(context.getCacheDir().getAbsolutePath());
    }
}
