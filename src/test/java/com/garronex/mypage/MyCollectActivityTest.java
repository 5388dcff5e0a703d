/*
 * Tests MyCollectActivity, the list of saved voice folders, opened the way the home page opens it.
 * Folders live in PofManager's store, and State.updatePackageInfo is called after each store
 * change so State's copy matches it. noFolders empties both before every test and folder seeds
 * one. New folders are made through the add button and the text dialog that Screen.answer fills
 * in.
 */
package com.garronex.mypage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCObject;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.Screen;
import com.garronex.Seed;
import com.garronex.home.MainActivity;
import com.garronex.home.PacketActivityTest;
import com.garronex.infra.storage.KVStorage;
import com.garronex.pof.PofInfo;
import com.garronex.pof.PofManager;
import com.melvalia.voicechange.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
    private MyCollectActivity activity;
    private RecyclerView list;

    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @Before
    public void noFolders() {
        KVStorage.remove(PofManager.getInstance().STORE_KEY_PACKAGE_INFOS);
        // Refreshes State after the store is cleared, so State no longer carries folders from
        // earlier tests.
        State.getInstance().updatePackageInfo();
    }

    /** A saved folder of voices, as collected from a pack (each voice plays from its url). */
    public static void folder(String name, String... voices) {
        List<LCObject> list = new ArrayList<>();
        for (String voice : voices) {
            // Each voice becomes a VoiceInfo LCObject whose server data is set directly, with id-
            // plus the name as objectId and a time of 2300.
            Map<String, Object> row = new HashMap<>();
            row.put("objectId", "id-" + voice);
            row.put("voiceName", voice);
            row.put("voiceUrl", "https://files.example/" + voice + ".mp3");
            row.put("time", 2300);
            LCObject lc = new LCObject("VoiceInfo");
            lc.resetServerData(row);
            list.add(lc);
        }
        PofManager.getInstance().savePackageFile(new PofInfo(name, list, 1));
        State.getInstance().updatePackageInfo();
    }

    /** 我的收藏 opened from the home page's favourites icon. */
    public static MyCollectActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The favourites icon starts the folder screen; its Intent is taken from the queue and
        // used to build MyCollectActivity, so the extras are the ones the home page sends.
        main.findViewById(R.id.img_fav).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MyCollectActivity.class, intent).setup().get();
    }

    private void open() {
        activity = openFromHome();
        list = activity.findViewById(R.id.c_recycler);
    }

    @Test
    public void listsFoldersCreatesOneAndOpensOne() throws Exception {
        folder("常用", "甲", "乙");
        open();
        assertEquals("[常用]", Seed.texts(list, R.id.c_name).toString());
        // The count label reads 共, then the number of voices, then 条.
        assertEquals("[共2条]", Seed.texts(list, R.id.c_num).toString());

        activity.findViewById(R.id.addBtn).performClick();
        // The new name is trimmed, and the folder is added after the existing one, with no voices.
        Screen.answer(" 游戏 ");
        Screen.toast("收藏夹创建成功");
        assertEquals("[常用, 游戏]", Seed.texts(list, R.id.c_name).toString());
        assertEquals("[共2条, 共0条]", Seed.texts(list, R.id.c_num).toString());
        // The stored folders, shown as name:voices, include the new one empty.
        assertEquals("常用:甲,乙 游戏:", PacketActivityTest.folders());

        Seed.row(list, R.id.c_name, "游戏").performClick();
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManageActivity.class.getName(), manage.getComponent().getClassName());
        // ManageActivity gets the folder's index in the list, 1 for the second row.
        assertEquals(1, manage.getExtras().getInt("position"));
    }

    @Test
    public void newFolderNeedsAShortUniqueNameAndAtMostTen() throws Exception {
        folder("常用");
        open();
        activity.findViewById(R.id.addBtn).performClick();
        // Each refused answer leaves the dialog open, so the next answer goes to the same dialog:
        // empty, thirteen characters, then a name that collides once trimmed.
        Screen.answer("");
        Screen.toast("名称不能为空");
        Screen.answer("一二三四五六七八九十一二三");
        Screen.toast("名称不能超过12个字");
        Screen.answer("常用 ");
        Screen.toast("收藏夹名称已存在");
        // The first pass reuses the still-open dialog; later passes tap add again. 夹2 to 夹10 make
        // nine folders, ten with 常用, and 夹11 is refused.
        for (int i = 2; i <= 11; i++) {
            if (i > 2) activity.findViewById(R.id.addBtn).performClick();
            Screen.answer("夹" + i);
            Screen.toast(i <= 10 ? "收藏夹创建成功" : "收藏夹数量超过限制");
        }
        assertEquals(10, Seed.texts(list, R.id.c_name).size());
        assertEquals(10, PofManager.getInstance().getPackageFileList().size());
    }
}
