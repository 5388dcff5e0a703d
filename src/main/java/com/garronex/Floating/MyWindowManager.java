/*
 * Keeps at most one small and one big floating overlay window on screen through static fields.
 * Each window's layout params are built on first creation, and view and params are dropped
 * together on removal, so the next window starts from its default position again. getWindowManager
 * lazily fetches the system window service and refreshes the public screenWidth and screenHeight
 * on every call; the create methods call it before reading those sizes, and SmallFloatWindow reads
 * them while dragging. It also turns the VofManager voice list into items, plays a clip after
 * State's delay through PlayerManager or a shared MediaPlayer, and reports whether the app's
 * process is in the foreground.
 */
package com.garronex.Floating;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.garronex.Data.PackageData;
import com.garronex.Data.State;
import com.garronex.MyApplication;
import com.garronex.playback.PlayerManager;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofItemInfo;
import com.garronex.vof.VofManager;

import java.io.IOException;
import java.util.List;

/**
 * Only static members, so every caller shares the same windows, params and player.
 */
public class MyWindowManager {
    /**
     * 悬浮小窗口类
     */
    private static SmallFloatWindow smallWindow;

    /**
     * Set in createBigWindow and cleared in removeBigWindow; isWindowShowing treats any non-null
     * value as a window on screen.
     */
    private static BigFloatWindow bigWindow;
    /**
     * 小悬浮窗的参数
     */
    private static WindowManager.LayoutParams smallWindowParams;

    /**
     * Cleared together with bigWindow on removal, so each reopened big window gets newly computed,
     * centered params.
     */
    private static WindowManager.LayoutParams bigWindowParams;

    private static WindowManager.LayoutParams detailWindowParams;
    /**
     * 系统窗口服务
     */
    private static WindowManager mWindowManager;


    /**
     * 手机屏幕的宽度 px
     */
    public static int screenWidth;
    /**
     * 手机屏幕的高度 px
     */
    public static int screenHeight;

    public static PackageData favorites;

