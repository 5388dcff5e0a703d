/*
 * Seeds a small follow graph on the stub server and checks FansActivity in both modes. Each test
 * user follows an idol and a user whose info is marked deleted, and a separate fan follows the
 * test user. The fans list is expected to show only the fan with a follow-back button, and the
 * follows list only the idol, marked as followed. Tapping the idol's row opens the profile by id.
 */
package com.garronex.mypage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCObject;
import cn.leancloud.LCUser;
import cn.leancloud.json.JSONObject;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.Seed;
import com.garronex.moreActivity.UserInfoActivity;
import com.melvalia.voicechange.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    /**
     * The `isFans` extra chooses between the fans list and the follows list, and `title` only sets
     * the heading.
     */
    private static FansActivity open(String title, boolean fans) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putBoolean("isFans", fans);
        return Robolectric.buildActivity(FansActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    private static List<String> names(FansActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.fans_recycler);
        // The rows arrive asynchronously, so names are read only once at least one row exists.
        LeanStub.until(() -> !Seed.texts(list, R.id.item_userName).isEmpty());
        return Seed.texts(list, R.id.item_userName);
    }

    @Test
    public void fansAndFollowsListTheirUsersAndOpenTheProfile() throws Exception {
        String myName = "y1-" + System.nanoTime();
        LCUser me = LeanStub.login(myName);
        LCUser idol = Seed.author("y1-idol");
        LCUser gone = Seed.author("y1-gone");
        LCObject goneInfo = gone.getLCObject("userInfo");
        // A follow whose user info carries `delete` is expected to be left out of the follows
        // list.
        goneInfo.put("delete", true);
        new Answer<LCObject>().await(goneInfo.saveInBackground());
        new Answer<JSONObject>().await(me.followInBackground(idol.getObjectId()));
        new Answer<JSONObject>().await(me.followInBackground(gone.getObjectId()));
        LCUser fan = Seed.author("y1-fan");
        // The fan's follow must be made as the fan. Seeded authors use the password `pw`, and
        // `LeanStub.login` users use `wx_` plus the name, which is how the test logs back in as
        // itself.
        new Answer<LCUser>().await(LCUser.logIn(fan.getUsername(), "pw"));
        new Answer<JSONObject>().await(LCUser.getCurrentUser().followInBackground(me.getObjectId()));
        new Answer<LCUser>().await(LCUser.logIn(myName, "wx_" + myName));

        FansActivity fans = open("粉丝", true);
        assertEquals("粉丝", ((TextView) fans.findViewById(R.id.fans_title)).getText().toString());
        assertEquals(Arrays.asList("y1-fan"), names(fans));
        RecyclerView fanList = fans.findViewById(R.id.fans_recycler);
        Button followBack = Seed.row(fanList, R.id.item_userName, "y1-fan").findViewById(R.id.item_attention);
        // The test user does not follow the fan, so the button offers 关注. The text updates
        // asynchronously.
        LeanStub.until(() -> "关注".equals(followBack.getText().toString()));

        FansActivity follows = open("关注", false);
        assertEquals(Arrays.asList("y1-idol"), names(follows));
        RecyclerView list = follows.findViewById(R.id.fans_recycler);
        Button followed = Seed.row(list, R.id.item_userName, "y1-idol").findViewById(R.id.item_attention);
        // The idol is followed, so its button reads 已关注.
        LeanStub.until(() -> "已关注".equals(followed.getText().toString()));
        Seed.row(list, R.id.item_userName, "y1-idol").performClick();
        Intent next = shadowOf(follows).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(idol.getObjectId(), next.getStringExtra("id"));
        // Opening the row also caches the idol's data in `State` under its object id.
        assertEquals("y1-idol", State.getInstance().getUserData(idol.getObjectId()).getNickName());
    }
}
