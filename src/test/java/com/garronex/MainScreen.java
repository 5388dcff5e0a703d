package com.garronex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronex.home.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): Robolectric hosts the app against the LeanCloud stand-in, launches MainActivity and prints
 * the texts its main screen shows, then those of the mine tab. Run by name only: `mvn -q -B test -Dtest=MainScreen`.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreen {
    @BeforeClass
    public static void server() throws Exception {
        System.out.println("LeanCloud stand-in at " + LeanStub.start().url());
    }

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during setup run before the texts are printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== main screen (首页)");
        print(activity.getWindow().getDecorView());
        activity.settings_mine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== mine tab (我的)");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views print nothing, with their children; empty TextViews are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
