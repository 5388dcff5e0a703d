package com.garronex.infra.util;

import android.os.HandlerThread;
import android.os.Looper;

public class HandlerUtil {

    private static HandlerThread sCommonThread;

    /**
     * Looper of one shared background thread, started on first use.
     */
    public static synchronized Looper getCommonLooper() {
        // synchronized so that two first callers start only one thread.
        if (sCommonThread == null) {
            sCommonThread = new HandlerThread("common");
            sCommonThread.start();
        }
        // getLooper blocks until the new thread has prepared its looper.
        return sCommonThread.getLooper();
    }
}
