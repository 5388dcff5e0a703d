/*
 * Binds the name and count text views of a MyCollectAdapt row into its holder and clears them on
 * unbind. The constructor lookup fails if either id is missing from the row or is not a TextView.
 * Calling unbind twice throws, since target is nulled before the fields.
 */
package com.garronex.mypage;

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
  public MyCollectAdapt$ItemViewHolder_ViewBinding(MyCollectAdapt.ItemViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.c_name, "field 'name'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.c_num, "field 'num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectAdapt.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.num = null;
  }
}
