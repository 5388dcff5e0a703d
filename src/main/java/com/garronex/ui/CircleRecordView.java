/*
 * Custom view that fills a circle in the app's main color, centered in its bounds and sized to its
 * shorter side. Each of the four constructors builds the same anti-aliased paint. The view
 * therefore looks the same whether it is created in code or inflated from XML with or without a
 * style.
 */
package com.garronex.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.melvalia.voicechange.R;

public class CircleRecordView extends View {
    /**
     * Built in every constructor, so onDraw never finds it null.
     */
    private Paint mPaint;
    public CircleRecordView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.main_color));
    }

    public CircleRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.main_color));
    }

    public CircleRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.main_color));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.main_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // These are integer halves: a 300x201 view gives radius 100 centred at (150, 100), so the
        // circle stays inside the smaller dimension.
        int radius  = Math.min(width, height)/2;
        // 画一个圆型
        canvas.drawCircle(width/2, height/2, radius, mPaint);
    }
}
