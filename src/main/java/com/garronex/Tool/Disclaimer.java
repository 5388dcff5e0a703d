/*
 * Shows a scrollable text in a dialog with a cancel button and a confirm button, passing each tap
 * to its own listener. Touching outside does not dismiss it, and neither button closes it, so
 * dismissing is left to the listeners.
 */
package com.garronex.Tool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.melvalia.voicechange.R;

public class Disclaimer extends Dialog {
    private backOnClickListener backOnClickListener;
    private determineOnClickListener determineOnClickListener;
    private Button cancel,determine;
    private TextView textView;
    public Disclaimer(Context context) {
        super(context);

    }
    public void setDetermineOnClickListener(determineOnClickListener determineOnClickListener){
        this.determineOnClickListener = determineOnClickListener;
    }

    public void setBackOnClickListener(backOnClickListener backOnClickListener) {
        this.backOnClickListener = backOnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer_dialog);
        // Only outside touches are blocked; the back key still cancels the dialog.
        setCanceledOnTouchOutside(false);
        cancel = findViewById(R.id.dis_cancel);
        determine = findViewById(R.id.dis_ok);
        textView = findViewById(R.id.dis_text);
        // Lets the TextView scroll its own text when the text is longer than the view.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        initEvent();


    }
    private void initEvent() {

        // Both listeners are called without a null check, so both must be set before either button
        // is tapped.
        determine.setOnClickListener(v -> determineOnClickListener.onDetermineClick());

        cancel.setOnClickListener(v -> backOnClickListener.onBackClick());
    }
    public interface determineOnClickListener{
        void onDetermineClick();
    }

    public interface backOnClickListener{
        void onBackClick();
    }
}
