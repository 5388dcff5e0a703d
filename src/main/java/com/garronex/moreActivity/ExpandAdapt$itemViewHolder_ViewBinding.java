/*
 * Finds the fourteen views of one post row by resource id and assigns them to the matching
 * itemViewHolder fields, then nulls every one of them on unbind. The constructor runs once per
 * holder, and unbind may run only once per binding object.
 */
package com.garronex.moreActivity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class ExpandAdapt$itemViewHolder_ViewBinding implements Unbinder {
  private ExpandAdapt.itemViewHolder target;

  @UiThread
  public ExpandAdapt$itemViewHolder_ViewBinding(ExpandAdapt.itemViewHolder target, View source) {
    // Target is stored before the lookups so unbind can later null the same holder's fields.
    this.target = target;

    // Each lookup is required: if a view is missing from the row layout or has a different type
    // than the one named, construction fails, and the message names the field.
    target.userImg = Utils.findRequiredViewAsType(source, R.id.expand_item_userImg, "field 'userImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.expand_item_userName, "field 'userName'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.expand_item_sex, "field 'sex'", ImageView.class);
    target.heat = Utils.findRequiredViewAsType(source, R.id.expand_item_heat, "field 'heat'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.expand_item_more, "field 'more'", ImageButton.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.expand_item_text, "field 'text'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.expand_item_time, "field 'time'", TextView.class);
    target.tag1 = Utils.findRequiredViewAsType(source, R.id.expand_item_tag1, "field 'tag1'", TextView.class);
    target.tag2 = Utils.findRequiredViewAsType(source, R.id.expand_item_tag2, "field 'tag2'", TextView.class);
    target.tag3 = Utils.findRequiredViewAsType(source, R.id.expand_item_tag3, "field 'tag3'", TextView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.expand_item_praise, "field 'praise'", ImageButton.class);
    target.custom = Utils.findRequiredViewAsType(source, R.id.expand_item_custom, "field 'custom'", ImageView.class);
    // Unlike the others, play and icon use ids without the expand_item_ prefix, and play must be a
    // RelativeLayout in the layout.
    target.play = Utils.findRequiredViewAsType(source, R.id.expand_play, "field 'play'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.expand_icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking target into a local and clearing the field first makes a repeated unbind throw
    // instead of nulling the fields twice.
    ExpandAdapt.itemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the constructor's assignments, so a view field added to itemViewHolder has
    // to be set there and cleared here.
    target.userImg = null;
    target.userName = null;
    target.sex = null;
    target.heat = null;
    target.more = null;
    target.text = null;
    target.time = null;
    target.tag1 = null;
    target.tag2 = null;
    target.tag3 = null;
    target.praise = null;
    target.custom = null;
    target.play = null;
    target.icon = null;
  }
}
