/*
 * Exercises the moment composer and the topic picker end to end against the LeanStub server. The
 * main test types text, records a voice through the stubbed microphone, picks an image and a
 * topic, and publishes. It then reads back the Moments row, the topic's count and the user's
 * lastMoment from the server. Other tests cover removing a voice and recording again, stopping the
 * recording when the screen is destroyed, and the image grid with its add cell. The last test
 * covers the checks that refuse empty text, a missing topic and a take of one second or less.
 */
package com.garronex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.MyApplication;
import com.melvalia.voicechange.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class ReleaseMomentActivityTest {
    /**
     * Counter returned by LeanStub.microphone(). It is passed to LeanStub.take with the record
     * button, and one test watches it to see recording stop.
     */
    private AtomicLong heard;

    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void tearDown() {
        // Clears the audio source installed for AudioRecord and logs out, so no microphone or user
        // carries over into the next test.
        ShadowAudioRecord.clearSource();
        LeanStub.logout();
    }

    @Test
    public void publishesTextVoiceImageAndTopic() throws Exception {
        LCUser me = LeanStub.login("releaser-" + System.nanoTime());
        String topicName = "#release" + System.nanoTime();
        LCObject topic = LeanStub.topic(topicName, 0);
        // A real 40×30 red PNG is written to the files folder so that the picked path points to a
        // readable file for the upload.
        File picture = new File(MyApplication.getContext().getFilesDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        heard = LeanStub.microphone();

        ReleaseMomentActivity activity = Robolectric.buildActivity(ReleaseMomentActivity.class).setup().get();
        String text = "hello moment " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.rd_edit)).setText(text);
        // The counter label shows the typed length over the 140 limit.
        assertEquals(text.length() + "/140", ((TextView) activity.findViewById(R.id.rd_num)).getText().toString());

        activity.findViewById(R.id.rd_record).performClick();
        LeanStub.take(activity.findViewById(R.id.rd_startRecord), heard);
        // After a take the confirm button appears, and confirming it shows the voice chip.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rd_right).getVisibility());
        activity.findViewById(R.id.rd_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rd_show_voice).getVisibility());
        // While a voice is kept, the record button refuses a new take and asks for the old one to
        // be deleted first.
        activity.findViewById(R.id.rd_record).performClick();
        LeanStub.toast("删除旧语音才能重新录制哦~");

        GridView grid = activity.findViewById(R.id.rd_grid);
        // In an empty grid, position 0 is the add cell, which opens the image selector.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // One picked image plus the add cell makes 2 cells.
        assertEquals(2, grid.getAdapter().getCount());

        activity.findViewById(R.id.rd_choose).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseTopicActivity.class.getName(), choose.getComponent().getClassName());
        // The picker reports its choice with TOPIC_REQUEST_CODE as the result code rather than
        // RESULT_OK, which matches what ChooseTopicActivity sets in the picker test.
        shadowOf(activity).receiveResult(choose, ReleaseMomentActivity.TOPIC_REQUEST_CODE, new Intent().putExtra("topic", topicName));
        assertEquals(topicName, ((TextView) activity.findViewById(R.id.rd_topic)).getText().toString());

        LeanStub.refused("Moments", activity.findViewById(R.id.rd_release), "动态发布失败");
        activity.findViewById(R.id.rd_release).performClick();
        // Publishing saves asynchronously, and the screen finishes with RESULT_OK once it is done.
        LeanStub.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        LCQuery<LCObject> query = new LCQuery<>("Moments");
        query.whereEqualTo("content", text);
        // include fetches the voice row together with the moment, so its time and URL can be read.
        query.include("voice");
        List<LCObject> saved = new Answer<List<LCObject>>().await(query.findInBackground());
        assertEquals(1, saved.size());
        LCObject moment = saved.get(0);
        assertEquals(topicName, moment.getString("tag"));
        assertEquals(me.getObjectId(), moment.getLCObject("user").getObjectId());
        assertEquals(1, moment.getList("imgFiles").size());
        LCObject voice = moment.getLCObject("voice");
        // The take lasted more than a second, so its stored time in milliseconds is above 1000.
        assertTrue(voice.getInt("time") > 1000);
        assertNotNull(voice.getString("voiceUrl"));
        // The topic count going from 0 to 1 and the user's lastMoment are written after the
        // moment, so both are polled.
        LeanStub.until(() -> {
            try {
                return new Answer<LCObject>().await(new LCQuery<>("topic").getInBackground(topic.getObjectId())).getInt("count") == 1
                        && new Answer<LCObject>().await(new LCQuery<>("_User").getInBackground(me.getObjectId())).getDate("lastMoment") != null;
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void aRemovedVoiceLeavesTheRecorderReadyAndLeavingStopsTheRecording() throws Exception {
        heard = LeanStub.microphone();
        ActivityController<ReleaseMomentActivity> controller = Robolectric.buildActivity(ReleaseMomentActivity.class).setup();
        ReleaseMomentActivity activity = controller.get();
        activity.findViewById(R.id.rd_record).performClick();
        LeanStub.take(activity.findViewById(R.id.rd_startRecord), heard);
        activity.findViewById(R.id.rd_right).performClick();
        activity.findViewById(R.id.rd_show_voice).performClick(); // hear the voice to its end
        ImageView recordImg = activity.findViewById(R.id.rd_recordImg);
        // Waits up to 100 rounds, each a 50 ms sleep plus a 100 ms looper idle, for the play icon
        // to return.
        for (int i = 0; i < 100 && shadowOf(recordImg.getDrawable()).getCreatedFromResId() != R.drawable.icon_record_play; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Closing the chip drops the voice, so the next record tap opens the recorder and the
        // first start tap begins a take at once.
        activity.findViewById(R.id.rd_show_close).performClick();
        activity.findViewById(R.id.rd_record).performClick();
        activity.findViewById(R.id.rd_startRecord).performClick();
        assertEquals(R.drawable.icon_record_stop, shadowOf(recordImg.getDrawable()).getCreatedFromResId()); // recording

        // Tearing the screen down must stop the take: the microphone counter read here must not
        // move during the next 300 ms.
        controller.pause().stop().destroy();
        long at = heard.get();
        Thread.sleep(300);
        assertEquals(at, heard.get());
    }

    @Test
    public void pickedImagesCanBeRemovedAndTheAddCellHasNoRemoveButton() throws Exception {
        ReleaseMomentActivity activity = Robolectric.buildActivity(ReleaseMomentActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.rd_grid);
        // The lone add cell of a fresh grid hides its delete button.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete).getVisibility());
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // With nothing picked, the selector is limited to 9 images.
        assertEquals(9, pick.getIntExtra(ImageSelectorActivity.EXTRA_MAX, 0));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(java.util.Arrays.asList("/a.png", "/b.png"))));
        // Two images plus the add cell make 3 cells.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0); // an image cell does not open the picker
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        grid.performItemClick(null, 2, 0);
        // Position 2 is now the add cell, and with 2 images picked the limit drops to 9 - 2 = 7.
        assertEquals(7, shadowOf(activity).getNextStartedActivity().getIntExtra(ImageSelectorActivity.EXTRA_MAX, 0));

        View first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete);
        assertEquals(View.VISIBLE, first.getVisibility());
        // Deleting the first image leaves one image and the add cell.
        first.performClick();
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void topicPickerReturnsTheTappedTopicName() throws Exception {
        String name = "#picked" + System.nanoTime();
        LeanStub.topic(name, 4);
        ChooseTopicActivity activity = Robolectric.buildActivity(ChooseTopicActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.choose_recycler);
        // Topics load asynchronously, so the wait covers both the adapter being set and the row
        // appearing.
        LeanStub.until(() -> list.getAdapter() != null && com.garronex.Seed.texts(list, R.id.topic_item_name).contains(name));
        com.garronex.Seed.row(list, R.id.topic_item_name, name).performClick();
        assertTrue(activity.isFinishing());
        // The picker finishes with TOPIC_REQUEST_CODE as its result code and puts the tapped name
        // under the "topic" extra.
        assertEquals(ReleaseMomentActivity.TOPIC_REQUEST_CODE, shadowOf(activity).getResultCode());
        assertEquals(name, shadowOf(activity).getResultIntent().getStringExtra("topic"));
    }

    @Test
    public void refusesEmptyTextMissingTopicAndTooShortTake() throws Exception {
        LeanStub.login("checker-" + System.nanoTime());
        heard = LeanStub.microphone();
        ReleaseMomentActivity empty = Robolectric.buildActivity(ReleaseMomentActivity.class).setup().get();
        // Backing out of an untouched composer finishes it at once, with no abandon dialog.
        empty.findViewById(R.id.rd_back).performClick();
        assertTrue(empty.isFinishing());

        ReleaseMomentActivity activity = Robolectric.buildActivity(ReleaseMomentActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.rd_edit)).setText("   ");
        activity.findViewById(R.id.rd_release).performClick();
        LeanStub.toast("动态内容不能为空哟~");
        ((EditText) activity.findViewById(R.id.rd_edit)).setText("words");
        activity.findViewById(R.id.rd_release).performClick();
        LeanStub.toast("请选择话题~");
        // Once text is typed, back asks whether to abandon the draft instead of leaving.
        activity.findViewById(R.id.rd_back).performClick();
        android.app.Dialog leave = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("你要放弃正在编辑的动态吗？", ((TextView) leave.findViewById(R.id.dialog_content)).getText().toString());
        leave.findViewById(R.id.dialog_determine).performClick(); // 继续编辑
        assertTrue(!activity.isFinishing());

        // a take of a second or less is dropped, and the recorder is free for the next take
        activity.findViewById(R.id.rd_record).performClick();
        // Two taps in a row start and stop a take at once. That take is too short to keep, so no
        // confirm button shows.
        activity.findViewById(R.id.rd_startRecord).performClick();
        activity.findViewById(R.id.rd_startRecord).performClick();
        LeanStub.toast("不足1秒，录音失败");
        assertEquals(View.GONE, activity.findViewById(R.id.rd_right).getVisibility());
        // A full take right afterwards shows that the failed take left the recorder ready for the
        // next one.
        LeanStub.take(activity.findViewById(R.id.rd_startRecord), heard);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rd_right).getVisibility());
    }
}
