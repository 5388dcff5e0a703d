// Stand-in for the app maker's SDK helpers (com.perfectgames.mysdk.Util): plain Toasts and the settings page.
package com.perfectgames.mysdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.garronex.MyApplication;

public class Util {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showRedToast(String text) {
        showToast(text);
    }

    public static void showGreenToast(String text) {
        showToast(text);
    }

    public static void showYellowToast(String text) {
        showToast(text);
    }

    public static void showBlueToast(String text) {
        showToast(text);
    }

    public static void showRedToastWithIcon(String text, int drawableId) {
        showToast(text);
    }

    /** Opens this app's page in the system settings, where permissions are granted. */
    public static void showPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Callers include network callbacks, so the Toast is always made on the main looper.
    private static void showToast(final String text) {
        mainHandler.post(() -> Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show());
    }
}
