// Stand-in for the image selector library's preview (com.donkingliang.imageselector): told when a preview image is set.
package com.donkingliang.imageselector.loader;

public interface MySimpleTarget {
    void onResourceReady();
}
