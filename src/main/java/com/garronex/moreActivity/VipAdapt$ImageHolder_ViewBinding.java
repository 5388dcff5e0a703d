/*
 * Wires the ImageView of a VipAdapt.ImageHolder from its item view and later drops that reference.
 * Each binding instance can be unbound only once, because unbind clears the stored holder and
 * throws IllegalStateException on a second call.
 */
package com.garronex.moreActivity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class VipAdapt$ImageHolder_ViewBinding implements Unbinder {
  private VipAdapt.ImageHolder target;

  @UiThread
  public VipAdapt$ImageHolder_ViewBinding(VipAdapt.ImageHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no vip_userImg view or it is not an
    // ImageView.
    target.img = Utils.findRequiredViewAsType(source, R.id.vip_userImg, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipAdapt.ImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
  }
}
