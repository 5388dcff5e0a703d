/*
 * Fills the three text fields of IntegralAdapt's item holder from its view and clears them again
 * on unbind, following ButterKnife's Unbinder contract.
 */
package com.garronex.moreActivity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class IntegralAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private IntegralAdapt.ItemViewHolder target;

  @UiThread
  public IntegralAdapt$ItemViewHolder_ViewBinding(IntegralAdapt.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming its field if the id is missing or the view is not
    // a TextView.
    target.msg = Utils.findRequiredViewAsType(source, R.id.myItem_msg, "field 'msg'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.myItem_time, "field 'time'", TextView.class);
    target.integral = Utils.findRequiredViewAsType(source, R.id.myItem_integral, "field 'integral'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralAdapt.ItemViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msg = null;
    target.time = null;
    target.integral = null;
  }
}
