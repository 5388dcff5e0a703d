/*
 * Writes verbose log lines under one fixed tag; concatenation turns a null info into "null".
 */
package com.garronex.Tool;

import android.util.Log;

public class MyLog {
    public static void log(String info){
        Log.v("kw_voice",""+info);
    }
}
