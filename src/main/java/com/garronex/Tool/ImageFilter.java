/*
 * Shrinks a bitmap, blurs it with RenderScript's built-in Gaussian blur, and returns the smaller
 * blurred copy.
 */
package com.garronex.Tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class ImageFilter {
    /**
     * Shrink factor applied before blurring: a 1000 by 500 bitmap is blurred at 400 by 200, which
     * costs less and blurs more per unit of radius.
     */
    private static final float BITMAP_SCALE = 0.4f;

    /**
     * The radius must lie in the range ScriptIntrinsicBlur accepts, above 0 and at most 25.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {

        // 用需要创建高斯模糊bitmap创建一个空的bitmap
        int width = Math.round(bitmap.getWidth() * BITMAP_SCALE);
        int height = Math.round(bitmap.getHeight() * BITMAP_SCALE);
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // A copy of the scaled input, used only as a same-sized buffer for the result.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        // Treats each pixel as four 8-bit channels.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        //设置渲染的模糊程度
        blurScript.setRadius(radius);
        // 设置intput的Allocation
        blurScript.setInput(tmpIn);
        // 将结果写到output的Allocation中
        blurScript.forEach(tmpOut);
        //将结果copy到outBitmap中
        tmpOut.copyTo(outputBitmap);
        // The native script, allocations and context are freed once the result is copied out.
        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return outputBitmap;
    }
}
