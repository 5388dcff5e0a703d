/*
 * Binds the seven views of a VoiceAdapt.ItemViewHolder from one grid item layout and later nulls
 * them all. The constructor needs every id to exist with the expected type, or ButterKnife throws
 * while the holder is still being built. unbind releases each reference and can run only once per
 * binding.
 */
package com.garronex.moreActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class VoiceAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private VoiceAdapt.ItemViewHolder target;

  @UiThread
  public VoiceAdapt$ItemViewHolder_ViewBinding(VoiceAdapt.ItemViewHolder target, View source) {
    this.target = target;

    // The five ImageViews are the loading marker, recommend badge, lock icon, original badge and
    // thumbnail; the two TextViews hold the listen count and name.
    target.load = Utils.findRequiredViewAsType(source, R.id.grid_item_load, "field 'load'", ImageView.class);
    target.recommend = Utils.findRequiredViewAsType(source, R.id.grid_item_jian, "field 'recommend'", ImageView.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.grid_video_lock, "field 'lock'", ImageView.class);
    target.original = Utils.findRequiredViewAsType(source, R.id.grid_word_yuan, "field 'original'", ImageView.class);
    target.packageImg = Utils.findRequiredViewAsType(source, R.id.grid_item_img, "field 'packageImg'", ImageView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.grid_item_num, "field 'num'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.grid_item_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceAdapt.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the holder reference turns any later unbind into an IllegalStateException.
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
