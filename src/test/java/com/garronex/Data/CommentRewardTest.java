package com.garronex.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.leancloud.LCUser;

import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.Tool.MyUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** O4: a comment pays 5 coin and 5 exp once per target and user (State.onUserComment, called by I7 and J1). */
@RunWith(RobolectricTestRunner.class)
public class CommentRewardTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    @Test
    public void rewardIsPaidOncePerTargetForEachUser() throws Exception {
        // The nanoTime suffix gives a fresh user on every run, so rewards from earlier runs do not
        // count.
        String first = "t1-rew-a-" + System.nanoTime();
        LeanStub.login(first);
        State state = State.getInstance();
        assertTrue(state.onUserComment("pack-1"));
        assertEquals(5, state.currUserData.getCoin());
        assertEquals(5, state.currUserData.getUserExp());
        assertFalse(state.onUserComment("pack-1"));
        // An empty or null target pays nothing.
        assertFalse(state.onUserComment(""));
        assertFalse(state.onUserComment(null));
        assertTrue(state.onUserComment("moment-1"));
        // A different target pays again: 5 + 5 = 10.
        assertEquals(10, state.currUserData.getCoin());

        // another user of this phone is paid for the same target; the first one, back again, is not
        LeanStub.logout();
        LeanStub.login("t1-rew-b-" + System.nanoTime());
        assertTrue(state.onUserComment("pack-1"));
        LeanStub.logout();
        // The first user logs back in through the app's own login path. The test then waits for
        // State to report the login, so the check runs as that user.
        MyUtil.login(new Answer<LCUser>().await(LCUser.logIn(first, "wx_" + first)));
        LeanStub.until(() -> state.isLogin);
        assertFalse(state.onUserComment("pack-1"));
    }
}