    /**
     * 创建小窗口
     */
    public static void createSmallWindow(Context context) {

        // Called first for its side effect: it refreshes screenWidth and screenHeight, which the
        // default position below reads.
        WindowManager windowManager = getWindowManager();
        if (smallWindow == null) {
            smallWindow = new SmallFloatWindow(context);
            if (smallWindowParams == null) {
                smallWindowParams = new WindowManager.LayoutParams();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    smallWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else{
                    smallWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                smallWindowParams.format = PixelFormat.RGBA_8888;
                // NOT_FOCUSABLE leaves key input with whatever is underneath, NOT_TOUCH_MODAL lets
                // touches outside the window pass through, and LAYOUT_NO_LIMITS lets the window
                // extend past the screen edge, which the drag limits in SmallFloatWindow rely on.
                smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallWindowParams.width = smallWindow.viewWidth;
                smallWindowParams.height = smallWindow.viewHeight;
                // Default spot is flush with the right edge at mid-height: on a 1080x1920 display
                // with a 150 px icon, x = 930 and y = 960.
                smallWindowParams.x = screenWidth - smallWindow.viewWidth;
                smallWindowParams.y = screenHeight / 2;
            }
            // The window keeps this same params object and edits its x and y while dragging, so it
            // has to be handed over before any touch arrives.
            smallWindow.setParams(smallWindowParams);

            windowManager.addView(smallWindow, smallWindowParams);
        }
    }

    /**
     * 移除小悬浮窗
     */
    public static void removeSmallWindow() {
        if (smallWindow != null) {
            WindowManager windowManager = getWindowManager();
            windowManager.removeView(smallWindow);
            smallWindow = null;
            smallWindowParams = null;
        }
    }

    public static void createBigWindow(Context context) {
        WindowManager windowManager = getWindowManager();
        if (bigWindow == null) {
            bigWindow = new BigFloatWindow(context);
            if (bigWindowParams == null) {
                bigWindowParams = new WindowManager.LayoutParams();

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    bigWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else{
                    bigWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }

                bigWindowParams.format = PixelFormat.RGBA_8888;
                bigWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                // Two thirds of the screen wide and centered: with screenWidth 1080, width = 1080
                // / 3 * 2 = 720 and x = 540 - 360 = 180; y centers the view's own height the same
                // way.
                bigWindowParams.width = screenWidth / 3 * 2;
                bigWindowParams.height = bigWindow.viewHeight;
                bigWindowParams.x = screenWidth / 2 - bigWindowParams.width / 2;
                bigWindowParams.y = screenHeight / 2 - bigWindowParams.height / 2;
            }

            windowManager.addView(bigWindow, bigWindowParams);
            bigWindow.setParams(bigWindowParams);
        }
    }

    /**
     * 将大悬浮窗从屏幕上移除。
     *
     */
    public static void removeBigWindow() {
        if (bigWindow != null) {
            WindowManager windowManager = getWindowManager();
            windowManager.removeView(bigWindow);
            bigWindow = null;
            bigWindowParams = null;
        }
    }

    /**
     * 是否有悬浮窗(包括小悬浮窗和大悬浮窗)显示在屏幕上。
     *
     * @return 有悬浮窗显示在桌面上返回true，没有的话返回false。
     */
    public static boolean isWindowShowing() {
        return smallWindow != null || bigWindow != null;
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    public static WindowManager getWindowManager() {
        // Uses the application context, so the cached service is not tied to any one Activity.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        }

        // Sizes are read again on every call rather than cached, so they follow the current
        // display, for example after a rotation.
        Display defaultDisplay = mWindowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        return mWindowManager;
    }

    /**
     * Returns null, not an empty list, when VofManager gives no list or an empty one, so callers
     * must check for null; otherwise the items come from VofItemInfo.generateVofItemInfos.
     */
    public static List<VofItemInfo> getVoiceData() {
        int size;
        List<VofInfo> vofInfoList = VofManager.getInstance().getVoiceFileList();
        if (vofInfoList == null) {
            size = 0;
        } else {
            size = vofInfoList.size();
        }
        if (size > 0) {
            return VofItemInfo.generateVofItemInfos(vofInfoList);
        } else {
            return null;
        }
    }
    /**
     * Player used by the single-argument playVoice; each call points it at a new instance.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Time at which prepareAsync was called, read by the prepared listener to work out how much of
     * the delay is left.
     */
    private static long start;
    /**
     * Hands playback to PlayerManager after State's delay in milliseconds. The no-argument Handler
     * binds to the calling thread's Looper, so this must run on a thread that has one, such as the
     * main thread; each call posts its own task.
     */
    public static void playVoice(final String url, int vofId) {
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(() -> PlayerManager.getInstance().startPlayVoice(url, vofId) , State.getInstance().getDelay());
    }

    public static void playVoice(String url) {
            if(mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            }
            // A fresh player is created for each url and the field then refers to it.
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(url);  //设置数据源
                mediaPlayer.prepareAsync();  //准备开始
                start = System.currentTimeMillis();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // With a delay of 3000 ms and a 1000 ms preparation, start() is posted 2000 ms later;
            // if preparation took at least as long as the delay, it starts at once. It starts the
            // player that got ready (mp), not the field, which a newer clip may have replaced.
            mediaPlayer.setOnPreparedListener((mp -> {
                long current = System.currentTimeMillis();
                if((current - start) >= State.getInstance().getDelay() ){
                    mp.start();
                } else {
                    android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(() -> mp.start() , State.getInstance().getDelay() - (current - start));
                }

            }));
    }

    /**
     * True only when a running process whose name equals the package name has
     * IMPORTANCE_FOREGROUND; a null process list counts as not in the foreground.
     */
    public static boolean isAppOnForeground(Context context) {  //判断应用是否在前台

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
