/*
 * Binds the play icon and the name, mode and duration texts of a MyVoiceAdapt row into its holder,
 * and nulls all four on unbind. The constructor lookup fails for a missing id or for a view of the
 * wrong class.
 */
package com.garronex.mypage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class MyVoiceAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private MyVoiceAdapt.ItemViewHolder target;

  @UiThread
  public MyVoiceAdapt$ItemViewHolder_ViewBinding(MyVoiceAdapt.ItemViewHolder target, View source) {
    this.target = target;

    target.play = Utils.findRequiredViewAsType(source, R.id.my_play, "field 'play'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'name'", TextView.class);
    target.model = Utils.findRequiredViewAsType(source, R.id.my_model, "field 'model'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.my_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVoiceAdapt.ItemViewHolder target = this.target;
    // Because target is cleared before the fields, a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.play = null;
    target.name = null;
    target.model = null;
    target.time = null;
  }
}
