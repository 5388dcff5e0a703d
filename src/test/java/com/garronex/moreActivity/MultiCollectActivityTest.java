/*
 * Tests MultiCollectActivity, which chooses several voices of one pack and adds them to a local
 * folder. Before each test the stored folders are removed and State is reloaded. A pack with
 * voices 甲, 乙 and 丙 is then created and its detail page opened, and the intent its collect button
 * starts launches the screen under test. Tests make folders through PofManager, choose rows and
 * open the collect sheet. They then check the toast, whether the screen finishes, and the folder
 * contents through PacketActivityTest.folders().
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCObject;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.Screen;
import com.garronex.Seed;
import com.garronex.home.PacketActivity;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiCollectActivityTest {
    private MultiCollectActivity activity;
    private RecyclerView list;
    private LCObject pack;

    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    /** The pack 甲 乙 丙 opened from its detail page's 批量收藏; no folders yet. */
    @Before
    public void open() throws Exception {
        // Starting each test with no folders keeps the folder indexes and the folders() string
        // predictable.
        KVStorage.remove(PofManager.getInstance().STORE_KEY_PACKAGE_INFOS);
        State.getInstance().updatePackageInfo();
        pack = PacketActivityTest.pack("多选包", "甲", "乙", "丙");
        PacketActivity detail = PacketActivityTest.start(PacketActivity.class, pack);
        detail.findViewById(R.id.collects).performClick();
        // Uses the intent the detail page itself starts, so the extras match what the real flow
        // passes.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        activity = Robolectric.buildActivity(MultiCollectActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.multi_recycler);
    }

    private void tapRow(int i) {
        // The result is unused; the call is made for its effect on the list before a child is
        // taken by position.
        Seed.texts(list, R.id.tv_title);
        list.getChildAt(i).performClick();
    }

    private Dialog collect() {
        activity.findViewById(R.id.multi_collect).performClick();
        return Screen.dialog();
    }

    private void folder(String name, int voices) {
        List<LCObject> list = new ArrayList<>();
        // Placeholder voice objects x0, x1 and so on, with no data, only to give a folder a size.
        for (int i = 0; i < voices; i++) list.add(LCObject.createWithoutData("VoiceInfo", "x" + i));
        PofManager.getInstance().savePackageFile(new PofInfo(name, list, 1));
        State.getInstance().updatePackageInfo();
    }

    @Test
    public void chooseTwoVoicesAndCollectThemIntoANewFolder() throws Exception {
        assertEquals("多选包", ((TextView) activity.findViewById(R.id.multi_title)).getText().toString());
        tapRow(0);
        // Rows 0 and 2 are 甲 and 丙, the two expected in the folder.
        tapRow(2);
        ImageView mark = list.getChildAt(2).findViewById(R.id.tv_choose);
        assertEquals(R.drawable.icon_signed, shadowOf(mark.getDrawable()).getCreatedFromResId());
        // A chosen row shows the signed mark and hides its collect label.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.collect_label).getVisibility());

        Dialog sheet = collect();
        // With no folder yet, the sheet's add button creates 批量 from the answered name, and the
        // voices then go into it.
        sheet.findViewById(R.id.log_add).performClick();
        Screen.answer("批量");
        Screen.toast("收藏夹创建成功");
        PacketActivityTest.collectInto(sheet, "批量");
        Screen.toast("收藏成功");
        // A successful collect closes the screen.
        assertTrue(activity.isFinishing());
        assertEquals("批量:甲,丙", PacketActivityTest.folders());
    }

    @Test
    public void collectsOnlyNewVoicesUpTo200() throws Exception {
        activity.findViewById(R.id.multi_collect).performClick();
        // Collecting with nothing chosen only warns.
        Screen.toast("请选择语音");

        folder("有甲", 0);
        // 有甲 gets the pack's first voice, 甲, so it already holds one of the three.
        PofManager.getInstance().updatePackageFile("有甲", java.util.Collections.singletonList(
                ((List<LCObject>) pack.getList("voices")).get(0)));
        State.getInstance().updatePackageInfo();
        // 199 placeholders leave room for one more voice.
        folder("快满了", 199);
        activity.findViewById(R.id.multi_all).performClick();
        assertEquals("取消全选", ((TextView) activity.findViewById(R.id.multi_all)).getText().toString());

        PacketActivityTest.collectInto(collect(), "快满了");
        // All three voices are new to 快满了, and 199 + 3 = 202 passes 200, so nothing is added, not
        // even the one that would fit.
        Screen.toast("收藏夹不能超过200条语音");
        // Index 1 is 快满了, saved after 有甲.
        assertEquals(199, PofManager.getInstance().getPackageFileList().get(1).packageInfoList.size());

        PacketActivityTest.collectInto(collect(), "有甲");
        Screen.toast("收藏成功");
        // Only 乙 and 丙 are added to 有甲; 甲 is not doubled, giving 甲,乙,丙.
        assertTrue(PacketActivityTest.folders().startsWith("有甲:甲,乙,丙 快满了:"));
    }

    @Test
    public void allChosenAlreadyInTheFolderAddsNothing() throws Exception {
        folder("全有", 0);
        PofManager.getInstance().updatePackageFile("全有", pack.getList("voices"));
        State.getInstance().updatePackageInfo();
        activity.findViewById(R.id.multi_all).performClick();
        PacketActivityTest.collectInto(collect(), "全有");
        // Every chosen voice is already there, so the folder stays as it was.
        Screen.toast("该语音已存在");
        assertEquals("全有:甲,乙,丙", PacketActivityTest.folders());
    }
}
