/*
 * Fills an itemViewHolder's image, name and count fields by looking up their ids in the row view,
 * and throws if any view is absent or has the wrong type. The lookups run in field order, so a
 * missing image view stops binding before the text views are set. unbind nulls the three fields
 * and the target reference, so it can run only once; a repeat call throws IllegalStateException.
 */
package com.garronex.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class ReleaseItemAdapt$itemViewHolder_ViewBinding implements Unbinder {
  private ReleaseItemAdapt.itemViewHolder target;

  @UiThread
  public ReleaseItemAdapt$itemViewHolder_ViewBinding(ReleaseItemAdapt.itemViewHolder target,
      View source) {
    this.target = target;

    target.releaseImg = Utils.findRequiredViewAsType(source, R.id.release_item_img, "field 'releaseImg'", ImageView.class);
    target.releaseName = Utils.findRequiredViewAsType(source, R.id.release_item_name, "field 'releaseName'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.release_item_amount, "field 'amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseItemAdapt.itemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.releaseImg = null;
    target.releaseName = null;
    target.amount = null;
  }
}
