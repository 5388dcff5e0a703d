// Stand-in for the material dialogs library 0.9.x (com.afollestad.materialdialogs): a yes/no dialog on android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Unlike the library's MaterialDialog, which lays out its own views on a plain Dialog, this stub
 * is an AlertDialog. Its title and content become the AlertDialog title and message, coloured with
 * a span, and its buttons are the AlertDialog's own.
 */
public class MaterialDialog extends AlertDialog {

    protected MaterialDialog(Context context) {
        super(context);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private int backgroundColorRes;
        private boolean canceledOnTouchOutside = true;
        private CharSequence title;
        private int titleColorRes;
        private CharSequence content;
        private int contentColorRes;
        private CharSequence positiveText;
        private int positiveColorRes;
        private SingleButtonCallback onPositive;
        private CharSequence negativeText;
        private int negativeColorRes;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder backgroundColorRes(int colorRes) {
            backgroundColorRes = colorRes;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceled) {
            canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            titleColorRes = colorRes;
            return this;
        }

        public Builder content(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            contentColorRes = colorRes;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            positiveColorRes = colorRes;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            negativeColorRes = colorRes;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public MaterialDialog build() {
            final MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(colored(title, titleColorRes));
            dialog.setMessage(colored(content, contentColorRes));
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (backgroundColorRes != 0) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(backgroundColorRes)));
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, (d, w) -> {
                    if (onPositive != null) {
                        onPositive.onClick(dialog, DialogAction.POSITIVE);
                    }
                });
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, (d, w) -> {
                    if (onNegative != null) {
                        onNegative.onClick(dialog, DialogAction.NEGATIVE);
                    }
                });
            }
            dialog.setOnShowListener(d -> {
                if (positiveColorRes != 0 && positiveText != null) {
                    dialog.getButton(BUTTON_POSITIVE).setTextColor(context.getResources().getColor(positiveColorRes));
                }
                if (negativeColorRes != 0 && negativeText != null) {
                    dialog.getButton(BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(negativeColorRes));
                }
            });
            return dialog;
        }

        private CharSequence colored(CharSequence text, int colorRes) {
            if (text == null || colorRes == 0) {
                return text;
            }
            SpannableString s = new SpannableString(text);
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), 0, s.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return s;
        }
    }
}
