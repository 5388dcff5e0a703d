/*
 * Checks that a voice row stored in a named folder through PofManager comes back from
 * getPackageFileList with its class, id and fields intact. The test clears the stored folder list,
 * creates one folder, adds a single voice to it and reads the whole list back.
 */
package com.garronex.pof;

import static org.junit.Assert.assertEquals;

import com.garronex.infra.storage.KVStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.leancloud.LCObject;

@RunWith(RobolectricTestRunner.class)
public class PofManagerTest {

    @Test
    public void folderHoldsVoiceAndReadsBack() {
        PofManager pm = PofManager.getInstance();
        // Removing the stored list first leaves the folder created below as the only one, and the
        // size check of 1 relies on that.
        KVStorage.remove(pm.STORE_KEY_PACKAGE_INFOS);
        pm.savePackageFile(new PofInfo("我的收藏", new ArrayList<LCObject>(), 1));

        // a voice as a query returns it
        Map<String, Object> row = new HashMap<>();
        row.put("objectId", "v1");
        row.put("voiceName", "你好");
        row.put("voiceUrl", "https://files.example/v1.mp3");
        row.put("time", 2300);
        LCObject voice = new LCObject("VoiceInfo");
        voice.resetServerData(row);
        pm.updatePackageFile("我的收藏", Collections.singletonList(voice));

        List<PofInfo> folders = pm.getPackageFileList();
        assertEquals(1, folders.size());
        assertEquals("我的收藏", folders.get(0).name);
        assertEquals(1, folders.get(0).packageInfoList.size());
        LCObject back = folders.get(0).packageInfoList.get(0);
        assertEquals("v1", back.getObjectId());
        assertEquals("VoiceInfo", back.getClassName());
        assertEquals("你好", back.getString("voiceName"));
        assertEquals("https://files.example/v1.mp3", back.getString("voiceUrl"));
        // The duration comes back through getInt as 2300, so the stored number keeps its numeric
        // form after the round trip.
        assertEquals(2300, back.getInt("time"));
    }
}
