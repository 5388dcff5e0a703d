/*
 * Wires an item holder of the package list to its four row views and later releases them. The
 * constructor finds each view by id in the inflated row and stores it in the holder's matching
 * field. unbind nulls those fields and drops the holder, so it can run only once.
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

public class PackageWorksAdapt$itemViewHolder_ViewBinding implements Unbinder {
  private PackageWorksAdapt.itemViewHolder target;

  @UiThread
  public PackageWorksAdapt$itemViewHolder_ViewBinding(PackageWorksAdapt.itemViewHolder target,
      View source) {
    this.target = target;

    target.releaseImg = Utils.findRequiredViewAsType(source, R.id.release_item_img, "field 'releaseImg'", ImageView.class);
    target.releaseName = Utils.findRequiredViewAsType(source, R.id.release_item_name, "field 'releaseName'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.release_item_amount, "field 'amount'", TextView.class);
    target.review = Utils.findRequiredViewAsType(source, R.id.review, "field 'review'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageWorksAdapt.itemViewHolder target = this.target;
    // A second unbind finds target already null and fails here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.releaseImg = null;
    target.releaseName = null;
    target.amount = null;
    target.review = null;
  }
}
