/*
 * Checks MainActivity's two-tab shell. It opens on the home tab, switches to the Mine tab with a
 * guest header, keeps the visible tab across recreate, and hides the banner only for a VIP user.
 * shown idles the main looper and lists the classes of fragments that are not hidden, which is how
 * tab selection is observed after each click. The VIP test saves the flag on the server, passes
 * the user to MyUtil.login and waits for State before building a fresh activity and reading its
 * banner.
 */
package com.garronex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @Test
    public void startsOnHomeGridAndMineTabShowsGuestHeader() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idled so pending fragment work commits before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The tab group has exactly two children.
        assertEquals(2, activity.rg_main.getChildCount());
        assertTrue(activity.today_home.isChecked());
        assertNotNull(activity.findViewById(R.id.circlerecord));
        assertNotNull(activity.findViewById(R.id.img_fav));

        activity.settings_mine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = activity.findViewById(R.id.mine_userName);
        assertEquals("游客 请先登录", name.getText().toString());
    }

    private static List<Class<?>> shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Fragments hidden by a tab switch stay in the manager, so filtering on isHidden leaves
        // only the tab being shown.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden())
                .map(Fragment::getClass).collect(Collectors.toList());
    }

    @Test
    public void rotatedKeepsTheRestoredTabsAndSwitchesThem() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().settings_mine.performClick();
        assertEquals(Collections.singletonList(MySettingFragment.class), shown(controller.get()));

        // recreate simulates a rotation; the Mine tab must still be the only visible fragment
        // afterwards.
        MainActivity rotated = controller.recreate().get();
        assertEquals(Collections.singletonList(MySettingFragment.class), shown(rotated));
        // Exactly two fragments after recreate means the restored ones were reused rather than
        // fresh copies being added beside them.
        assertEquals(2, rotated.getSupportFragmentManager().getFragments().size());
        rotated.today_home.performClick();
        assertEquals(Collections.singletonList(MainFragment.class), shown(rotated));
        rotated.settings_mine.performClick();
        assertEquals(Collections.singletonList(MySettingFragment.class), shown(rotated));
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
        // State reflects the VIP flag only after MyUtil.login has loaded the user, so it is polled
        // before the new activity is built.
        LeanStub.until(() -> State.getInstance().isCurrentVIPUser());
        MainActivity vip = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, vip.findViewById(R.id.main_banner_view).getVisibility());
    }
}
