/*
 * Shows a short toast; the caller must be on a Looper thread, normally the main thread.
 */
package com.garronex.infra.util;

import android.content.Context;
import android.widget.Toast;

public class UiHelper {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
