package com.garronex.infra.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.melvalia.voicechange.R;

/**
 * Recording wave: a few sine lines whose height follows the last volume given (0-100) and whose
 * phase moves while the view is resumed.
 */
public class RecordView extends View {

    private static final int LINES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float volume;
    private float shownVolume;
    private float phase;
    private boolean running;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(context.getResources().getColor(R.color.colorPrimary));
    }

    public void setVolume(int volume) {
        // Clamps to 0-100, then scales to 0..1: 40 gives 0.4, 150 gives 1.0, and -5 gives 0.
        this.volume = Math.max(0, Math.min(100, volume)) / 100f;
    }

    public void onResume() {
        running = true;
        // Starts the frame loop; onDraw re-posts itself while running is true.
        postInvalidateOnAnimation();
    }

    public void onPause() {
        // Only stops re-posting, so the wave freezes after the frame in progress.
        running = false;
    }

    public void stopAnim() {
        running = false;
        volume = 0;
        shownVolume = 0;
        // One last frame is drawn at the 5% floor, and no more follow because running is false.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        float mid = getHeight() / 2f;
        // Eases toward the last volume so the wave does not jump between callbacks.
        shownVolume += (volume - shownVolume) * 0.2f;
        // Keeps a visible line at silence: with height 200, mid is 100 and amp is at least 5.
        float amp = mid * Math.max(0.05f, shownVolume);
        for (int l = 0; l < LINES; l++) {
            // The three lines get alpha 255, 185 and 115 and amplitude factors 1, 0.7 and 0.4.
            paint.setAlpha(255 - l * 70);
            float a = amp * (1f - l * 0.3f);
            path.reset();
            for (int x = 0; x <= w; x += 4) {
                // Edges taper to zero so the lines meet at the sides.
                double t = (double) x / Math.max(1, w);
                double env = Math.sin(Math.PI * t);
                // Two full sine periods across the width, with each line shifted by its index in
                // radians.
                float y = (float) (mid + a * env * Math.sin(2 * Math.PI * 2 * t + phase + l));
                if (x == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            canvas.drawPath(path, paint);
        }
        if (running) {
            phase += 0.15f;
            postInvalidateOnAnimation();
        }
    }
}
