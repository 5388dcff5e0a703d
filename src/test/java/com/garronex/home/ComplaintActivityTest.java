/*
 * Drives the complaint flow end to end. A pack is seeded and shown in PacketActivity, and the
 * intent its complaint button starts is fed to ComplaintActivity. The submitted form is then
 * checked on screen and through a query of stored complaints for that pack. reportFrom needs an
 * existing pack, since it goes through PacketActivityTest.start, which caches the pack in State.
 * One test covers an accepted, trimmed reason and the pack's complaint counter; the other shows
 * that a blank reason is rejected and nothing is stored.
 */
package com.garronex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.Screen;
import com.garronex.Tool.MyUtil;
import com.melvalia.voicechange.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void out() {
        LeanStub.logout();
    }

    /**
     * Reaches ComplaintActivity only through the button on the pack screen, so the extras are
     * whatever PacketActivity puts in the intent, not hand-built ones.
     */
    private ComplaintActivity reportFrom(LCObject pack) {
        PacketActivity detail = PacketActivityTest.start(PacketActivity.class, pack);
        detail.findViewById(R.id.btn_complaint).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
    }

    /**
     * Filters by a pointer to the Packages row built from the pack's object id, so only complaints
     * for this pack are counted even when other tests have left rows behind.
     */
    private static List<LCObject> complaints(LCObject pack) throws Exception {
        return new Answer<List<LCObject>>().await(MyUtil.getAllComplaintQuery()
                .whereEqualTo("package", LCObject.createWithoutData("Packages", pack.getObjectId())).findInBackground());
    }

    @Test
    public void reportAPack() throws Exception {
        // The nanoTime suffix keeps this reporter apart from users made by earlier tests or runs.
        LCUser me = LeanStub.login("reporter" + System.nanoTime());
        LCObject pack = PacketActivityTest.pack("被举报的包", "甲");
        ComplaintActivity activity = reportFrom(pack);
        assertEquals("举报：被举报的包", ((TextView) activity.findViewById(R.id.complaint_title)).getText().toString());

        ((EditText) activity.findViewById(R.id.complaint_content)).setText("  内容低俗 ");
        // The content was set with leading and trailing spaces, and the stored content asserted
        // below has none, so submitting trims the reason.
        activity.findViewById(R.id.complaint_submit).performClick();
        Screen.toast("举报成功，我们会尽快处理");
        assertTrue(activity.isFinishing());
        List<LCObject> rows = complaints(pack);
        assertEquals(1, rows.size());
        assertEquals("内容低俗", rows.get(0).getString("content"));
        assertEquals("package", rows.get(0).getString("type"));
        assertEquals(me.getObjectId(), rows.get(0).getLCObject("user").getObjectId());
        // complainTime is polled through LeanStub.until until it reaches 1 rather than read once,
        // so the check does not depend on when that counter lands after the complaint row.
        LeanStub.until(() -> {
            try {
                return new Answer<LCObject>().await(LCObject.createWithoutData("Packages", pack.getObjectId())
                        .fetchInBackground()).getInt("complainTime") == 1;
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void aReportNeedsAReason() throws Exception {
        LCObject pack = PacketActivityTest.pack("没理由的包", "甲");
        ComplaintActivity activity = reportFrom(pack);
        ((EditText) activity.findViewById(R.id.complaint_content)).setText("   ");
        // Three spaces trim to nothing, so the reason counts as missing: the screen stays open and
        // the query finds no row.
        activity.findViewById(R.id.complaint_submit).performClick();
        Screen.toast("请填写举报原因");
        assertFalse(activity.isFinishing());
        assertEquals(0, complaints(pack).size());
    }
}
