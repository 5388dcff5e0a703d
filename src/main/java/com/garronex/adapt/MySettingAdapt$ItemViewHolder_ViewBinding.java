/*
 * Wires the settings card's holder fields to views in its inflated row, then clears them again.
 * The constructor looks up each field by resource id in the source view and assigns it straight
 * onto the holder. unbind nulls the same fifteen fields and drops the target, so the two must run
 * once each and in that order.
 */
package com.garronex.adapt;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class MySettingAdapt$ItemViewHolder_ViewBinding implements Unbinder {

  /**
   * Holder being filled; unbind sets this to null, which marks the binding as released.
   */
  private MySettingAdapt.ItemViewHolder target;

  public MySettingAdapt$ItemViewHolder_ViewBinding(MySettingAdapt.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type; the
    // quoted field name only labels that error. Ids need not match field names: for example,
    // tv_delay comes from tv_setting_delay.
    target.floating = Utils.findRequiredViewAsType(source, R.id.floating, "field 'floating'", RelativeLayout.class);
    target.switchImg = Utils.findRequiredViewAsType(source, R.id.switchImg, "field 'switchImg'", Switch.class);
    target.delay = Utils.findRequiredViewAsType(source, R.id.delay, "field 'delay'", RelativeLayout.class);
    target.tv_delay = Utils.findRequiredViewAsType(source, R.id.tv_setting_delay, "field 'tv_delay'", TextView.class);
    // view1 and ll_logout are kept as plain View, so only their existence is checked, not their
    // type.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.advisory = Utils.findRequiredViewAsType(source, R.id.mine_advisory, "field 'advisory'", RelativeLayout.class);
    target.joinVIP = Utils.findRequiredViewAsType(source, R.id.joinVIP, "field 'joinVIP'", RelativeLayout.class);
    target.statement = Utils.findRequiredViewAsType(source, R.id.more_setting_statement, "field 'statement'", RelativeLayout.class);
    target.more_user = Utils.findRequiredViewAsType(source, R.id.more_setting_user, "field 'more_user'", RelativeLayout.class);
    target.more_privacy = Utils.findRequiredViewAsType(source, R.id.more_setting_privacy, "field 'more_privacy'", RelativeLayout.class);
    target.more_feed = Utils.findRequiredViewAsType(source, R.id.more_setting_feed, "field 'more_feed'", RelativeLayout.class);
    target.more_icp = Utils.findRequiredViewAsType(source, R.id.more_icp, "field 'more_icp'", RelativeLayout.class);
    target.ll_logout = Utils.findRequiredView(source, R.id.ll_logout, "field 'll_logout'");
    target.setting_delete = Utils.findRequiredViewAsType(source, R.id.setting_delete, "field 'setting_delete'", RelativeLayout.class);
    target.setting_signout = Utils.findRequiredViewAsType(source, R.id.setting_signout, "field 'setting_signout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MySettingAdapt.ItemViewHolder target = this.target;
    // A second call throws instead of repeating silently, because the first call already cleared
    // the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floating = null;
    target.switchImg = null;
    target.delay = null;
    target.tv_delay = null;
    target.view1 = null;
    target.advisory = null;
    target.joinVIP = null;
    target.statement = null;
    target.more_user = null;
    target.more_privacy = null;
    target.more_feed = null;
    target.more_icp = null;
    target.ll_logout = null;
    target.setting_delete = null;
    target.setting_signout = null;
  }
}
