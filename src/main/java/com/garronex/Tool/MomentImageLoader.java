/*
 * Lets the image selector library show pictures through Glide, with a loading icon on error, and
 * forwards the library's stop and memory-clear calls to Glide.
 */
package com.garronex.Tool;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.loader.IZoomMediaLoader;
import com.donkingliang.imageselector.loader.MySimpleTarget;
import com.melvalia.voicechange.R;

public class MomentImageLoader implements IZoomMediaLoader {


    @Override
    public void displayImage(Fragment fragment, String url, ImageView imageView, MySimpleTarget simpleTarget) {
        Glide.with(fragment)
                .load(url)
                .error(R.drawable.icon_loading)
                 .into(imageView);
        // Glide loads asynchronously, so this callback runs as soon as the request is queued,
        // before the image is shown.
        simpleTarget.onResourceReady();
    }

    @Override
    public void displayGifImage(Fragment fragment, String url, ImageView imageView, MySimpleTarget simpleTarget) {
        // GIFs go through the same Glide call as still images.
        Glide.with(fragment)
                .load(url)
                .error(R.drawable.icon_loading)
                .into(imageView);
        simpleTarget.onResourceReady();
    }

    @Override
    public void onStop(Fragment fragment) {
        Glide.with(fragment).onStop();
    }

    @Override
    public void clearMemory(Context c) {
        Glide.get(c).clearMemory();
    }
}
