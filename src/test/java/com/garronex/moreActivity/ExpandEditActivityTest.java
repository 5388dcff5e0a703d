/*
 * Tests the intro editor that writes an "Expands" row from text, up to three hobbies picked in a
 * grid dialog and a recorded voice take. publish() and expandOf() are package-visible so
 * ExpandActivityTest can seed the feed through the same steps. Recording is fed through the
 * counter from LeanStub.microphone, and the audio source is cleared after each test along with the
 * logout.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;
import cn.leancloud.json.JSON;

import com.garronex.Data.MomentData;

import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.melvalia.voicechange.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExpandEditActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        LeanStub.logout();
    }

    /** Opens the hobby picker, taps these cells and confirms. */
    private static void hobbies(ExpandEditActivity activity, int... cells) {
        activity.findViewById(R.id.e_choose).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.dia_grid);
        // Each cell is clicked by position with no view and id 0. Tapping a cell that is already
        // chosen removes it, as the picky test shows when it drops cell 3.
        for (int cell : cells) grid.performItemClick(null, cell, 0);
        dialog.findViewById(R.id.dia_btn).performClick();
    }

    /** The introduction that ExpandEditActivity saved in an "Expands" row, as the feed reads it. */
    private static MomentData intro(LCObject row) {
        // The intro is stored as a JSON object under "info" and parsed back into MomentData, the
        // same type the feed uses.
        return JSON.parseObject(row.getJSONObject("info").toString(), MomentData.class);
    }

    /** The "Expands" row of this author. */
    static LCObject expandOf(LCUser author) throws InterruptedException {
        // Fetches up to 1000 rows in one query and matches the author by the userObjId inside
        // info. get() throws if this author has no row.
        List<LCObject> rows = new Answer<List<LCObject>>().await(new LCQuery<LCObject>("Expands").limit(1000).findInBackground());
        return rows.stream().filter(row -> author.getObjectId().equals(intro(row).getUserObjId())).findFirst().get();
    }

    /** As the logged-in user: writes this intro, picks these hobby cells, records a take and publishes. */
    static void publish(String text, int... cells) throws Exception {
        AtomicLong heard = LeanStub.microphone();
        ExpandEditActivity activity = Robolectric.buildActivity(ExpandEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.e_edit)).setText(text);
        hobbies(activity, cells);
        // The order is: open the recorder, record a take, confirm it, then publish. Publishing
        // without a confirmed voice is refused, as the picky test shows.
        activity.findViewById(R.id.e_record).performClick();
        LeanStub.take(activity.findViewById(R.id.e_startRecord), heard);
        activity.findViewById(R.id.e_right).performClick();
        activity.findViewById(R.id.e_release).performClick();
        LeanStub.until(activity::isFinishing);
    }

    @Test
    public void publishesIntroWithHobbiesAndVoice() throws Exception {
        LCUser me = LeanStub.login("intro-" + System.nanoTime());
        AtomicLong heard = LeanStub.microphone();
        ExpandEditActivity activity = Robolectric.buildActivity(ExpandEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.e_edit)).setText("I like singing");
        assertEquals("14/140", ((TextView) activity.findViewById(R.id.e_num)).getText().toString());
        hobbies(activity, 1, 4);
        assertEquals("找朋友", ((TextView) activity.findViewById(R.id.e_tag1_text)).getText().toString());
        assertEquals("唱歌", ((TextView) activity.findViewById(R.id.e_tag2_text)).getText().toString());
        // Two hobbies fill two chips and hide the third.
        assertEquals(View.GONE, activity.findViewById(R.id.e_tag3).getVisibility());

        activity.findViewById(R.id.e_record).performClick();
        LeanStub.take(activity.findViewById(R.id.e_startRecord), heard);
        activity.findViewById(R.id.e_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.e_show_voice).getVisibility());
        // While a voice is attached, a new recording is refused until the old one is deleted.
        activity.findViewById(R.id.e_record).performClick();
        LeanStub.toast("删除旧语音才能重新录制哦~");

        // The first publish is refused on the Expands class, so the failure toast shows and the
        // activity stays open; the next tap succeeds.
        LeanStub.refused("Expands", activity.findViewById(R.id.e_release), "扩列失败");
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.e_release).performClick();
        LeanStub.until(activity::isFinishing);
        LeanStub.toast("扩列成功");
        LCObject row = expandOf(me);
        // Tags are stored in the order the cells were picked, and a new intro starts at heat 0.
        assertEquals(Arrays.asList("找朋友", "唱歌"), row.getList("tags"));
        assertEquals(0, row.getInt("heat"));
        assertEquals("I like singing", intro(row).getContent());
        assertTrue(intro(row).getVoiceInfo().getString("voiceUrl").startsWith("http"));
        // The stored take is longer than one second, matching the editor's one-second minimum
        // checked in the picky test.
        assertTrue(intro(row).getVoiceInfo().getInt("time") > 1000);
    }

    @Test
    public void refusesMissingIntroHobbiesOrVoiceAndAFourthHobby() throws Exception {
        LeanStub.login("picky-" + System.nanoTime());
        AtomicLong heard = LeanStub.microphone();
        ExpandEditActivity activity = Robolectric.buildActivity(ExpandEditActivity.class).setup().get();
        activity.findViewById(R.id.e_release).performClick();
        LeanStub.toast("自我介绍不能为空哟~");
        ((EditText) activity.findViewById(R.id.e_edit)).setText("hello");
        activity.findViewById(R.id.e_release).performClick();
        LeanStub.toast("请选择爱好");
        // Four cells are picked: the fourth is refused and three chips show. Dropping cell 3 then
        // leaves cells 0 and 2, so the second chip shows cell 2's label.
        hobbies(activity, 0, 2, 3, 5);
        LeanStub.toast("最多只能选择3个");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.e_tag3).getVisibility());
        hobbies(activity, 3); // dropping the third leaves two chips
        assertEquals(View.GONE, activity.findViewById(R.id.e_tag3).getVisibility());
        assertEquals("CDX", ((TextView) activity.findViewById(R.id.e_tag2_text)).getText().toString());
        activity.findViewById(R.id.e_release).performClick();
        LeanStub.toast("请录一段语音介绍自己吧");

        activity.findViewById(R.id.e_record).performClick();
        View record = activity.findViewById(R.id.e_startRecord);
        record.performClick();
        // Starting and stopping at once gives a take under one second, so it fails and no confirm
        // button appears.
        record.performClick();
        LeanStub.toast("不足1秒，录音失败");
        assertEquals(View.GONE, activity.findViewById(R.id.e_right).getVisibility());
        LeanStub.take(record, heard);
        assertTrue(activity.findViewById(R.id.e_right).getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());

        // a voice card dropped while it plays leaves the recorder ready for a new take
        activity.findViewById(R.id.e_right).performClick();
        activity.findViewById(R.id.e_show_voice).performClick();
        activity.findViewById(R.id.e_show_close).performClick();
        // The main looper is advanced 31 seconds so timers left by the dropped card run out before
        // recording again. The stop icon then shows that recording has started, and the last tap
        // stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        activity.findViewById(R.id.e_record).performClick();
        record.performClick();
        ImageView state = activity.findViewById(R.id.e_recordImg);
        assertEquals(R.drawable.icon_record_stop, shadowOf(state.getDrawable()).getCreatedFromResId());
        record.performClick();
    }
}
