/*
 * Binds the text view of a PreviewAdapt.TextViewHolder from its item layout and clears it again:
 * the constructor fills the holder's text field, and unbind sets it back to null.
 */
package com.garronex.moreActivity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class PreviewAdapt$TextViewHolder_ViewBinding implements Unbinder {
  private PreviewAdapt.TextViewHolder target;

  @UiThread
  public PreviewAdapt$TextViewHolder_ViewBinding(PreviewAdapt.TextViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.preview_item_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewAdapt.TextViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
