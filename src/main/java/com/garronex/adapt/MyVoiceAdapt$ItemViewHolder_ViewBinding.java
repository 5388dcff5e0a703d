/*
 * Assigns the six view fields of a voice-list row holder from its inflated row, then nulls them
 * again on unbind. Each lookup checks both the id and the view type. unbind may run only once,
 * after which the binding holds no target.
 */
package com.garronex.adapt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class MyVoiceAdapt$ItemViewHolder_ViewBinding implements Unbinder {

  private MyVoiceAdapt.ItemViewHolder target;

  public MyVoiceAdapt$ItemViewHolder_ViewBinding(MyVoiceAdapt.ItemViewHolder target, View source) {
    this.target = target;

    // The ids carry a my_ prefix that the field names drop; for example, play comes from my_play.
    target.play = Utils.findRequiredViewAsType(source, R.id.my_play, "field 'play'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'name'", TextView.class);
    target.model = Utils.findRequiredViewAsType(source, R.id.my_model, "field 'model'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.my_time, "field 'time'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.my_delete, "field 'delete'", ImageView.class);
    target.rename = Utils.findRequiredViewAsType(source, R.id.my_rename, "field 'rename'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyVoiceAdapt.ItemViewHolder target = this.target;
    // A second unbind throws because the first already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.play = null;
    target.name = null;
    target.model = null;
    target.time = null;
    target.delete = null;
    target.rename = null;
  }
}
