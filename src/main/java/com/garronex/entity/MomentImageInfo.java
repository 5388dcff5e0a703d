/*
 * Carries one moment image to the preview library as an IThumbViewInfo. MomentData creates it from
 * a url, and the preview side fills in the thumbnail bounds later. Both fields travel through
 * Parcels.
 */
package com.garronex.entity;

import android.graphics.Rect;
import android.os.Parcel;

import com.donkingliang.imageselector.entity.IThumbViewInfo;

/**
 * One image of a moment: its url and, once shown, the bounds of its thumbnail on screen (read by
 * the full-screen preview).
 */
public class MomentImageInfo implements IThumbViewInfo {
    private String url;
    /**
     * Null until setBounds is called.
     */
    private Rect mBounds;

    public MomentImageInfo(String url) {
        this.url = url;
    }

    protected MomentImageInfo(Parcel in) {
        // Reads in the same order writeToParcel writes: url first, then bounds.
        url = in.readString();
        mBounds = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(mBounds, flags);
    }

    public static final Creator<MomentImageInfo> CREATOR = new Creator<MomentImageInfo>() {
        @Override
        public MomentImageInfo createFromParcel(Parcel in) {
            return new MomentImageInfo(in);
        }

        @Override
        public MomentImageInfo[] newArray(int size) {
            return new MomentImageInfo[size];
        }
    };
}
