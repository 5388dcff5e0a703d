// Stand-in for the image selector library (com.donkingliang.imageselector): compresses picked images.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Scales each image down to at most 1280 px on its longer side and writes it as JPEG into the
 * app's cache; the new paths come back in the order given, on the main thread.
 */
public class CompressImageTask {
    private static final int MAX_SIDE = 1280;
    private static final CompressImageTask instance = new CompressImageTask();

    public static CompressImageTask get() {
        return instance;
    }

    public void compressImages(final Activity activity, final List<String> paths, final OnImagesResult result) {
        result.startCompress();
        final List<String> input = new ArrayList<>(paths);
        new Thread(() -> {
            final List<String> output = new ArrayList<>();
            try {
                File dir = new File(activity.getCacheDir(), "image_compress");
                dir.mkdirs();
                for (int i = 0; i < input.size(); i++) {
                    output.add(compress(input.get(i), new File(dir, System.currentTimeMillis() + "_" + i + ".jpg")));
                }
                activity.runOnUiThread(() -> result.resultFilesSucceed(output));
            } catch (IOException e) {
                e.printStackTrace();
                activity.runOnUiThread(result::resultFilesError);
            }
        }).start();
    }

    private static String compress(String path, File out) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    public interface OnImagesResult {
        void startCompress();

        void resultFilesSucceed(List<String> paths);

        void resultFilesError();
    }
}
