/*
 * Wires the name and count text views of a collection row into a MyCollectAdapt.ItemViewHolder by
 * id, and clears them in unbind. Lookup fails if either view is missing or is not a TextView, and
 * a second unbind on the same binding throws.
 */
package com.garronex.adapt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class MyCollectAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private MyCollectAdapt.ItemViewHolder target;

  @UiThread
  public MyCollectAdapt$ItemViewHolder_ViewBinding(MyCollectAdapt.ItemViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.c_name, "field 'name'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.c_num, "field 'num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectAdapt.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.name = null;
    target.num = null;
  }
}
