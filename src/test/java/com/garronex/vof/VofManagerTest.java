/*
 * Tests how VofManager saves, lists, renames and deletes voices against its store. fresh() drops
 * the singleton by reflection before each read, so every list comes back from storage as after a
 * restart. The single test first saves with no recorded take and then with one. It then renames an
 * entry through setVoiceFileList and deletes another, checking order, names, modes, paths and
 * durations after each step.
 */
package com.garronex.vof;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garronex.MyApplication;
import com.garronex.infra.storage.KVStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VofManagerTest {

    /** A new VofManager, as after a restart; its list comes from the store on disk. */
    private static VofManager fresh() throws Exception {
        // The private static field must keep the name "instance", or getDeclaredField throws and
        // every test fails.
        Field f = VofManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        return VofManager.getInstance();
    }

    private static String names(List<VofInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (VofInfo info : list) {
            // Each entry becomes its name followed by its mode, so a + 1 and b + 2 give "b2 a1";
            // trim drops the trailing space.
            sb.append(info.name).append(info.mode).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void savedVoiceIsListedRenamedDeletedAndKept() throws Exception {
        VofManager vm = fresh();
        KVStorage.remove(vm.STORE_KEY_VOICE_INFOS);
        File take = new File(MyApplication.getContext().getFilesDir(), "GarronexVoiceTmp.mp3");
        String dir = vm.getVoiceDir() + File.separator;

        // no take recorded: nothing saved
        assertEquals(-1, vm.saveVoiceFile(new VofInfo("a", dir + "a", 1, 1000, 3000, 2000)));
        assertNull(vm.getVoiceFileList());

        byte[] audio = {1, 2, 3, 4};
        try (FileOutputStream out = new FileOutputStream(take)) {
            out.write(audio);
        }
        // Once the take exists, each save returns 0 and copies the take's bytes to that entry's
        // path.
        assertEquals(0, vm.saveVoiceFile(new VofInfo("a", dir + "a", 1, 1000, 3000, 2000)));
        assertEquals(0, vm.saveVoiceFile(new VofInfo("b", dir + "b", 2, 5000, 6000, 1000)));
        assertArrayEquals(audio, Files.readAllBytes(new File(dir + "a").toPath()));
        // The list comes back newest first, so b, saved second, is listed before a.
        assertEquals("b2 a1", names(fresh().getVoiceFileList()));

        // rename the way the saved-voices list does it
        List<VofInfo> list = fresh().getVoiceFileList();
        // Index 1 is "a" because of the newest-first order; only the name changes in memory, and
        // setVoiceFileList is what stores it.
        list.get(1).name = "c";
        VofManager.getInstance().setVoiceFileList(list);
        assertTrue(fresh().isFileExist("c"));
        assertFalse(VofManager.getInstance().isFileExist("a"));

        VofManager.getInstance().deleteVoiceFile("b");
        List<VofInfo> kept = fresh().getVoiceFileList();
        assertEquals("c1", names(kept));
        // After the rename, "c" still points at a's file path and keeps its 2000 duration:
        // renaming changes only the name.
        assertEquals(dir + "a", kept.get(0).path);
        assertEquals(2000, kept.get(0).duration);
    }
}
