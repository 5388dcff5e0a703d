/*
 * Wires the four views of a ManagerAdapt row into its holder and clears them again. The
 * constructor looks up each view by id inside the row and stores it in the matching holder field.
 * unbind nulls those fields so the holder no longer points at the views.
 */
package com.garronex.mypage;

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

    // findRequiredViewAsType fails if the id is absent from the row or the view is not of the
    // given class; the quoted text names the field in that error.
    target.num = Utils.findRequiredViewAsType(source, R.id.manage_item_num, "field 'num'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.manage_item_name, "field 'name'", TextView.class);
    target.packageName = Utils.findRequiredViewAsType(source, R.id.manage_item_packageName, "field 'packageName'", TextView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.manage_item_play, "field 'play'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerAdapt.ItemViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.num = null;
    target.name = null;
    target.packageName = null;
    target.play = null;
  }
}
