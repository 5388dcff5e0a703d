/*
 * Drives WelfareActivity against a stub LeanCloud server that is started once for the class. Each
 * test logs in a user whose name carries `System.nanoTime()`, so server rows never collide between
 * runs, and `@After` logs that user out. `ticks` reads the streak from the seven day markers.
 * `checkIn` taps the button, waits for the label to change, and then reads the UserInfo row back
 * from the server, so coin and streak are checked as stored rather than as cached in `State`.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.infra.util.TimeUtil;
import com.melvalia.voicechange.R;

import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** O1 daily check-in and O2 my points. */
@RunWith(RobolectricTestRunner.class)
public class WelfareActivityTest {
    /**
     * One day in milliseconds. It is multiplied by a day count to backdate the last check-in, for
     * example 3 * DAY places it three days ago.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    /**
     * Counts the visible day markers and ignores which ones they are. A fresh user gives 0, and a
     * user on day three of a streak is expected to give 3.
     */
    private static int ticks(WelfareActivity welfare) {
        int n = 0;
        for (int id : new int[]{R.id.welfare_day1, R.id.welfare_day2, R.id.welfare_day3, R.id.welfare_day4,
                R.id.welfare_day5, R.id.welfare_day6, R.id.welfare_day7}) {
            if (welfare.findViewById(id).getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    /** Checks in and returns the user's UserInfo row as the server keeps it. */
    private static LCObject checkIn(WelfareActivity welfare) throws Exception {
        Button button = welfare.findViewById(R.id.welfare_checkIn);
        button.performClick();
        // The check-in is saved asynchronously. Querying before the label reads 已签到 could return
        // the row as it was before the check-in.
        LeanStub.until(() -> "已签到".equals(button.getText().toString()));
        // The UserInfo id comes from the shared `State` singleton that `LeanStub.login` fills.
        String id = State.getInstance().currUserData.getUserInfo().getObjectId();
        return new Answer<LCObject>().await(new LCQuery<>("UserInfo").getInBackground(id));
    }

    @Test
    public void firstCheckInPaysDayOneOnceAndShowsInMyPoints() throws Exception {
        LeanStub.login("t1-welfare-" + System.nanoTime());
        WelfareActivity welfare = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        // A user who has never checked in shows no markers.
        assertEquals(0, ticks(welfare));

        LCObject info = checkIn(welfare);
        assertEquals(10, info.getInt("coin"));
        assertEquals(1, info.getInt("checkInDays"));
        assertEquals(0, TimeUtil.getDayAgo(info.getDate("lastCheckIn")));
        assertEquals(1, ticks(welfare));
        // This is a second tap on the same day. The coin stays at 10, which proves day one is paid
        // only once.
        welfare.findViewById(R.id.welfare_checkIn).performClick();
        assertEquals(10, State.getInstance().currUserData.getCoin());

        welfare.findViewById(R.id.welfare_integral).performClick();
        // Under Robolectric the click only records the intent, so the points screen is built from
        // it by hand.
        Intent points = shadowOf(welfare).getNextStartedActivity();
        MyIntegralActivity integral = Robolectric.buildActivity(MyIntegralActivity.class, points).setup().get();
        assertEquals(State.getInstance().currUserData.getNickName(),
                ((TextView) integral.findViewById(R.id.myIntegral_name)).getText().toString());
        assertEquals("10积分", ((TextView) integral.findViewById(R.id.myIntegral_integral)).getText().toString());
    }

    @Test
    public void taskListShowsEachTaskDoneOnceItsCountIsMet() throws Exception {
        LeanStub.login("o3-tasks-" + System.nanoTime());
        WelfareActivity welfare = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        String[] titles = {"观看视频", "分享语音包", "发布语音包", "点赞语音包", "评论语音包"};
        // The per-task counts are 1, 0, 0, 2, 4. The test expects only rows 0 and 3 to reach 已完成,
        // so a count alone does not decide completion; each task has its own target.
        ListViewAdapt tasks = new ListViewAdapt(welfare, titles, Arrays.asList(1, 0, 0, 2, 4));
        assertEquals(5, tasks.getCount());
        String[] shown = new String[5];
        for (int i = 0; i < 5; i++) {
            View row = tasks.getView(i, null, new FrameLayout(welfare));
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.list_item_title)).getText().toString());
            shown[i] = ((Button) row.findViewById(R.id.list_item_btn)).getText().toString();
        }
        assertEquals("已完成", shown[0]);
        assertEquals("已完成", shown[3]);
        assertFalse("已完成".equals(shown[1]) || "已完成".equals(shown[4]));
    }

    @Test
    public void streakGoesOnFromYesterdayAndStartsAgainAfterAWeekOrAGap() throws Exception {
        LeanStub.login("t1-streak-" + System.nanoTime());
        UserData me = State.getInstance().currUserData;
        // {days so far, days since last check-in, ticks shown, coins paid, day after}
        int[][] cases = {{3, 1, 3, 40, 4}, {7, 1, 7, 10, 1}, {5, 3, 0, 10, 1}};
        for (int[] c : cases) {
            // Coin is reset to 100 in every round so that the paid amount is `info.coin - 100`.
            // The activity is built after this line, so it reads these values.
            me.setCoin(100).setCheckInDays(c[0]).setLastCheckIn(new Date(System.currentTimeMillis() - c[1] * DAY));
            WelfareActivity welfare = Robolectric.buildActivity(WelfareActivity.class).setup().get();
            assertEquals(c[2], ticks(welfare));
            LCObject info = checkIn(welfare);
            assertEquals(100 + c[3], info.getInt("coin"));
            assertEquals(c[4], info.getInt("checkInDays"));
            // Index 0 is a placeholder, so `c[4]` maps straight to the marker for that day.
            assertTrue(welfare.findViewById(new int[]{0, R.id.welfare_day1, R.id.welfare_day2, R.id.welfare_day3,
                    R.id.welfare_day4}[c[4]]).getVisibility() == View.VISIBLE);
        }
    }
}
