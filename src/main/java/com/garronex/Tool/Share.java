package com.garronex.Tool;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a link to QQ through a plain send intent (no QQ SDK); a missing QQ throws
 * ActivityNotFoundException.
 */
public class Share {
    /**
     * QQ receives a single plain-text message made of text, one space, then url; the intent is
     * bound to QQ's package.
     */
    public static void shareToQQ(Activity activity, String url, String text, String imgUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.tencent.mobileqq");
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(intent);
    }
}
