/*
 * Binds the avatar, name, gender icon, introduction and follow button of a user row holder from
 * the row view by id, and on unbind sets all five fields to null. Unbind works once: it drops the
 * target before clearing, and a second call throws.
 */
package com.garronex.moreActivity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class UserAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private UserAdapt.ItemViewHolder target;

  public UserAdapt$ItemViewHolder_ViewBinding(UserAdapt.ItemViewHolder target, View source) {
    this.target = target;

    target.userImg = Utils.findRequiredViewAsType(source, R.id.item_userImg, "field 'userImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.item_userName, "field 'userName'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.item_sex, "field 'sex'", ImageView.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.item_userIntroduce, "field 'introduce'", TextView.class);
    // The follow button must be a Button in the layout, or this lookup throws with the field name
    // in its message.
    target.attention = Utils.findRequiredViewAsType(source, R.id.item_attention, "field 'attention'", Button.class);
  }

  @Override
  public void unbind() {
    UserAdapt.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImg = null;
    target.userName = null;
    target.sex = null;
    target.introduce = null;
    target.attention = null;
  }
}
