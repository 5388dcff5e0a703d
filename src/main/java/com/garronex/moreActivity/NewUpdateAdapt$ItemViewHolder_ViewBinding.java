/*
 * Wires the ten view fields of a card item holder to their views in an inflated card layout, and
 * nulls them again on unbind. The constructor fills every field from the source view before the
 * holder is used. unbind detaches this binding from the holder, drops each view reference so the
 * holder no longer holds the views, and refuses to run a second time.
 */
package com.garronex.moreActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class NewUpdateAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private NewUpdateAdapt.ItemViewHolder target;

  @UiThread
  public NewUpdateAdapt$ItemViewHolder_ViewBinding(NewUpdateAdapt.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the layout or the view has another type,
    // binding fails here, and the quoted field name in the error shows which field failed.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
    target.praiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'praiseNum'", TextView.class);
    target.commentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'commentNum'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'pic'", ImageView.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'load'", ImageView.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'lock'", ImageView.class);
    target.yuanPic = Utils.findRequiredViewAsType(source, R.id.iv_yuan, "field 'yuanPic'", ImageView.class);
    target.totalNum = Utils.findRequiredViewAsType(source, R.id.iv_totalNum, "field 'totalNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUpdateAdapt.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.time = null;
    target.userName = null;
    target.praiseNum = null;
    target.commentNum = null;
    target.pic = null;
    target.load = null;
    target.lock = null;
    target.yuanPic = null;
    target.totalNum = null;
  }
}
