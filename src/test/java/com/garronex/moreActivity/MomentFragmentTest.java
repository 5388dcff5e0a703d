/*
 * Checks MomentFragment's list of one user's moments. Two moments by that user and one by another
 * are seeded, the user's UserData is put in the shared State, and the fragment is hosted and
 * waited on until two rows show. The test then checks the order and author names, that tapping a
 * row starts MomentDetailActivity carrying that moment, and voice playback through the row's
 * adapter.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCUser;

import com.garronex.Data.MomentData;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.LeanStub;
import com.garronex.Seed;
import com.garronex.Sound;
import com.melvalia.voicechange.R;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MomentFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @Test
    public void userMomentsNewestFirstAndRowOpensDetail() throws Exception {
        LCUser user = Seed.author("diarist"), other = Seed.author("someone");
        String first = "first entry " + System.nanoTime(), second = "second entry " + System.nanoTime();
        LeanStub.moment(user, first, "#日常", 50);
        // The other user's moment must not show, so the list is filtered by author.
        LeanStub.moment(other, "not mine " + System.nanoTime(), "#日常", 0);
        LeanStub.moment(user, second, "#日常", 0);
        State.getInstance().setUserData(user.getObjectId(), new UserData(user));

        Fragment fragment = MomentFragment.newInstance(user.getObjectId());
        AppCompatActivity host = LeanStub.host(fragment);
        View list = fragment.getView();
        LeanStub.until(() -> LeanStub.texts(list, R.id.dynamic_text).size() == 2);
        // Newest first: second was seeded after first, so it leads.
        assertEquals(Arrays.asList(second, first), LeanStub.texts(list, R.id.dynamic_text));
        assertEquals(Arrays.asList("diarist", "diarist"), LeanStub.texts(list, R.id.dynamic_userName));

        // Climbs from the text's parent to the direct child of the RecyclerView, the row root that
        // takes the click.
        View row = (View) LeanStub.views(list, R.id.dynamic_text).get(1).getParent();
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(MomentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is the older moment, so the extra carries first's content.
        assertEquals(first, detail.<MomentData>getParcelableExtra("moment").getContent());

        RecyclerView recycler = (RecyclerView) row.getParent();
        MomentAdapt.ItemViewHolder holder = (MomentAdapt.ItemViewHolder) recycler.getChildViewHolder(row);
        String url = "https://files.example/diary.mp3";
        MomentAdapt adapt = Seed.adapter(recycler);
        // The same voice check as on the detail screen, here through the adapter and this row's
        // holder.
        Sound.oneAtATime(url, () -> adapt.playVoice(holder, url));
    }
}
