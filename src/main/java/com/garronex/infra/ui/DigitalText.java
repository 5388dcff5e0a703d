/*
 * TextView that draws its text in the digital-7.ttf font from the assets fonts folder. The
 * Typeface lives in a static field that every instance shares.
 */
package com.garronex.infra.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.File;

public class DigitalText extends AppCompatTextView {

    static  Typeface tf= null;

    public DigitalText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){

        // The first instance loads it from assets, and later views reuse it.
        if(tf ==null){
            String fontName = "fonts" + File.separator + "digital-7.ttf";
            tf = Typeface.createFromAsset(context.getAssets(), fontName);
        }

        this.setTypeface(tf);
    }
}
