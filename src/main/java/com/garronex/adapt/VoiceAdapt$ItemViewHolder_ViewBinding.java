/*
 * Fills all seven view fields of a grid item holder from its layout by id and sets each back to
 * null on unbind, so the holder drops its view references.
 */
package com.garronex.adapt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class VoiceAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private VoiceAdapt.ItemViewHolder target;

  public VoiceAdapt$ItemViewHolder_ViewBinding(VoiceAdapt.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout missing any
    // one of these seven views fails when the holder is built.
    target.load = Utils.findRequiredViewAsType(source, R.id.grid_item_load, "field 'load'", ImageView.class);
    target.recommend = Utils.findRequiredViewAsType(source, R.id.grid_item_jian, "field 'recommend'", ImageView.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.grid_video_lock, "field 'lock'", ImageView.class);
    target.original = Utils.findRequiredViewAsType(source, R.id.grid_word_yuan, "field 'original'", ImageView.class);
    target.packageImg = Utils.findRequiredViewAsType(source, R.id.grid_item_img, "field 'packageImg'", ImageView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.grid_item_num, "field 'num'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.grid_item_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceAdapt.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding spent; a repeated unbind throws above instead of nulling the fields twice.
    this.target = null;

    target.load = null;
    target.recommend = null;
    target.lock = null;
    target.original = null;
    target.packageImg = null;
    target.num = null;
    target.name = null;
  }
}
