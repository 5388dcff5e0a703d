/*
 * Fills the twelve view fields of a ranking row holder from its inflated row and clears them on
 * unbind. The constructor runs once per holder, when ItemViewHolder calls ButterKnife.bind. After
 * that, OfficialItemAdapt reads these fields on every bind, so every lookup must succeed before a
 * row can be shown.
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

public class OfficialItemAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private OfficialItemAdapt.ItemViewHolder target;

  @UiThread
  public OfficialItemAdapt$ItemViewHolder_ViewBinding(OfficialItemAdapt.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup names its field in the failure message, so a missing or mistyped id in
    // ranking_list_item reports which holder field could not be filled.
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
  @CallSuper
  public void unbind() {
    OfficialItemAdapt.ItemViewHolder target = this.target;
    // Nulling target first makes any later unbind throw, so each binding is released at most once;
    // afterwards the holder's view fields no longer point at views.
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
