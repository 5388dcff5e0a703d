/*
 * Builds a reusable confirm or text-entry dialog. Chained setters store the title, message, button
 * labels and hint, and onCreate applies them when the dialog is first shown, then runs an optional
 * callback. A null message switches the dialog to text entry, and getEdit returns the entered
 * text. Button taps go to optional listeners, and the dialog does not dismiss itself.
 */
package com.garronex.Tool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvalia.voicechange.R;

public class MyDialog extends Dialog {
    private backOnClickListener backOnClickListener;
    private determineOnClickListener determineOnClickListener;
    private TextView title, content;
    private EditText editText;
    private Button cancel, determine;
    private String titleText;
    private String contentText;
    /**
     * Default labels, used unless replaced before the dialog is shown.
     */
    private String determineText = "确定";
    private String cancelText = "取消";
    private String hint = "给语音取个名字吧，方便查找哟";
    /**
     * Runs at the end of onCreate, after every view has its text, so it can adjust the views
     * further.
     */
    private Runnable onCreate;
    boolean isCancelHide = false;

    public MyDialog(Context context) {
        super(context);

    }

    public MyDialog setDetermineOnClickListener(determineOnClickListener determineOnClickListener) {
        this.determineOnClickListener = determineOnClickListener;
        return this;
    }

    public MyDialog setBackOnClickListener(backOnClickListener backOnClickListener) {
        this.backOnClickListener = backOnClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signout_dialog);
        // Outside touches do not close it; setBackDisable also blocks the back key.
        setCanceledOnTouchOutside(false);
        title = findViewById(R.id.dialog_title);
        content = findViewById(R.id.dialog_content);
        editText = findViewById(R.id.dialog_editText);
        cancel = findViewById(R.id.dialog_cancel);
        determine = findViewById(R.id.dialog_determine);
        initEvent();
        // The private apply methods run only here, so setter calls made after the first show do
        // not reach the views.
        setTitle();
        setDetermine();
        setHint();
        setCancel();
        setContent();
        if (onCreate != null) onCreate.run();
    }

    private MyDialog setTitle() {
        title.setText(titleText);
        return this;
    }

    private MyDialog setDetermine() {
        determine.setText(determineText);
        return this;
    }

    private MyDialog setCancel() {
        cancel.setVisibility(isCancelHide ? View.GONE : View.VISIBLE);
        cancel.setText(cancelText);
        return this;
    }

    private MyDialog setContent() {
        // Without a message, the edit box is shown in its place and the dialog asks for text.
        if (contentText == null) {
            content.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
        } else {
            editText.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            content.setText(contentText);
        }
        return this;
    }

    private MyDialog setHint() {
        editText.setHint(hint);
        return this;
    }

    /**
     * Returns null in message mode; it reads the views, so call it only after the dialog has been
     * shown.
     */
    public String getEdit() {
        if (editText.getVisibility() == View.VISIBLE)
            return editText.getText().toString();
        else return null;
    }


    private void initEvent() {

        // Both listeners are optional; a tap with no listener set does nothing.
        determine.setOnClickListener(v -> {
            if (determineOnClickListener != null)
                determineOnClickListener.onDetermineClick();
        });

        cancel.setOnClickListener(v -> {
            if (backOnClickListener != null)
                backOnClickListener.onBackClick();
        });
    }

    public interface determineOnClickListener {
        void onDetermineClick();
    }

    public interface backOnClickListener {
        void onBackClick();
    }

    public MyDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public MyDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public MyDialog setDetermineText(String determineText) {
        this.determineText = determineText;
        return this;
    }

    public MyDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;

    }



    public MyDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public MyDialog hideCancelButton() {
        isCancelHide = true;
        return this;
    }
    public MyDialog setBackDisable(){
        setCancelable(false);
        return this;
    }

    public void setOnCreate(Runnable onCreate) {
        this.onCreate = onCreate;
    }
}
