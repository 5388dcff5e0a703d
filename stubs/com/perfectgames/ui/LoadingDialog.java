// Stand-in for the app maker's SDK loading dialog (com.perfectgames.ui.LoadingDialog): a spinner with a text line.
package com.perfectgames.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private final TextView textView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setPadding(pad, 0, 0, 0);
        layout.addView(textView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
