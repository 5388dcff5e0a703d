package com.garronex.Floating;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.garronex.Data.State;

/**
 * Shows the small float window while the app is in the background and removes the windows when
 * it comes back, as long as the float switch is on and the overlay permission is granted. Checks
 * twice a second until stopped (BigFloatWindow 退出), so turning the switch on takes effect at
 * once. Needs State.init() to have run.
 */
public class FloatingService extends Service {
    /**
     * Milliseconds between checks; the check reposts itself at this rate even while the switch is
     * off.
     */
    private static final long CHECK_INTERVAL = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // Nothing to do while the switch is off; windows only exist while it is on.
            if (State.getInstance().isFloatOpen()) {
                if (MyWindowManager.isAppOnForeground(FloatingService.this)) {
                    MyWindowManager.removeSmallWindow();
                    MyWindowManager.removeBigWindow();
                } else if (!MyWindowManager.isWindowShowing()
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(FloatingService.this))) {
                    MyWindowManager.createSmallWindow(FloatingService.this);
                }
            }
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second startService must not start a second loop, so any pending check is dropped
        // first.
        handler.removeCallbacks(check);
        handler.post(check);
        // Not recreated after the system kills it; a new loop starts only with the next
        // startService.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }
}
