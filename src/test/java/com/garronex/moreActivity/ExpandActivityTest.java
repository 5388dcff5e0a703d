/*
 * Tests the expand feed: a ViewPager of intro lists whose first tab holds every intro, whose
 * second orders them by heat and whose later tabs filter by hobby. introduce() seeds authors
 * through the real editor steps in ExpandEditActivityTest.publish, logging each author in and out.
 * tab() switches pages and waits for the named rows. The tests also cover liking, opening an
 * author, a like the server refuses, and the edit button for guests, members and a label text.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;
import cn.leancloud.types.LCNull;

import com.garronex.Data.State;
import com.garronex.Data.VoiceInfo;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.Seed;
import com.garronex.Sound;
import com.garronex.MyApplication;
import com.google.android.material.tabs.TabLayout;
import com.melvalia.voicechange.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExpandActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    private static ExpandActivity open(String btnText) {
        Intent intent = new Intent(MyApplication.getContext(), ExpandActivity.class)
                .putExtra("title", "扩列").putExtra("tabs", new String[]{"全部", "热门", "唱歌"}).putExtra("isExpand", true);
        // btnText is added only when given, so open(null) exercises the default edit button.
        if (btnText != null) intent.putExtra("btnText", btnText);
        return Robolectric.buildActivity(ExpandActivity.class, intent).setup().get();
    }

    /** Logs in a new user of this gender, publishes an intro with these hobby cells and logs out. */
    private static LCUser introduce(String name, String gender, int... hobby) throws Exception {
        LCUser user = LeanStub.login(name);
        user.put("gender", gender);
        new Answer<LCObject>().await(user.saveInBackground());
        ExpandEditActivityTest.publish("hi from " + name, hobby);
        LeanStub.logout();
        return user;
    }

    /** The list of this tab, once it shows rows by these names. */
    private static RecyclerView tab(ExpandActivity feed, int page, String... names) throws Exception {
        ViewPager pager = feed.findViewById(R.id.expand_viewpager);
        pager.setCurrentItem(page);
        // The tab's list is reached through the adapter's fragment view. The wait uses containsAll
        // because intros from other tests may share the list, which is why names carry a nanoTime
        // prefix.
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recycler);
        LeanStub.until(() -> Seed.texts(list, R.id.expand_item_userName).containsAll(Arrays.asList(names)));
        return list;
    }

    @Test
    public void feedListsIntrosUnderAllAndTheirHobbyHotByHeatAndOpensTheAuthor() throws Exception {
        String prefix = "p1-" + System.nanoTime();
        // Hobby cells 1 and 4 become the tags 找朋友 and 唱歌, as the editor test shows, and cell 6
        // becomes 游戏.
        LCUser singer = introduce(prefix + "-singer", "男", 1, 4);
        LCUser player = introduce(prefix + "-gamer", "女", 6);
        LeanStub.login(prefix + "-viewer");
        Intent intent = new Intent(MyApplication.getContext(), ExpandActivity.class).putExtra("title", "扩列")
                .putExtra("tabs", new String[]{"全部", "热门", "唱歌", "游戏"}).putExtra("isExpand", true);
        ExpandActivity feed = Robolectric.buildActivity(ExpandActivity.class, intent).setup().get();

        RecyclerView all = tab(feed, 0, prefix + "-singer", prefix + "-gamer");
        View gamer = Seed.row(all, R.id.expand_item_userName, prefix + "-gamer");
        assertEquals("游戏", ((TextView) gamer.findViewById(R.id.expand_item_tag1)).getText().toString());
        assertEquals("0", ((TextView) gamer.findViewById(R.id.expand_item_heat)).getText().toString());
        // the singer's row (two hobbies) bound again to the gamer (one) keeps no second hobby
        View singerRow = Seed.row(all, R.id.expand_item_userName, prefix + "-singer");
        assertEquals("唱歌", ((TextView) singerRow.findViewById(R.id.expand_item_tag2)).getText().toString());
        ExpandAdapt adapt = Seed.adapter(all);
        // Binding the singer's holder at the gamer's position mimics a recycled row: the second
        // tag must be hidden, not left over.
        adapt.onBindViewHolder(all.getChildViewHolder(singerRow), all.getChildAdapterPosition(gamer));
        assertEquals(View.GONE, singerRow.findViewById(R.id.expand_item_tag2).getVisibility());
        // One like takes the gamer's heat from 0 to 5 and hides the praise button. The server is
        // then polled until exactly one Expands row has heat 5.
        gamer.findViewById(R.id.expand_item_praise).performClick();
        View liked = Seed.row(all, R.id.expand_item_userName, prefix + "-gamer");
        assertEquals("5", ((TextView) liked.findViewById(R.id.expand_item_heat)).getText().toString());
        assertEquals(View.GONE, liked.findViewById(R.id.expand_item_praise).getVisibility());
        LeanStub.until(() -> {
            try {
                return new Answer<List<LCObject>>().await(new LCQuery<LCObject>("Expands").whereEqualTo("heat", 5).findInBackground()).size() == 1;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        Seed.row(all, R.id.expand_item_userName, prefix + "-singer").performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(singer.getObjectId(), next.getStringExtra("id"));
        assertEquals(prefix + "-singer", State.getInstance().getUserData(singer.getObjectId()).getNickName());

        // an intro's voice plays one clip at a time, and its timer ends without a spinning icon
        VoiceInfo clip = new VoiceInfo().setVoiceUrl("https://files.example/intro.mp3").setVoiceTime(1500);
        Sound.oneAtATime(clip.getVoiceUrl(), () -> adapt.playVoice(clip));

        // The prefix argument keeps only this test's rows. The hot tab lists the gamer (heat 5)
        // before the singer (heat 0).
        assertEquals(Arrays.asList(prefix + "-gamer", prefix + "-singer"), Seed.texts(tab(feed, 1, prefix + "-gamer"), R.id.expand_item_userName, prefix));
        assertEquals(Arrays.asList(prefix + "-singer"), Seed.texts(tab(feed, 2, prefix + "-singer"), R.id.expand_item_userName, prefix));
        RecyclerView gaming = tab(feed, 3, prefix + "-gamer");
        assertEquals(Arrays.asList(prefix + "-gamer"), Seed.texts(gaming, R.id.expand_item_userName, prefix));
        // a like the server turns down (the intro was taken down meanwhile) says so
        new Answer<LCNull>().await(ExpandEditActivityTest.expandOf(player).deleteInBackground());
        Seed.row(gaming, R.id.expand_item_userName, prefix + "-gamer").findViewById(R.id.expand_item_praise).performClick();
        LeanStub.toast("点赞失败");
    }

    @Test
    public void tabsAndEditButtonOpensEditorOnlyWhenLoggedIn() throws Exception {
        ExpandActivity guest = open(null);
        assertEquals("扩列", ((TextView) guest.findViewById(R.id.expand_title)).getText().toString());
        TabLayout tabs = guest.findViewById(R.id.expand_tab);
        // The tab count and titles come from the "tabs" extra.
        assertEquals(3, tabs.getTabCount());
        assertEquals("热门", tabs.getTabAt(1).getText().toString());
        guest.findViewById(R.id.expand_edit_info).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("您好，请先登录在使用", ((TextView) login.findViewById(R.id.dialog_content)).getText().toString());
        // A guest gets the login dialog and no activity is started.
        assertNull(shadowOf(guest).getNextStartedActivity());

        LeanStub.login("expander-" + System.nanoTime());
        ExpandActivity member = open(null);
        member.findViewById(R.id.expand_edit_info).performClick();
        assertEquals(ExpandEditActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());

        // with a button text the button is only a label
        ExpandActivity labelled = open("规则");
        assertEquals("规则", ((Button) labelled.findViewById(R.id.expand_edit_info)).getText().toString());
        labelled.findViewById(R.id.expand_edit_info).performClick();
        assertNull(shadowOf(labelled).getNextStartedActivity());
    }
}
