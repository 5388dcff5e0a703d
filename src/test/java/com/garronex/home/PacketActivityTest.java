/*
 * Tests PacketActivity, the screen for one voice pack: its header and voice list, playback with
 * one MediaPlayer running at a time, sending to another app with audio-focus handling, and
 * collecting voices into folders kept by PofManager. pack seeds a pack through Seed and reads it
 * back through the app's pack query; start caches it in State and launches a screen by id.
 * ComplaintActivityTest uses both as well. Each test begins with no stored folders, and open
 * registers every voice URL with ShadowMediaPlayer so that players can prepare.
 */
package com.garronex.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCObject;

import com.garronex.Data.PackageData;
import com.garronex.Data.State;
import com.garronex.Data.VoiceInfo;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.Screen;
import com.garronex.Seed;
import com.garronex.Tool.MyUtil;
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
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PacketActivityTest {
    /**
     * Set by open, which each test calls before it uses row.
     */
    private PacketActivity activity;
    private RecyclerView list;

    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    /** No folders yet (the store outlives a test). */
    @Before
    public void noFolders() {
        KVStorage.remove(PofManager.getInstance().STORE_KEY_PACKAGE_INFOS);
        // State is refreshed from the emptied store so its cached folder list matches.
        State.getInstance().updatePackageInfo();
    }

    /** Seeds an approved pack of these voices (2.3 s each) and reads it back through the app's pack query. */
    public static LCObject pack(String name, String... voices) throws Exception {
        List<LCObject> list = new ArrayList<>();
        for (String voice : voices) {
            // The URL pattern matches the one open registers with ShadowMediaPlayer, so the two
            // must change together.
            list.add(new VoiceInfo().setVoiceName(voice).setVoiceTime(2300).setVoiceUrl("https://files.example/" + voice + ".mp3").getVoiceInfo());
        }
        LCObject saved = Seed.pack(Seed.author("作者"), name, "voices", list, "introduce", name + "的介绍");
        // get(0) expects the seeded pack to be returned by the app's pack query for its objectId.
        return new Answer<List<LCObject>>().await(MyUtil.getPackageQuery().whereEqualTo("objectId", saved.getObjectId()).findInBackground()).get(0);
    }

    /** Starts a screen that takes the pack by "id", cached in State as the pack rows do. */
    public static <A extends Activity> A start(Class<A> screen, LCObject pack) {
        // The cache entry is put before the activity is built, because the screen receives only
        // the id.
        State.getInstance().setPackageData(pack.getObjectId(), new PackageData(pack));
        return Robolectric.buildActivity(screen, new Intent().putExtra("id", pack.getObjectId())).setup().get();
    }

    /** In the open collect sheet: picks the folder and taps the collect button. */
    public static void collectInto(Dialog sheet, String folder) {
        // Seed.row finds the sheet row whose name text equals folder; clicking it picks that
        // folder before log_btn collects.
        Seed.row(sheet.findViewById(R.id.log_recycler), R.id.dialog_item_name, folder).performClick();
        sheet.findViewById(R.id.log_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stored folders as "name:voice,voice". */
    public static String folders() {
        StringBuilder sb = new StringBuilder();
        List<PofInfo> stored = PofManager.getInstance().getPackageFileList();
        // A null list reads as no folders and yields an empty string.
        for (int i = 0; stored != null && i < stored.size(); i++) {
            // Folders are separated by a space and voices by a comma, e.g. folder A holding x and
            // y plus an empty folder B give A:x,y B:.
            sb.append(i > 0 ? " " : "").append(stored.get(i).name).append(':');
            for (int j = 0; j < stored.get(i).packageInfoList.size(); j++) {
                sb.append(j > 0 ? "," : "").append(stored.get(i).packageInfoList.get(j).getString("voiceName"));
            }
        }
        return sb.toString();
    }

    private View row(int i) {
        Seed.texts(list, R.id.tv_title);
        return list.getChildAt(i);
    }

    private void open(String... voices) throws Exception {
        // The nanoTime suffix keeps each pack name distinct across tests.
        activity = start(PacketActivity.class, pack("包" + System.nanoTime(), voices));
        list = activity.recycler_view;
        for (String voice : voices) {
            // MediaInfo takes the duration, 2300 ms to match the seeded voiceTime, and a
            // preparation delay of 100 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://files.example/" + voice + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(2300, 100));
        }
    }

    private static int icon(View row) {
        ImageView play = row.findViewById(R.id.iv_play);
        // Compared by the resource id the drawable was created from, since the ImageView holds
        // only a Drawable.
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsThePackAndPlaysAVoice() throws Exception {
        open("你好", "再见");
        String name = ((TextView) activity.findViewById(R.id.title)).getText().toString();
        assertEquals(name + "的介绍", ((TextView) activity.findViewById(R.id.introduce)).getText().toString());
        assertEquals("[你好, 再见]", Seed.texts(list, R.id.tv_title).toString());
        // 2300 ms is shown cut to whole seconds, 00:02.
        assertEquals("[00:02, 00:02]", Seed.texts(list, R.id.tv_time_count).toString());

        row(1).findViewById(R.id.iv_play).performClick();
        // The bar shows while the player prepares; after 200 ms, past the 100 ms preparation, it
        // hides and only the tapped row shows its send controls.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.bar).getVisibility());
        idle(200);
        assertEquals(View.GONE, row(1).findViewById(R.id.bar).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.send).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.send).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.choose_label).getVisibility());
        assertEquals(R.drawable.rings_btn_pause, icon(row(1)));
        // 2500 ms passes the 2300 ms length, so playback has completed and the icon is back to
        // play.
        idle(2500);
        assertEquals(R.drawable.rings_btn_play, icon(row(1)));
    }

    @Test
    public void aVoiceTappedWhileTheLastPreparesOrAfterItEndedPlaysAloneAndFreesIt() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener collects each player's shadow in creation order, so index 0 belongs to the
        // first voice tapped.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        open("你好", "再见");
        row(0).findViewById(R.id.iv_play).performClick();
        row(1).findViewById(R.id.iv_play).performClick(); // 你好 still preparing
        idle(200);
        // The first player is released while still preparing, so only the second one runs.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        assertEquals(View.GONE, row(0).findViewById(R.id.bar).getVisibility());
        assertEquals(R.drawable.rings_btn_play, icon(row(0)));

        idle(2500); // 再见 ended
        // Tapping after completion releases the finished second player as the new one starts.
        row(0).findViewById(R.id.iv_play).performClick();
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void sendOpensQqAndPlaysOnceWhenItTakesTheSound() throws Exception {
        open("你好");
        row(0).findViewById(R.id.send_wechat).performClick();
        Screen.toast("未安装微信");

        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Main");
        // The component is registered with a launcher filter so that the send can find and start
        // it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, launcher);
        row(0).findViewById(R.id.send_qq).performClick();
        assertEquals(qq, shadowOf(activity).getNextStartedActivity().getComponent());

        ShadowAudioManager audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        // The listener from the app's last focus request is called directly to simulate the other
        // app taking audio focus.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
        // Only the first transient loss plays the voice: after that playback ends, a second loss
        // leaves the icon on play.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle(200);
        assertEquals(R.drawable.rings_btn_pause, icon(row(0)));
        idle(2500);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle(200);
        assertEquals(R.drawable.rings_btn_play, icon(row(0)));
    }

    @Test
    public void collectOneVoiceIntoANewFolderOnce() throws Exception {
        open("你好", "再见");
        row(0).findViewById(R.id.iv_collect).performClick();
        Dialog sheet = Screen.dialog();
        // log_add asks for a name through an input dialog, which Screen.answer fills in.
        sheet.findViewById(R.id.log_add).performClick();
        Screen.answer("常用");
        Screen.toast("收藏夹创建成功");
        collectInto(sheet, "常用");
        Screen.toast("收藏成功");

        row(0).findViewById(R.id.iv_collect).performClick();
        sheet = Screen.dialog();
        // The reopened sheet lists the folder with one voice, and collecting the same voice again
        // is refused.
        assertEquals("[1条语音]", Seed.texts(sheet.findViewById(R.id.log_recycler), R.id.dialog_item_num).toString());
        collectInto(sheet, "常用");
        Screen.toast("该语音已存在");
        row(1).findViewById(R.id.iv_collect).performClick();
        collectInto(Screen.dialog(), "常用");
        Screen.toast("收藏成功");
        assertEquals("常用:你好,再见", folders());
        // State's cached folder list holds the same two voices as the store.
        assertEquals(2, State.getInstance().getPackageInfoList().get(0).packageInfoList.size());
    }

    @Test
    public void aRecycledFolderRowShowsTheMarkOnlyOnThePickedFolder() throws Exception {
        PofManager.getInstance().savePackageFile(new PofInfo("常用", new ArrayList<>(), 1));
        PofManager.getInstance().savePackageFile(new PofInfo("游戏", new ArrayList<>(), 1));
        State.getInstance().updatePackageInfo();
        open("你好");
        row(0).findViewById(R.id.iv_collect).performClick();
        RecyclerView folders = Screen.dialog().findViewById(R.id.log_recycler);
        View picked = Seed.row(folders, R.id.dialog_item_name, "常用");
        picked.performClick();
        // Binding the picked row's holder to position 1 mimics recycling it for the second folder:
        // the mark must clear there, and binding back to position 0 must restore it.
        folders.getAdapter().bindViewHolder(folders.getChildViewHolder(picked), 1); // the holder reused for 游戏
        assertEquals(null, ((ImageView) picked.findViewById(R.id.dialog_item_choose)).getColorFilter());
        folders.getAdapter().bindViewHolder(folders.getChildViewHolder(picked), 0);
        assertEquals(R.drawable.icon_signed, shadowOf(((ImageView) picked.findViewById(R.id.dialog_item_choose)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aNewSheetCollectsNowhereUntilAFolderIsPicked() throws Exception {
        PofManager.getInstance().savePackageFile(new PofInfo("常用", new ArrayList<>(), 1));
        State.getInstance().updatePackageInfo();
        open("你好", "再见");
        row(0).findViewById(R.id.iv_collect).performClick();
        collectInto(Screen.dialog(), "常用");
        Screen.toast("收藏成功");

        row(1).findViewById(R.id.iv_collect).performClick();
        Dialog sheet = Screen.dialog();
        // A pick made on the earlier sheet does not carry over: with no folder picked, the tap
        // stores nothing.
        sheet.findViewById(R.id.log_btn).performClick(); // no folder picked on this sheet
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("常用:你好", folders());
    }

    @Test
    public void newFolderNeedsAShortUniqueNameAndAtMostTen() throws Exception {
        PofManager.getInstance().savePackageFile(new PofInfo("常用", new ArrayList<>(), 1));
        State.getInstance().updatePackageInfo();
        open("你好");
        row(0).findViewById(R.id.iv_collect).performClick();
        Dialog sheet = Screen.dialog();
        sheet.findViewById(R.id.log_add).performClick();
        // Names are trimmed, so a single space counts as empty and " 常用 " below collides with the
        // existing folder.
        Screen.answer(" ");
        Screen.toast("名称不能为空");
        // Thirteen characters exceed the limit of 12.
        Screen.answer("一二三四五六七八九十一二三");
        Screen.toast("名称不能超过12个字");
        Screen.answer(" 常用 ");
        Screen.toast("收藏夹名称已存在");
        // One folder already exists, so the creations named 2 through 10 succeed and the eleventh
        // is refused at the ten-folder limit, leaving 10 in both the store and the sheet.
        for (int i = 2; i <= 11; i++) {
            sheet.findViewById(R.id.log_add).performClick();
            Screen.answer("夹" + i);
            Screen.toast(i <= 10 ? "收藏夹创建成功" : "收藏夹数量超过10个限制");
        }
        assertEquals(10, PofManager.getInstance().getPackageFileList().size());
        assertEquals(10, Seed.texts(sheet.findViewById(R.id.log_recycler), R.id.dialog_item_name).size());
    }

    @Test
    public void aFolderHoldsAtMost200Voices() throws Exception {
        List<LCObject> full = new ArrayList<>();
        // 200 pointer-only voices fill the folder to its limit, so one more collect is refused and
        // the count stays 200.
        for (int i = 0; i < 200; i++) full.add(LCObject.createWithoutData("VoiceInfo", "v" + i));
        PofManager.getInstance().savePackageFile(new PofInfo("满了", full, 1));
        State.getInstance().updatePackageInfo();
        open("你好");
        row(0).findViewById(R.id.iv_collect).performClick();
        collectInto(Screen.dialog(), "满了");
        Screen.toast("收藏夹不能超过200条语音");
        assertEquals(200, PofManager.getInstance().getPackageFileList().get(0).packageInfoList.size());
    }
}
