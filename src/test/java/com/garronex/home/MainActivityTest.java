package com.garronex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.Tool.MyUtil;
import com.melvalia.voicechange.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @Test
    public void startsOnHomeGridAndMineTabShowsGuestHeader() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.rg_main.getChildCount());
        assertTrue(activity.today_home.isChecked());
        assertNotNull(activity.findViewById(R.id.circlerecord));
        assertNotNull(activity.findViewById(R.id.img_fav));

        activity.settings_mine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = activity.findViewById(R.id.mine_userName);
        assertEquals("游客 请先登录", name.getText().toString());
    }

    @After
    public void logout() {
        LeanStub.logout();
    }

    @Test
    public void bannerHiddenForVipOnly() throws Exception {
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, plain.findViewById(R.id.main_banner_view).getVisibility());

        LCUser user = LeanStub.login("vipfan");
        user.put("vip", true);
        new LeanStub.Answer<LCObject>().await(user.saveInBackground());
        MyUtil.login(user);
        LeanStub.until(() -> State.getInstance().isCurrentVIPUser());
        MainActivity vip = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, vip.findViewById(R.id.main_banner_view).getVisibility());
    }
}
