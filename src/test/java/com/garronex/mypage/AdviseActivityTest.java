/*
 * Walks from the Mine tab to the feedback screen of a fresh stub user. It then submits a blank
 * text and a real one. Finally it queries the Advise class by user pointer to confirm that exactly
 * one trimmed row was stored.
 */
package com.garronex.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.home.MainActivity;
import com.melvalia.voicechange.R;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C3: Mine → 用户反馈 → text → an Advise row with the user. */
@RunWith(RobolectricTestRunner.class)
public class AdviseActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    @Test
    public void feedbackIsSavedWithTheUserAndBlankOneIsRefused() throws Exception {
        LCUser me = LeanStub.login("t1-advise-" + System.nanoTime());
        MainActivity mine = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The looper must idle after the tab switch so that the Mine page's views exist before
        // `more_setting_feed` is looked up.
        mine.settings_mine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mine.findViewById(R.id.more_setting_feed).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        AdviseActivity advise = Robolectric.buildActivity(AdviseActivity.class, intent).setup().get();
        EditText content = advise.findViewById(R.id.advise_content);

        // A text made only of spaces counts as blank.
        content.setText("   ");
        advise.findViewById(R.id.advise_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the screen open so the user can correct the text.
        assertFalse(advise.isFinishing());

        // Surrounding spaces are added on purpose. The stored content is expected without them.
        content.setText(" 悬浮窗能不能再小一点 ");
        advise.findViewById(R.id.advise_submit).performClick();
        // The save is asynchronous, and the activity finishes only once it succeeds.
        LeanStub.until(advise::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        LCQuery<LCObject> query = new LCQuery<>("Advise");
        query.whereEqualTo("user", me);
        List<LCObject> rows = new Answer<List<LCObject>>().await(query.findInBackground());
        // One row proves that the blank attempt stored nothing.
        assertEquals(1, rows.size());
        assertEquals("悬浮窗能不能再小一点", rows.get(0).getString("content"));
    }
}
