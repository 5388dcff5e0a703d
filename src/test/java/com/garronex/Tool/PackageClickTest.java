package com.garronex.Tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.Screen;
import com.garronex.Seed;
import com.garronex.home.PacketActivity;
import com.garronex.moreActivity.OfficialActivity;
import com.melvalia.voicechange.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a pack from a list row (MyUtil.onPackageClick), here the 最新上传 list. */
@RunWith(RobolectricTestRunner.class)
public class PackageClickTest {
    private OfficialActivity activity;
    private RecyclerView list;

    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void out() {
        LeanStub.logout();
    }

    /**
     * Creates the activity only on the first call of a test, since JUnit gives each test a new
     * instance with these fields null. It then runs the main looper until the list shows the name,
     * failing after 10 s, and returns that laid-out row.
     */
    private View row(String name) throws Exception {
        if (activity == null) {
            activity = Robolectric.buildActivity(OfficialActivity.class, new Intent().putExtra("type", 2)).setup().get();
            list = activity.findViewById(R.id.official_recycler);
        }
        LeanStub.until(() -> Seed.texts(list, R.id.rank_className).contains(name));
        return Seed.row(list, R.id.rank_className, name);
    }

    /**
     * A tap that opens must start PacketActivity with the pack's objectId as extra "id". The State
     * singleton must already hold that pack's data under the same id.
     */
    private void opens(View row, LCObject pack) {
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PacketActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(pack.getObjectId(), started.getStringExtra("id"));
        assertEquals(pack.getObjectId(), State.getInstance().getPackageData(pack.getObjectId()).getObjectId());
    }

    @Test
    public void lockedPackUnlocksAfterTheRewardVideoThenOpens() throws Exception {
        // The seeded pack has its "locked" field set to true and belongs to a user who is not
        // logged in, so the row shows its lock.
        LCObject pack = Seed.pack(Seed.author("locker"), "锁住的包", "locked", true);
        View row = row("锁住的包");
        View lock = row.findViewById(R.id.rank_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());

        row.performClick();
        Screen.dialog().findViewById(R.id.dialog_cancel).performClick(); // 取消: still locked, nothing opens
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        row.performClick();
        assertEquals("您好，观看一个精彩短视频解锁该语音包？",
                ((android.widget.TextView) Screen.dialog().findViewById(R.id.dialog_content)).getText().toString());
        // The MyDialog here is the same one the earlier tap opened and 取消 closed; confirming it
        // asks for the video again and unlocks.
        Screen.confirm(); // 解锁: the stand-in video is watched at once
        Screen.toast("语音包解锁成功");
        assertEquals(View.GONE, lock.getVisibility());
        // Unlocking by itself starts nothing: the pack opens only on the next tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The unlock is stored as false under the pack's objectId in "video_lock". The default of
        // true makes the assertion fail if the key was never written.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("video_lock", Context.MODE_PRIVATE)
                .getBoolean(pack.getObjectId(), true));

        opens(row, pack);
    }

    @Test
    public void lockedPackOpensAtOnceForItsOwnerAndForAVip() throws Exception {
        // The nanoTime suffix gives each run a fresh username for the sign-up inside login.
        LCUser owner = LeanStub.login("owner" + System.nanoTime());
        LCObject own = Seed.pack(owner, "我的锁包", "locked", true);
        LCObject other = Seed.pack(Seed.author("other"), "别人的锁包", "locked", true);
        View row = row("我的锁包");
        assertEquals(View.GONE, row.findViewById(R.id.rank_lock).getVisibility());
        opens(row, own);

        // VIP is set on the cached user data after the list has loaded, so the second pack opens
        // without a dialog. assertNull(Screen.dialog()) below checks that no dialog was ever shown
        // in this test.
        State.getInstance().currUserData.setVIP(true);
        opens(row("别人的锁包"), other);
        assertNull(Screen.dialog());
    }
}
