/*
 * Tests creating a pack on PackageEditActivity and picking its tags on ChooseTagsActivity. Helpers
 * stand in for the two screens the edit screen starts. pickCover writes a small PNG and returns
 * its path as the image picker's result. chooseTags returns tag names as the tag picker's result
 * while the edit screen is stopped and restarted around it. The first test saves a pack and reads
 * the row back through the app's own pack query, and the others fix the order of the save checks
 * and the picker's three-tag rule.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.garronex.Data.PackageData;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.MyApplication;
import com.melvalia.voicechange.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PackageEditActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    private static void pickCover(PackageEditActivity activity) throws Exception {
        // A 40×40 solid blue PNG in the app's files dir serves as the cover file.
        File picture = new File(MyApplication.getContext().getFilesDir(), "cover.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.edit_head).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // Hands back the file path in the select_result list, as the picker's result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture.getPath()))));
    }

    /** Opens the tag picker and comes back with these tags, the screen going to the background meanwhile. */
    private static void chooseTags(ActivityController<PackageEditActivity> controller, String... tags) {
        PackageEditActivity activity = controller.get();
        activity.findViewById(R.id.package_tags).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseTagsActivity.class.getName(), choose.getComponent().getClassName());
        // Stops the screen before the result and restarts it after, so the chosen tags must
        // survive the screen going to the background.
        controller.pause().stop();
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putStringArrayListExtra("tags", new ArrayList<>(Arrays.asList(tags))));
        controller.restart().resume();
    }

    @Test
    public void createsAnOriginalPackWithCoverNameIntroAndTags() throws Exception {
        LCUser me = LeanStub.login("maker-" + System.nanoTime());
        ActivityController<PackageEditActivity> controller = Robolectric.buildActivity(PackageEditActivity.class).setup();
        PackageEditActivity activity = controller.get();
        pickCover(activity);
        // "Pack " plus at most five digits from nanoTime % 100000 is at most 10 chars, unique yet
        // within the 18-char limit.
        String name = "Pack " + System.nanoTime() % 100000;
        ((EditText) activity.findViewById(R.id.package_name)).setText("  " + name + "  ");
        ((EditText) activity.findViewById(R.id.package_introduce)).setText("funny voices");
        chooseTags(controller, "萝莉", "游戏");
        // With tags chosen, the placeholder hides and the slots fill in order; the third slot
        // stays hidden for two tags.
        assertEquals(View.GONE, activity.findViewById(R.id.package_choose).getVisibility());
        assertEquals("萝莉", ((TextView) activity.findViewById(R.id.package_tag1)).getText().toString());
        assertEquals("游戏", ((TextView) activity.findViewById(R.id.package_tag2)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.package_tag3).getVisibility());

        // LeanStub.refused is handed the Packages class, the save button and the failure toast
        // before the real save that follows.
        LeanStub.refused("Packages", activity.findViewById(R.id.package_save), "保存失败");
        activity.findViewById(R.id.package_save).performClick();
        // The screen finishes only once the save comes back, so the test waits for it.
        LeanStub.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PackageData made = shadowOf(activity).getResultIntent().getParcelableExtra("package");
        // The name was typed with spaces around it; the result carries it trimmed.
        assertEquals(name, made.getPackageName());

        // the new pack is listed among mine on the upload screen's query
        LCQuery<LCObject> query = com.garronex.Tool.MyUtil.getAllPackageQuery();
        query.whereEqualTo("user", me);
        LCObject row = new Answer<java.util.List<LCObject>>().await(query.findInBackground()).get(0);
        assertEquals(name, row.getString("packageName"));
        assertEquals("funny voices", row.getString("introduce"));
        // Stored with status 0, marked original, with tags in chosen order and the cover uploaded
        // to an http URL.
        assertEquals(0, row.getInt("status"));
        assertTrue(row.getBoolean("isOriginal"));
        assertEquals(Arrays.asList("萝莉", "游戏"), row.getList("tags"));
        assertTrue(row.getLCFile("cover").getUrl().startsWith("http"));
    }

    @Test
    public void saveNeedsCoverNameUpToEighteenAndATag() throws Exception {
        LeanStub.login("strict-" + System.nanoTime());
        PackageEditActivity activity = Robolectric.buildActivity(PackageEditActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.package_name);
        name.setText("named");
        activity.findViewById(R.id.package_save).performClick();
        // The cover is checked first, even with a name set.
        LeanStub.toast("请设置封面");
        pickCover(activity);
        // A whitespace-only name counts as empty after trimming.
        name.setText("   ");
        activity.findViewById(R.id.package_save).performClick();
        LeanStub.toast("语音包名称不能为空");
        // 19 chars are refused and 18 pass on to the tag check, so 18 is the most allowed.
        name.setText("1234567890123456789");
        activity.findViewById(R.id.package_save).performClick();
        LeanStub.toast("语音包名称过长");
        name.setText("123456789012345678");
        activity.findViewById(R.id.package_save).performClick();
        LeanStub.toast("请至少选择一个标签");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tagPickerKeepsAtMostThreeInTapOrder() throws Exception {
        ChooseTagsActivity activity = Robolectric.buildActivity(ChooseTagsActivity.class).setup().get();
        activity.findViewById(R.id.tags_save).performClick();
        LeanStub.toast("请选择标签");
        GridView grid = activity.findViewById(R.id.tags_grid);
        assertEquals(26, grid.getAdapter().getCount());
        // Taps positions 5, 0 and 3, then 1: the fourth is refused with the three-tag toast.
        for (int i : new int[]{5, 0, 3, 1}) grid.performItemClick(null, i, 0);
        LeanStub.toast("最多只能选择三个标签");
        grid.performItemClick(null, 0, 0); // tapping a chosen tag drops it
        // After 0 is dropped, 5 and 3 remain chosen, and 1 takes the third place.
        grid.performItemClick(null, 1, 0);
        activity.findViewById(R.id.tags_save).performClick();
        assertTrue(activity.isFinishing());
        // Returned in tap order: positions 5, 3 and 1 are 萝莉, 游戏 and 妹子.
        assertEquals(Arrays.asList("萝莉", "游戏", "妹子"), shadowOf(activity).getResultIntent().getStringArrayListExtra("tags"));
    }
}
