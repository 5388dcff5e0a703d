/*
 * Fills the seven view fields of a package row holder from the row view by id, and on unbind sets
 * each of them to null so the holder no longer refers to the views. The target is held only
 * between binding and unbind.
 */
package com.garronex.moreActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class SortsItemAdapt$itemViewHolder_ViewBinding implements Unbinder {
  private SortsItemAdapt.itemViewHolder target;

  public SortsItemAdapt$itemViewHolder_ViewBinding(SortsItemAdapt.itemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming its field if the id is missing or the view has a
    // different type.
    target.sortsImg = Utils.findRequiredViewAsType(source, R.id.sorts_item_img, "field 'sortsImg'", ImageView.class);
    target.sortsName = Utils.findRequiredViewAsType(source, R.id.sorts_item_name, "field 'sortsName'", TextView.class);
    target.iconJian = Utils.findRequiredViewAsType(source, R.id.sorts_item_jian, "field 'iconJian'", ImageView.class);
    target.sortsNum = Utils.findRequiredViewAsType(source, R.id.sorts_item_num, "field 'sortsNum'", TextView.class);
    target.iconYuan = Utils.findRequiredViewAsType(source, R.id.sorts_item_yuan, "field 'iconYuan'", ImageView.class);
    target.sortsLock = Utils.findRequiredViewAsType(source, R.id.sorts_item_lock, "field 'sortsLock'", ImageView.class);
    target.praiseTimes = Utils.findRequiredViewAsType(source, R.id.sorts_item_praiseTimes, "field 'praiseTimes'", TextView.class);
  }

  @Override
  public void unbind() {
    SortsItemAdapt.itemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means any later unbind fails the null check above.
    this.target = null;

    target.sortsImg = null;
    target.sortsName = null;
    target.iconJian = null;
    target.sortsNum = null;
    target.iconYuan = null;
    target.sortsLock = null;
    target.praiseTimes = null;
  }
}
