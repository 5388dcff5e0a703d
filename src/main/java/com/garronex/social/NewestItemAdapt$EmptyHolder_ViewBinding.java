/*
 * Finds the empty-state TextView in the item view and stores it in the holder's tv_empty field;
 * unbind drops that reference again.
 */
package com.garronex.social;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class NewestItemAdapt$EmptyHolder_ViewBinding implements Unbinder {
  private NewestItemAdapt.EmptyHolder target;

  @UiThread
  public NewestItemAdapt$EmptyHolder_ViewBinding(NewestItemAdapt.EmptyHolder target, View source) {
    this.target = target;

    // Throws if R.id.tv_empty is missing from the source view or is not a TextView, so a layout
    // without it fails when the holder is created.
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewestItemAdapt.EmptyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_empty = null;
  }
}
