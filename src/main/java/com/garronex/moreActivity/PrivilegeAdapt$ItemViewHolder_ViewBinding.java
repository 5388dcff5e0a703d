/*
 * Binds the three views of a PrivilegeAdapt item row (icon, title and detail text) onto the
 * holder's fields by view id. unbind releases those references so the holder no longer keeps the
 * views.
 */
package com.garronex.moreActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class PrivilegeAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private PrivilegeAdapt.ItemViewHolder target;

  public PrivilegeAdapt$ItemViewHolder_ViewBinding(PrivilegeAdapt.ItemViewHolder target,
      View source) {
    this.target = target;

    target.item_icon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'item_icon'", ImageView.class);
    // Field names and ids differ here: title comes from R.id.item_title and detail from
    // R.id.item_detail. Each lookup throws if the view is missing or has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.item_detail, "field 'detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivilegeAdapt.ItemViewHolder target = this.target;
    // unbind may run only once. The cleared target makes a repeat call throw instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_icon = null;
    target.title = null;
    target.detail = null;
  }
}
