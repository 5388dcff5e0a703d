// Stand-in for the image selector library's preview (com.donkingliang.imageselector): opens the image preview.
package com.donkingliang.imageselector.preview;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.donkingliang.imageselector.entity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {
    public enum IndicatorType { Dot }

    private final Activity activity;
    private final Bundle args = new Bundle();

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> list) {
        args.putParcelableArrayList(GPreviewFragment.DATA, new ArrayList<IThumbViewInfo>(list));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        args.putInt(GPreviewFragment.INDEX, index);
        return this;
    }

    /**
     * The type argument is ignored in this stub, so the preview always draws its row of dots.
     */
    public GPreviewBuilder setType(IndicatorType type) {
        return this;
    }

    /** Shows the images full screen from the current index; needs a FragmentActivity. */
    public void start() {
        GPreviewFragment fragment = new GPreviewFragment();
        fragment.setArguments(args);
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "gpreview");
    }
}
