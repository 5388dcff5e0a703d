package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.garronex.LeanStub;
import com.garronex.MyApplication;
import com.google.android.material.tabs.TabLayout;
import com.melvalia.voicechange.R;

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
        if (btnText != null) intent.putExtra("btnText", btnText);
        return Robolectric.buildActivity(ExpandActivity.class, intent).setup().get();
    }

    @Test
    public void tabsAndEditButtonOpensEditorOnlyWhenLoggedIn() throws Exception {
        ExpandActivity guest = open(null);
        assertEquals("扩列", ((TextView) guest.findViewById(R.id.expand_title)).getText().toString());
        TabLayout tabs = guest.findViewById(R.id.expand_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("热门", tabs.getTabAt(1).getText().toString());
        guest.findViewById(R.id.expand_edit_info).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("您好，请先登录在使用", ((TextView) login.findViewById(R.id.dialog_content)).getText().toString());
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
