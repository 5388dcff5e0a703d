/*
 * Tests MyChangeVoiceActivity, the list of saved changed-voice takes, through each row's play,
 * rename and delete controls. Before each test one take is recorded from the Sound test source and
 * three entries a, b, c are saved with modes 0, 1 and 2. The screen lists them oldest first while
 * VofManager returns them newest first, which is why shown and stored read in opposite orders. row
 * lays the list out before each read so its child views exist.
 */
package com.garronex.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garronex.Screen;
import com.garronex.Sound;
import com.garronex.infra.storage.KVStorage;
import com.garronex.playback.PlayerManager;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofManager;
import com.melvalia.voicechange.R;
import com.zlw.main.recorderlib.RecordManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyChangeVoiceActivityTest {
    private RecyclerView list;

    /** Saves three takes a, b, c (a oldest) the way the recorder screen does, and opens the list. */
    @Before
    public void open() throws Exception {
        Sound.on();
        VofManager vm = VofManager.getInstance();
        // Clears entries left by earlier tests so the store holds exactly the three saved below.
        KVStorage.remove(vm.STORE_KEY_VOICE_INFOS);
        RecordManager.getInstance().start();
        Sound.hear(600);
        RecordManager.getInstance().stop();
        String[] names = {"a", "b", "c"};
        for (int i = 0; i < 3; i++) {
            // Each VofInfo gets its name, a path under the voice directory, mode i, then 1000*i,
            // 1000*i+600 and 600; for c that is mode 2, 2000, 2600, 600. On screen mode 0 shows as
            // 原声, 1 as 少女, 2 as 大叔.
            vm.saveVoiceFile(new VofInfo(names[i], vm.getVoiceDir() + File.separator + names[i], i, 1000 * i, 1000 * i + 600, 600));
        }
        list = Robolectric.buildActivity(MyChangeVoiceActivity.class).setup().get().findViewById(R.id.myChange_recycler);
    }

    @After
    public void close() {
        PlayerManager.getInstance().stopPlayVoice();
        Sound.off();
    }

    private View row(int i) {
        // A RecyclerView has no child views until it is measured and laid out, so each call lays
        // it out into a 1000 by 2000 box before reading a child.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(i);
    }

    private String shown() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each entry is the name followed by the mode label, for example a原声.
            View row = row(i);
            sb.append(((TextView) row.findViewById(R.id.my_name)).getText())
                    .append(((TextView) row.findViewById(R.id.my_model)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    private String stored() {
        StringBuilder sb = new StringBuilder();
        for (VofInfo info : VofManager.getInstance().getVoiceFileList()) sb.append(info.name).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void playRenameAndDeleteTheTappedVoice() throws Exception {
        assertEquals("a原声 b少女 c大叔", shown());
        assertEquals(View.GONE, ((View) list.getParent()).getRootView().findViewById(R.id.tv_empty).getVisibility());

        // Tapping a row plays its take.
        row(1).performClick();
        Sound.hears(500);

        row(0).findViewById(R.id.my_rename).performClick();
        // The answer is trimmed, so " d " renames a to d on screen and in storage, where it keeps
        // its place at the end.
        Screen.answer(" d ");
        assertEquals("d原声 b少女 c大叔", shown());
        assertEquals("c b d", stored());

        row(0).findViewById(R.id.my_delete).performClick();
        // Deleting row 0 removes d from both the list and the store.
        assertEquals("b少女 c大叔", shown());
        assertEquals("c b", stored());
    }

    @Test
    public void playingAnotherVoiceResetsTheFirstRow() {
        row(0).performClick();
        // The play icon is compared by the drawable resource it was created from.
        assertEquals(R.drawable.rings_btn_pause, icon(row(0)));
        // Starting c sets its row to pause and puts a's row back to play.
        row(2).performClick();
        assertEquals(R.drawable.rings_btn_pause, icon(row(2)));
        assertEquals(R.drawable.rings_btn_play, icon(row(0)));
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.my_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void renameRefusesBlankAndTakenNames() throws Exception {
        row(2).findViewById(R.id.my_rename).performClick();
        // Blank, and a name already taken by row 0, are each refused with a toast; the dialog
        // stays open and nothing is renamed.
        Screen.answer("  ");
        Screen.toast("名称不能为空");
        Screen.answer("a");
        Screen.toast("名称不能重复");
        assertTrue(Screen.dialog().isShowing());
        assertEquals("a原声 b少女 c大叔", shown());
        assertEquals("c b a", stored());
    }

    @Test
    public void noVoicesSaysSo() {
        // The store is emptied before a second activity is built, so this one finds no voices.
        KVStorage.remove(VofManager.getInstance().STORE_KEY_VOICE_INFOS);
        MyChangeVoiceActivity empty = Robolectric.buildActivity(MyChangeVoiceActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.myChange_recycler)).getAdapter().getItemCount());
    }
}
