/*
 * Wires the four views of a manager list row into a ManagerAdapt.ItemViewHolder by id, and clears
 * them again in unbind. The constructor looks up each view in the inflated row and fails if one is
 * missing or is of the wrong type. unbind nulls the same fields and may run only once per binding.
 */
package com.garronex.adapt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class ManagerAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private ManagerAdapt.ItemViewHolder target;

  @UiThread
  public ManagerAdapt$ItemViewHolder_ViewBinding(ManagerAdapt.ItemViewHolder target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the id is absent from source or
    // its view is not a TextView.
    target.num = Utils.findRequiredViewAsType(source, R.id.manage_item_num, "field 'num'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.manage_item_name, "field 'name'", TextView.class);
    target.packageName = Utils.findRequiredViewAsType(source, R.id.manage_item_packageName, "field 'packageName'", TextView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.manage_item_play, "field 'play'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerAdapt.ItemViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding is released at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.num = null;
    target.name = null;
    target.packageName = null;
    target.play = null;
  }
}
