// Stand-in for the image selector library's preview (com.donkingliang.imageselector): one image to preview.
package com.donkingliang.imageselector.entity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    /** Where the thumbnail sits on screen. */
    Rect getBounds();
}
