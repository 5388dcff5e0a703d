/*
 * Singleton that keeps every voice entry in one ArrayList in KVStorage, under the key held in
 * STORE_KEY_VOICE_INFOS, and owns a directory in the app's internal files folder. Each mutating
 * method reads the whole list, changes it in memory and writes the whole list back. The save
 * methods keep the list sorted with the newest startTime first, and index-based deletion uses that
 * order. Lookups and deletions match entry names, not files on disk.
 */
package com.garronex.vof;

import android.text.TextUtils;
import android.util.Log;

import com.garronex.MyApplication;
import com.garronex.infra.storage.KVStorage;
import com.garronex.infra.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VofManager implements IVofManager {
    private static final String TAG = "VofManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile VofManager instance;

    private String voiceDir;
    /**
     * Public and non-final, and every method reads it on each call, so changing it switches which
     * stored list is used.
     */
    public String STORE_KEY_VOICE_INFOS = "audio";

    /**
     * Builds voiceDir under getFilesDir and creates it once, when the singleton is first
     * requested.
     */
    private VofManager() {
        // internal app storage
        voiceDir = MyApplication.getContext().getFilesDir().getAbsolutePath() +
                File.separator + "garronex/VoiceChange/audio";
        FileUtil.createDir(voiceDir);
    }

    public static VofManager getInstance() {
        if (instance == null) {
            synchronized (VofManager.class) {
                if (instance == null) {
                    instance = new VofManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void syncVoiceFiles() {
    }

    /**
     * Replaces the stored list as given, without sorting it.
     */
    public void setVoiceFileList(List<VofInfo> voiceFileList) {
        KVStorage.put(STORE_KEY_VOICE_INFOS, voiceFileList);
    }

    @Override
    public int saveVoiceFile(VofInfo voiceInfo) {
        // The copy uses a fixed temporary path in the files folder. If it fails, the method
        // returns -1 before the stored list is read. On success the entry is stored with its
        // original path.
        String destFilePath = MyApplication.getContext().
                getFilesDir().getAbsolutePath() + "/GarronexVoiceTmp.mp3";
        if (!FileUtil.copyFile(destFilePath, voiceInfo.path)) {
            Log.d(TAG, "save voice file fail, copy file error:" + voiceInfo);
            return -1;
        }

        ArrayList<VofInfo> voiceFileList = KVStorage.get(STORE_KEY_VOICE_INFOS, null);
        int length = 0;
        if (voiceFileList == null) {
            length = 0;
        } else {
            length = voiceFileList.size();
        }

        // An existing list gets the entry appended and is sorted again, newest first. A missing or
        // empty list is replaced by a new list holding only this entry.
        if (length > 0) {
            voiceFileList.add(voiceInfo);
            Collections.sort(voiceFileList, new VofInfo.VofTimeDescComparator());
        } else {
            voiceFileList = new ArrayList<>();
            voiceFileList.add(voiceInfo);
        }

        // length is the old size, so this logs all but one of the entries now in the list.
        for (int i = 0; i < length; i++) {
            VofInfo info = voiceFileList.get(i);
            Log.d(TAG, "iter[" + i + "]=" + info);
        }

        KVStorage.put(STORE_KEY_VOICE_INFOS, voiceFileList);
        Log.d(TAG, "save voice file success, info:" + voiceInfo);
        return 0;
    }

    /**
     * Does the same list update as saveVoiceFile but skips the file copy, and always returns 0.
     */
    public int saveVoiceFileInfo(VofInfo voiceInfo) {
        ArrayList<VofInfo> voiceFileList = KVStorage.get(STORE_KEY_VOICE_INFOS, null);
        int length = 0;
        if (voiceFileList == null) {
            length = 0;
        } else {
            length = voiceFileList.size();
        }

        if (length > 0) {
            voiceFileList.add(voiceInfo);
            Collections.sort(voiceFileList, new VofInfo.VofTimeDescComparator());
        } else {
            voiceFileList = new ArrayList<>();
            voiceFileList.add(voiceInfo);
        }

        for (int i = 0; i < length; i++) {
            VofInfo info = voiceFileList.get(i);
            Log.d(TAG, "iter[" + i + "]=" + info);
        }

        KVStorage.put(STORE_KEY_VOICE_INFOS, voiceFileList);
        Log.d(TAG, "save voice file success, info:" + voiceInfo);
        return 0;
    }

    @Override
    public List<VofInfo> getVoiceFileList() {
        // Returns null when nothing has been stored yet, not an empty list.
        return KVStorage.get(STORE_KEY_VOICE_INFOS, null);
    }

    @Override
    public boolean isFileExist(String voiceName) {
        // Matches stored entry names only. A null or empty name, or an empty list, gives false.
        if (TextUtils.isEmpty(voiceName)) {
            Log.d(TAG, "check file failed, param is empty. voiceName:" + voiceName);
            return false;
        }

        ArrayList<VofInfo> voiceFileList = KVStorage.get(STORE_KEY_VOICE_INFOS, null);
        int length = 0;
        if (voiceFileList == null) {
            length = 0;
        } else {
            length = voiceFileList.size();
        }

        if (length == 0) {
            Log.d(TAG, "check file failed, list is empty. voiceName:" + voiceName);
            return false;
        }

        for (int i = 0; i < length; i++) {
            VofInfo info = voiceFileList.get(i);
            if (voiceName.equals(info.name)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void deleteVoiceFile(int index) {
        ArrayList<VofInfo> voiceFileList = KVStorage.get(STORE_KEY_VOICE_INFOS, null);
        int length = 0;
        if (voiceFileList == null) {
            length = 0;
        } else {
            length = voiceFileList.size();
        }

        if (length == 0) {
            Log.d(TAG, "delete voice file failed, list is empty. index:" + index);
            return;
        }

        // The index refers to the stored order, which is newest first for lists written by the
        // save methods. Out-of-range values are logged and ignored, and nothing is written back.
        if (index < 0 || index >= length) {
            Log.d(TAG, "delete voice file failed, param is empty. index:" + index);
            return;
        }
        // The int argument selects List.remove(int), so the entry is removed by position.
        voiceFileList.remove(index);

        KVStorage.put(STORE_KEY_VOICE_INFOS, voiceFileList);
    }

    @Override
    public void deleteVoiceFile(String voiceName) {
        if (TextUtils.isEmpty(voiceName)) {
            Log.d(TAG, "delete voice file failed, param is empty. voiceName:" + voiceName);
            return;
        }

        ArrayList<VofInfo> voiceFileList = KVStorage.get(STORE_KEY_VOICE_INFOS, null);
        int length = 0;
        if (voiceFileList == null) {
            length = 0;
        } else {
            length = voiceFileList.size();
        }

        if (length == 0) {
            Log.d(TAG, "delete voice file failed, list is empty. voiceName:" + voiceName);
            return;
        }

        for (int i = 0; i < length; i++) {
            VofInfo info = voiceFileList.get(i);
            if (voiceName.equals(info.name)) {
                // The break is needed because removal shifts later elements while length stays
                // unchanged, so continuing could read past the end. Only the first name match is
                // removed.
                voiceFileList.remove(info);
                break;
            }
        }

        // The list is written back even when no name matched. Only the stored entry is removed
        // here.
        KVStorage.put(STORE_KEY_VOICE_INFOS, voiceFileList);
    }

    @Override
    public String getVoiceDir() {
        return voiceDir;
    }
}
