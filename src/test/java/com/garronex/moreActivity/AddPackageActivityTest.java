/*
 * Exercises AddPackageActivity, which lists the signed-in user's packs and uploads the clips kept
 * on the phone into the chosen one. It runs against the LeanCloud stub, started once for the
 * class. Before each test, two clip files and their VofInfo records are saved through VofManager
 * under the originalInfo store key. After each test that key is removed, VofManager's key is set
 * back to audio and the user is logged out. Tests wait with LeanStub.until for rows or for
 * finishing, then check toasts, the activity result and the pack stored on the server.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.garronex.Data.PackageData;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.MyApplication;
import com.garronex.Seed;
import com.garronex.infra.storage.KVStorage;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofManager;
import com.melvalia.voicechange.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddPackageActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    /** Two original clips kept on the phone, as OriginalActivity leaves them (its key still set). */
    @Before
    public void clips() throws Exception {
        // saveVoiceFile then writes its records under originalInfo, the list this activity uploads
        // from. tearDown restores audio afterwards.
        VofManager.getInstance().STORE_KEY_VOICE_INFOS = "originalInfo";
        File tmp = new File(MyApplication.getContext().getFilesDir(), "GarronexVoiceTmp.mp3");
        String dir = VofManager.getInstance().getVoiceDir() + File.separator + "original";
        new File(dir).mkdirs();
        for (int i = 1; i <= 2; i++) {
            Files.write(tmp.toPath(), ("clip bytes " + i).getBytes("UTF-8"));
            // Each record's path is the clip's name inside the original folder; the missing-file
            // case later deletes clip 1 by that same path.
            VofManager.getInstance().saveVoiceFile(new VofInfo("clip " + i, dir + File.separator + "clip " + i, 0, i * 1000L, i * 1000L + 1500, 1500));
        }
    }

    @After
    public void tearDown() {
        KVStorage.remove("originalInfo");
        VofManager.getInstance().STORE_KEY_VOICE_INFOS = "audio";
        LeanStub.logout();
    }

    @Test
    public void uploadsTheClipsIntoMyPackAndSendsItForReview() throws Exception {
        // A user name unique to each run keeps packs seeded by earlier tests on the same server
        // out of this user's list.
        LCUser me = LeanStub.login("uploader-" + System.nanoTime());
        LCObject mine = Seed.pack(me, "my pack", "status", 0);
        // Only the user's own status-0 packs belong in the list. The status-2 pack and the other
        // author's pack are seeded so their absence can be checked.
        Seed.pack(me, "in review", "status", 2);
        Seed.pack(Seed.author("someone"), "not mine", "status", 0);
        AddPackageActivity activity = Robolectric.buildActivity(AddPackageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.add_recycler);
        LeanStub.until(() -> Seed.texts(list, R.id.release_item_name).contains("my pack"));
        List<String> names = Seed.texts(list, R.id.release_item_name);
        assertFalse(names.contains("in review"));
        assertFalse(names.contains("not mine"));

        // Picking a row asks for confirmation before any upload starts.
        Seed.row(list, R.id.release_item_name, "my pack").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("你确定要上传语音吗？", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        confirm.findViewById(R.id.dialog_determine).performClick();
        // On success the activity finishes with RESULT_OK and shows the toast saying the pack went
        // to review.
        LeanStub.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LeanStub.toast("上传成功,预计1-2个工作日可以完成审核");

        // Reloads the pack with its voices included to check the server side. Status has moved
        // from 0 to 2, and voices holds three entries, the two clips among them, each clip with an
        // http URL.
        LCQuery<LCObject> query = new LCQuery<>("Packages");
        query.include("voices");
        LCObject pack = new Answer<LCObject>().await(query.getInBackground(mine.getObjectId()));
        assertEquals(2, pack.getInt("status"));
        List<String> voices = new ArrayList<>();
        for (Object v : pack.getList("voices")) voices.add(((LCObject) v).getString("voiceName"));
        assertTrue(voices.toString(), voices.contains("clip 1") && voices.contains("clip 2") && voices.size() == 3);
        for (Object v : pack.getList("voices")) {
            if (((LCObject) v).getString("voiceName").startsWith("clip")) assertTrue(((LCObject) v).getString("voiceUrl").startsWith("http"));
        }
    }

    @Test
    public void cancelNewPackMissingClipFileAndNoClips() throws Exception {
        LCUser me = LeanStub.login("canceller-" + System.nanoTime());
        Seed.pack(me, "kept pack", "status", 0);
        AddPackageActivity activity = Robolectric.buildActivity(AddPackageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.add_recycler);
        LeanStub.until(() -> Seed.texts(list, R.id.release_item_name).contains("kept pack"));

        Seed.row(list, R.id.release_item_name, "kept pack").performClick();
        // Cancelling the confirmation uploads nothing and only shows a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        LeanStub.toast("上传取消");

        // a pack made on the edit screen comes back at the top of the list
        activity.findViewById(R.id.add_new).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageEditActivity.class.getName(), edit.getComponent().getClassName());
        LCObject made = Seed.pack(me, "new pack", "status", 0);
        // receiveResult hands the edit screen's RESULT_OK, carrying the new PackageData, back to
        // the activity as if PackageEditActivity had returned it.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("package", new PackageData(made)));
        assertEquals("new pack", Seed.texts(list, R.id.release_item_name).get(0));

        // With clip 1's file gone, the upload fails with a toast that starts 上传失败: and the
        // activity stays open.
        new File(VofManager.getInstance().getVoiceDir() + File.separator + "original", "clip 1").delete();
        Seed.row(list, R.id.release_item_name, "kept pack").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine).performClick();
        // String.valueOf turns a null toast text into "null", so polling does not throw before any
        // toast has appeared.
        LeanStub.until(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("上传失败:"));
        assertFalse(activity.isFinishing());

        // no clips on the phone at all: the upload fails and says so
        KVStorage.remove("originalInfo");
        // A new activity is built after the record list was removed, so it starts with no clips at
        // all.
        AddPackageActivity empty = Robolectric.buildActivity(AddPackageActivity.class).setup().get();
        RecyclerView emptyList = empty.findViewById(R.id.add_recycler);
        LeanStub.until(() -> Seed.texts(emptyList, R.id.release_item_name).contains("kept pack"));
        Seed.row(emptyList, R.id.release_item_name, "kept pack").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine).performClick();
        LeanStub.toast("上传失败:没有可上传的语音");
        assertFalse(empty.isFinishing());
    }
}
