/*
 * Connects a CardViewHolder's view fields to the child views of its inflated card layout, and
 * releases them later. The constructor looks up twelve child views by resource id and assigns each
 * one directly into the holder's matching field. unbind clears the same twelve fields. A binding
 * object can be released only once, and a second unbind throws.
 */
package com.garronex.adapt;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class RecommendItemAdapter$CardViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which is how it detects a repeated call.
   */
  private RecommendItemAdapter.CardViewHolder target;

  @UiThread
  public RecommendItemAdapter$CardViewHolder_ViewBinding(RecommendItemAdapter.CardViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source by id and checks the view's class. In Butter Knife, a missing or
    // wrongly typed view throws IllegalStateException, and the quoted field name appears in that
    // message. A constructor that completes therefore leaves none of these fields null.
    target.head = Utils.findRequiredViewAsType(source, R.id.card_header, "field 'head'", RelativeLayout.class);
    target.cardBtn = Utils.findRequiredViewAsType(source, R.id.card_btn, "field 'cardBtn'", Button.class);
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
    RecommendItemAdapter.CardViewHolder target = this.target;
    // this.target is cleared before the holder's fields, so a repeated call throws instead of
    // nulling an already released holder a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.cardBtn = null;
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
