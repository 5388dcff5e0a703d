/*
 * Binds the eight views of a ranking row to VoiceActorViewHolder fields for ButterKnife and
 * releases them again. The constructor fills every field from the row view. Unbind clears target
 * first and then nulls each field, so a binding can be unbound only once.
 */
package com.garronex.RankingChild;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class VoiceActorItemAdapt$VoiceActorViewHolder_ViewBinding implements Unbinder {
  private VoiceActorItemAdapt.VoiceActorViewHolder target;

  public VoiceActorItemAdapt$VoiceActorViewHolder_ViewBinding(
      VoiceActorItemAdapt.VoiceActorViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when an id is missing from the
    // layout or has another view type, so actor_item must contain all eight ids with these types.
    target.num = Utils.findRequiredViewAsType(source, R.id.actor_num, "field 'num'", TextView.class);
    target.rank_medal = Utils.findRequiredViewAsType(source, R.id.rank_medal, "field 'rank_medal'", ImageView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.actor_pic, "field 'pic'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.actor_name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.actor_sex, "field 'sex'", ImageView.class);
    target.vip = Utils.findRequiredViewAsType(source, R.id.actor_vip, "field 'vip'", ImageView.class);
    target.praiseNum = Utils.findRequiredViewAsType(source, R.id.actor_package_praiseNum, "field 'praiseNum'", TextView.class);
    target.honour = Utils.findRequiredViewAsType(source, R.id.actor_honour, "field 'honour'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceActorItemAdapt.VoiceActorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.num = null;
    target.rank_medal = null;
    target.pic = null;
    target.name = null;
    target.sex = null;
    target.vip = null;
    target.praiseNum = null;
    target.honour = null;
  }
}
