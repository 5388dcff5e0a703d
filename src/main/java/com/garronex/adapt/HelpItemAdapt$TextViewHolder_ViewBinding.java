/*
 * Butter Knife binding that sets the holder's text field to the required help_text view and clears
 * it again on unbind.
 */
package com.garronex.adapt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class HelpItemAdapt$TextViewHolder_ViewBinding implements Unbinder {
  private HelpItemAdapt.TextViewHolder target;

  @UiThread
  public HelpItemAdapt$TextViewHolder_ViewBinding(HelpItemAdapt.TextViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if help_text is missing or is not a TextView.
    target.text = Utils.findRequiredViewAsType(source, R.id.help_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpItemAdapt.TextViewHolder target = this.target;
    // A second unbind throws, because the first call nulls target before clearing the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
