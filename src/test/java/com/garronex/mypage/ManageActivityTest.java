/*
 * Builds two local folders, 其他 and 收藏 holding 甲, 乙 and 丙, then opens 收藏 in ManageActivity through
 * the 我的收藏 screen before every test. The tests play voices through Robolectric's fake media
 * player, with each voice registered at a 2300 ms length and a 100 ms prepare delay. They also
 * select and delete voices, rename the folder and delete it, and check the stored folders through
 * `PacketActivityTest.folders()`, written as `name:voices` pairs.
 */
package com.garronex.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.Screen;
import com.garronex.Seed;
import com.garronex.home.PacketActivityTest;
import com.garronex.infra.storage.KVStorage;
import com.garronex.pof.PofManager;
import com.melvalia.voicechange.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManageActivityTest {
    /**
     * Each test gets a new activity from `open`.
     */
    private ManageActivity activity;
    private RecyclerView list;

    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    /** Folders 其他 and 收藏 (甲 乙 丙); 收藏 opened from 我的收藏. */
    @Before
    public void open() {
        // The stored folder list is cleared first, so only the two folders below exist.
        KVStorage.remove(PofManager.getInstance().STORE_KEY_PACKAGE_INFOS);
        MyCollectActivityTest.folder("其他");
        MyCollectActivityTest.folder("收藏", "甲", "乙", "丙");
        MyCollectActivity folders = MyCollectActivityTest.openFromHome();
        Seed.row(folders.findViewById(R.id.c_recycler), R.id.c_name, "收藏").performClick();
        Intent intent = shadowOf(folders).getNextStartedActivity();
        activity = Robolectric.buildActivity(ManageActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.manage_recycler);
    }

    private View row(int i) {
        // The names are read and dropped before the child is taken, so rows are looked up only
        // after that call has run on the list.
        Seed.texts(list, R.id.manage_item_name);
        return list.getChildAt(i);
    }

    private static int icon(View row) {
        // The play icon is identified by the drawable resource it was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.manage_item_play)).getDrawable()).getCreatedFromResId();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.manage_title)).getText().toString();
    }

    @Test
    public void playDeleteVoicesRenameAndDeleteTheFolder() throws Exception {
        assertEquals("收藏", title());
        assertEquals("[甲, 乙, 丙]", Seed.texts(list, R.id.manage_item_name).toString());

        // This sets a length of 2300 ms and a prepare delay of 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://files.example/乙.mp3"), new ShadowMediaPlayer.MediaInfo(2300, 100));
        row(1).performClick();
        // After 200 ms the voice has prepared (100 ms) and is playing, so the pause icon shows.
        // After 2500 ms more it is past its 2300 ms end, so the play icon returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(R.drawable.rings_btn_pause, icon(row(1)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(R.drawable.rings_btn_play, icon(row(1)));

        // In edit mode a tap selects a row instead of playing it, and `icon_signed` marks the
        // selection.
        activity.findViewById(R.id.manage_edit).performClick();
        row(0).performClick();
        row(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the row's change animation
        assertEquals(R.drawable.icon_signed, icon(row(2)));
        activity.findViewById(R.id.manage_delete).performClick();
        Screen.toast("删除成功");
        // 甲 and 丙 were selected and removed, from the list and from storage, leaving only 乙.
        assertEquals("[乙]", Seed.texts(list, R.id.manage_item_name).toString());
        assertEquals("其他: 收藏:乙", PacketActivityTest.folders());

        activity.findViewById(R.id.manage_rename).performClick();
        // The spaces around the name are trimmed before it is saved.
        Screen.answer(" 新名字 ");
        Screen.toast("修改成功");
        assertEquals("新名字", title());
        assertEquals("其他: 新名字:乙", PacketActivityTest.folders());

        activity.findViewById(R.id.manage_delete_folder).performClick();
        Screen.confirm();
        Screen.toast("删除成功");
        assertTrue(activity.isFinishing());
        assertEquals("其他:", PacketActivityTest.folders());
        // Only 其他 is left.
        assertEquals(1, State.getInstance().getPackageInfoList().size());
    }

    @Test
    public void aVoiceTappedWhileTheLastPreparesOrAfterItEndedPlaysAloneAndFreesIt() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The players are collected in creation order, so index 0 belongs to 甲 and index 1 to 乙.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (String voice : new String[]{"甲", "乙"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://files.example/" + voice + ".mp3"), new ShadowMediaPlayer.MediaInfo(2300, 100));
        }
        row(0).performClick();
        // 乙 is tapped within 甲's 100 ms prepare delay. 甲's player must end up released, not
        // playing.
        row(1).performClick(); // 甲 still preparing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        assertEquals(R.drawable.rings_btn_play, icon(row(0)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500)); // 乙 ended
        // The last player finished by itself, but a new tap still releases it.
        row(0).performClick();
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void deleteNeedsAChoiceAndRenameAShortFreeName() throws Exception {
        activity.findViewById(R.id.manage_edit).performClick();
        // With nothing selected, delete is refused.
        activity.findViewById(R.id.manage_delete).performClick();
        Screen.toast("请选择要删除的语音");

        activity.findViewById(R.id.manage_rename).performClick();
        Screen.answer(" ");
        Screen.toast("名称不能为空");
        // Thirteen characters exceed the 12-character limit.
        Screen.answer("一二三四五六七八九十一二三");
        Screen.toast("名称不能超过12个字");
        // A name already taken by another folder is refused.
        Screen.answer("其他");
        Screen.toast("收藏夹名称已存在");
        assertEquals("收藏", title());
        // After every refused attempt the folders and their voices are unchanged.
        assertEquals("其他: 收藏:甲,乙,丙", PacketActivityTest.folders());
    }
}
