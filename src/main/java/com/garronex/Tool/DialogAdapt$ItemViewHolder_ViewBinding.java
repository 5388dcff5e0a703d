/*
 * Connects a DialogAdapt.ItemViewHolder to its row views: the constructor looks up the name, count
 * and mark views by id in the row and stores them in the holder's fields, and unbind clears those
 * fields again.
 */
package com.garronex.Tool;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class DialogAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private DialogAdapt.ItemViewHolder target;

  public DialogAdapt$ItemViewHolder_ViewBinding(DialogAdapt.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name labels that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.dialog_item_name, "field 'name'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.dialog_item_num, "field 'num'", TextView.class);
    target.choose = Utils.findRequiredViewAsType(source, R.id.dialog_item_choose, "field 'choose'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialogAdapt.ItemViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.num = null;
    target.choose = null;
  }
}
