/*
 * Looks up the two payment buttons of a VipAdapt.PayHolder in its item view and nulls them again
 * on unbind. The stored holder acts as a one-shot flag: once unbind has run, it is null, and any
 * further unbind call throws IllegalStateException.
 */
package com.garronex.moreActivity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class VipAdapt$PayHolder_ViewBinding implements Unbinder {
  private VipAdapt.PayHolder target;

  @UiThread
  public VipAdapt$PayHolder_ViewBinding(VipAdapt.PayHolder target, View source) {
    this.target = target;

    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", Button.class);
    target.wxpay = Utils.findRequiredViewAsType(source, R.id.wxpay, "field 'wxpay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipAdapt.PayHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the holder first makes a second unbind fail fast instead of nulling fields twice.
    this.target = null;

    target.alipay = null;
    target.wxpay = null;
  }
}
