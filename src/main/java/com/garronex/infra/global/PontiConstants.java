package com.garronex.infra.global;

import android.Manifest;

public class PontiConstants {

    /**
     * Permissions the recording screen asks for before it records.
     */
    public static String[] RecordingPerms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
