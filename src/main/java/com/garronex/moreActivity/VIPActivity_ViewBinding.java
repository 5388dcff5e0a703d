/*
 * Connects VIPActivity's @BindView fields to the views of a layout tree and releases them again.
 * The constructors look up each id under the given root and cast it to the field's type. unbind
 * nulls every field and the stored target, so it can run once per binding.
 */
package com.garronex.moreActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class VIPActivity_ViewBinding implements Unbinder {
  private VIPActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this is built.
   */
  public VIPActivity_ViewBinding(VIPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VIPActivity_ViewBinding(VIPActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error quoting the description string if the id is absent or the
    // view has another type, so a layout change shows up here rather than later as a null field.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.mine_userImg, "field 'userImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.mine_userName, "field 'userName'", TextView.class);
    target.vip_status = Utils.findRequiredViewAsType(source, R.id.vip_status, "field 'vip_status'", TextView.class);
    target.mine_vip = Utils.findRequiredViewAsType(source, R.id.mine_vip, "field 'mine_vip'", ImageView.class);
    target.one_month = Utils.findRequiredViewAsType(source, R.id.one_month, "field 'one_month'", RelativeLayout.class);
    target.three_month = Utils.findRequiredViewAsType(source, R.id.three_month, "field 'three_month'", RelativeLayout.class);
    target.one_year = Utils.findRequiredViewAsType(source, R.id.one_year, "field 'one_year'", RelativeLayout.class);
    target.tv_ori1 = Utils.findRequiredViewAsType(source, R.id.tv_ori1, "field 'tv_ori1'", TextView.class);
    target.tv_ori2 = Utils.findRequiredViewAsType(source, R.id.tv_ori2, "field 'tv_ori2'", TextView.class);
    target.tv_ori3 = Utils.findRequiredViewAsType(source, R.id.tv_ori3, "field 'tv_ori3'", TextView.class);
    target.tv_refresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    target.wxpay = Utils.findRequiredViewAsType(source, R.id.wxpay, "field 'wxpay'", RelativeLayout.class);
    target.tv_pay_info = Utils.findRequiredViewAsType(source, R.id.pay_detail, "field 'tv_pay_info'", TextView.class);
    target.iv_selected = Utils.findRequiredViewAsType(source, R.id.privacy_selected, "field 'iv_selected'", ImageView.class);
    target.btn_protocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'btn_protocol'", TextView.class);
  }

  @Override
  public void unbind() {
    VIPActivity target = this.target;
    // Because target is nulled below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.userImg = null;
    target.userName = null;
    target.vip_status = null;
    target.mine_vip = null;
    target.one_month = null;
    target.three_month = null;
    target.one_year = null;
    target.tv_ori1 = null;
    target.tv_ori2 = null;
    target.tv_ori3 = null;
    target.tv_refresh = null;
    target.wxpay = null;
    target.tv_pay_info = null;
    target.iv_selected = null;
    target.btn_protocol = null;
  }
}
