/*
 * A draggable floating icon that inflates float_small and takes its size from the icon's declared
 * layout params. It moves by editing the LayoutParams object that MyWindowManager hands over
 * through setParams and pushing them to the window manager on each move. A touch that ends where
 * it started swaps it for the big window.
 */
package com.garronex.Floating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melvalia.voicechange.R;
import com.garronex.Tool.MyUtil;

/**
 * 小的悬浮窗
 */
public class SmallFloatWindow extends LinearLayout	{

    private WindowManager windowManager;

    private WindowManager.LayoutParams mParams;

    /**
     * Raw position at the last handled event; each move adds only the distance travelled since
     * this point.
     */
    private float xInScreen;

    private float yInScreen;

    /**
     * Raw position at ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private float xDownInScreen;

    private float yDownInScreen;

    public int viewWidth;

    public int viewHeight;

    public SmallFloatWindow(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_small, this);
        View view = findViewById(R.id.small_icon);
        // These are the sizes declared in the layout, not measured ones, and MyWindowManager sizes
        // the window from them.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mParams.x += event.getRawX() - xInScreen;
                mParams.y += event.getRawY() - yInScreen;

                /**
                 *  上下左右的极限值处理
                 */
                if (mParams.x < -viewWidth / 2) {  //  左移
                    mParams.x = -viewWidth / 2;
                }
                // Up to half the icon may leave the left or right edge: with viewWidth 150 and
                // screenWidth 1080, x is held within -75 to 1005.
                if (mParams.x + viewWidth / 2 > MyWindowManager.screenWidth) {  //  右移
                    mParams.x = MyWindowManager.screenWidth - viewWidth / 2;
                }
                if (mParams.y <= 0) {  //  上移
                    mParams.y = 0;
                }
                // Vertically the whole icon stays on screen, and the bottom limit is the screen
                // height minus the status bar height.
                if (mParams.y + viewHeight > MyWindowManager.screenHeight - MyUtil.getStatusBarHeight(getContext())) {  //  下移
                    mParams.y = MyWindowManager.screenHeight - MyUtil.getStatusBarHeight(getContext()) - viewHeight;
                }
                windowManager.updateViewLayout(this, mParams);
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Exact float comparison: any move to a different point updates xInScreen and
                // yInScreen, which turns the touch into a drag.
                if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
                    openBigWindow();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    private void openBigWindow() {
        System.out.println("打开大悬浮窗");
        // The big window is added before the small one is removed; removeSmallWindow also drops
        // its params, so the icon comes back at its default spot.
        MyWindowManager.createBigWindow(getContext());
        MyWindowManager.removeSmallWindow();
    }
}
