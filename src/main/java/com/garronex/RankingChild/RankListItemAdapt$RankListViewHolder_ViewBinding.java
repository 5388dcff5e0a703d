/*
 * Fills each view field of a RankListViewHolder from its matching rank_ view id when
 * ButterKnife.bind runs in the holder's constructor, and unbind() sets them back to null.
 */
package com.garronex.RankingChild;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class RankListItemAdapt$RankListViewHolder_ViewBinding implements Unbinder {
  private RankListItemAdapt.RankListViewHolder target;

  @UiThread
  public RankListItemAdapt$RankListViewHolder_ViewBinding(RankListItemAdapt.RankListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes findRequiredViewAsType
    // throw, naming the quoted field in the message.
    target.medal = Utils.findRequiredViewAsType(source, R.id.rank_medal, "field 'medal'", ImageView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.rank_num, "field 'num'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.rank_pic, "field 'pic'", ImageView.class);
    target.icon_jian = Utils.findRequiredViewAsType(source, R.id.rank_icon_jian, "field 'icon_jian'", ImageView.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.rank_lock, "field 'lock'", ImageView.class);
    target.icon_yuan = Utils.findRequiredViewAsType(source, R.id.rank_icon_yuan, "field 'icon_yuan'", ImageView.class);
    target.totalNum = Utils.findRequiredViewAsType(source, R.id.rank_totalNum, "field 'totalNum'", TextView.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.rank_className, "field 'className'", TextView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.rank_userImg, "field 'userImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.rank_userName, "field 'userName'", TextView.class);
    target.isVIP = Utils.findRequiredViewAsType(source, R.id.rank_isVIP, "field 'isVIP'", ImageView.class);
    target.honour = Utils.findRequiredViewAsType(source, R.id.rank_honour, "field 'honour'", TextView.class);
  }

  @Override
  public void unbind() {
    RankListItemAdapt.RankListViewHolder target = this.target;
    // target doubles as the bound flag and is cleared before the fields, so a second unbind()
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medal = null;
    target.num = null;
    target.pic = null;
    target.icon_jian = null;
    target.lock = null;
    target.icon_yuan = null;
    target.totalNum = null;
    target.className = null;
    target.userImg = null;
    target.userName = null;
    target.isVIP = null;
    target.honour = null;
  }
}
