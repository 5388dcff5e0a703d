/*
 * Drives PreviewActivity with an intent holding a three-sentence DramaData and checks the title,
 * the count label and the numbered rows. It then taps the middle row and checks that
 * RecordActivity is started with that row's zero-based index and the sentence list without the
 * number prefixes.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garronex.Data.DramaData;
import com.garronex.MyApplication;
import com.garronex.Seed;
import com.melvalia.voicechange.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    @Test
    public void listsTheScriptLinesAndTapRecordsThatLine() {
        // The three sentences give the count label its 3 and give the rows positions 0 to 2.
        DramaData drama = new DramaData().setDramaName("Night talk")
                .setDramaSentences(new ArrayList<>(Arrays.asList("good evening", "how are you", "see you")));
        Intent intent = new Intent(MyApplication.getContext(), PreviewActivity.class).putExtra("dramaData", drama);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertEquals("Night talk", ((TextView) activity.findViewById(R.id.preview_name)).getText().toString());
        assertEquals("3条记录", ((TextView) activity.findViewById(R.id.preview_num)).getText().toString());
        RecyclerView lines = activity.findViewById(R.id.preview_recycler);
        // Each row shows its zero-based position, a space and the sentence, so "how are you" at
        // position 1 reads "1 how are you".
        assertEquals(Arrays.asList("0 good evening", "1 how are you", "2 see you"), Seed.texts(lines, R.id.preview_item_text));

        // The row is found by its shown text, but the started intent carries index 1 and the
        // sentences without the number prefix.
        Seed.row(lines, R.id.preview_item_text, "1 how are you").performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(1, record.getIntExtra("index", -1));
        assertEquals(Arrays.asList("good evening", "how are you", "see you"), record.getStringArrayListExtra("sentences"));
    }
}
