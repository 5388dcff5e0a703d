package com.garronex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.melvalia.voicechange.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the user sees and answers: toasts and the app's MyDialog prompts. */
public final class Screen {
    private Screen() {
    }

    /** Runs the main looper until this toast shows (then forgets it, so the next one can be awaited). */
    public static void toast(String text) throws InterruptedException {
        LeanStub.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clears the latest toast, so the same text shown again later is not taken as already
        // seen.
        ShadowToast.reset();
    }

    public static Dialog dialog() {
        // Runs posted work first, so a dialog a tap has just asked for exists. Returns null when
        // no dialog has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the open MyDialog prompt and taps 确定. */
    public static void answer(String text) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.dialog_editText)).setText(text);
        confirm();
    }

    /** Taps 确定 on the open MyDialog. */
    public static void confirm() {
        dialog().findViewById(R.id.dialog_determine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
