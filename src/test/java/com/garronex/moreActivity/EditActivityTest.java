/*
 * Tests the profile editor and its hidden studio entry. Each test logs in a fresh user, opens
 * EditActivity, drives its views and then reads the user's _User row back through row() to see
 * what was stored. The avatar test answers the image picker's result with a small PNG, and the
 * blank-name test checks that nothing was written. The studio test sets isOfficial on the server
 * and logs in again before tapping the nickname. Every test ends with a logout.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.Tool.MyUtil;
import com.garronex.mypage.WorkActivity;
import com.melvalia.voicechange.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** N1: edit my profile — avatar, nickname, intro, gender — saved on _User; N2: the hidden studio entry. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    /**
     * Fetches the row by object id from the server instead of reading the local LCUser, so the
     * assertions see what the save stored.
     */
    private static LCObject row(LCUser me) throws InterruptedException {
        return new Answer<LCObject>().await(new LCQuery<>("_User").getInBackground(me.getObjectId()));
    }

    @Test
    public void editedProfileAndNewAvatarAreSaved() throws Exception {
        String name = "t1-edit-" + System.nanoTime();
        LCUser me = LeanStub.login(name);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        EditText nickname = edit.findViewById(R.id.edit_userName);
        EditText intro = edit.findViewById(R.id.edit_introduce);
        // A new user's nickname field starts with the login name and the intro starts empty.
        assertEquals(name, nickname.getText().toString());
        assertEquals("", intro.getText().toString());

        edit.findViewById(R.id.edit_head).performClick();
        // Tapping the avatar starts the picker. The test answers that intent with receiveResult,
        // passing the path under ImageSelector.SELECT_RESULT as if the image had been chosen.
        Intent picker = shadowOf(edit).getNextStartedActivity();
        File picked = new File(edit.getCacheDir(), "head.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The PNG bytes are kept so the uploaded file can be compared by length after the save.
        byte[] png = Files.readAllBytes(picked.toPath());
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(ImageSelector.SELECT_RESULT, new ArrayList<>(Arrays.asList(picked.getPath()))));
        // Waits until the picked image has become the current user's image file, so the save below
        // includes it.
        LeanStub.until(() -> State.getInstance().currUserData.getUserImgFile() != null);

        // The spaces around the name are stripped on save: the stored nickname below has none.
        nickname.setText("  小黄鸭 ");
        intro.setText("喜欢变声");
        edit.findViewById(R.id.edit_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_girl).performClick();
        assertEquals("女", ((TextView) edit.findViewById(R.id.init_sex)).getText().toString());
        edit.findViewById(R.id.edit_save).performClick();
        LeanStub.until(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        LCObject saved = row(me);
        assertEquals("小黄鸭", saved.getString("nickname"));
        assertEquals("喜欢变声", saved.getString("introduce"));
        assertEquals("女", saved.getString("gender"));
        // Downloads the stored avatar and counts its bytes one by one. The count must equal the
        // local PNG's length.
        try (InputStream in = new URL(saved.getLCFile("userImg").getUrl()).openStream()) {
            int n = 0;
            while (in.read() >= 0) n++;
            assertEquals(png.length, n);
        }
    }

    @Test
    public void blankNicknameIsNotSaved() throws Exception {
        String name = "t1-blank-" + System.nanoTime();
        LCUser me = LeanStub.login(name);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.edit_userName)).setText("   ");
        edit.findViewById(R.id.edit_save).performClick();
        // Only the main looper is idled, with no server wait, because a blank name should stop the
        // save before any request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(name, row(me).getString("nickname"));
        // The blank save stored neither the nickname nor the intro.
        assertTrue(row(me).getString("introduce") == null);
    }

    @Test
    public void sixQuickTapsOnTheNicknameOpenTheStudioForOfficialUsersOnly() throws Exception {
        LCUser me = LeanStub.login("t1-studio-" + System.nanoTime());
        EditActivity plain = Robolectric.buildActivity(EditActivity.class).setup().get();
        // Six taps by a user without isOfficial start nothing.
        for (int i = 0; i < 6; i++) plain.findViewById(R.id.tv_nickname).performClick();
        assertEquals(null, shadowOf(plain).getNextStartedActivity());

        me.put("isOfficial", true);
        new Answer<Object>().await(me.saveInBackground());
        // Logging in again makes the cached currUserData reload the isOfficial flag. The wait also
        // needs UserInfo loaded before the second editor opens.
        MyUtil.login(me);
        LeanStub.until(() -> State.getInstance().currUserData.isOfficial()
                && State.getInstance().currUserData.getUserInfo() != null);
        EditActivity official = Robolectric.buildActivity(EditActivity.class).setup().get();
        for (int i = 0; i < 6; i++) official.findViewById(R.id.tv_nickname).performClick();
        assertEquals(WorkActivity.class.getName(), shadowOf(official).getNextStartedActivity().getComponent().getClassName());
    }
}
