/*
 * Binds the one Button of an ImageViewHolder by id and releases it on unbind. The adapter attaches
 * its click listener to this field right after construction, so the field must be bound first.
 */
package com.garronex.adapt;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class RecommendItemAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private RecommendItemAdapter.ImageViewHolder target;

  @UiThread
  public RecommendItemAdapter$ImageViewHolder_ViewBinding(RecommendItemAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    target.recommend = Utils.findRequiredViewAsType(source, R.id.img_recommend, "field 'recommend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendItemAdapter.ImageViewHolder target = this.target;
    // Throws on a repeated unbind, because target was already cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommend = null;
  }
}
