/*
 * Contract for saving, listing, name-checking and deleting stored voice entries, and for reporting
 * their storage directory.
 */
package com.garronex.vof;

import java.util.List;

public interface IVofManager {
    void syncVoiceFiles();

    int saveVoiceFile(VofInfo info);

    List<VofInfo> getVoiceFileList();

    boolean isFileExist(String name);

    void deleteVoiceFile(int index);

    void deleteVoiceFile(String voiceName);

    String getVoiceDir();
}
