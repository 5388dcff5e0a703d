/*
 * Fills and releases the single progress-bar field of a FootViewHolder. The constructor looks the
 * view up by id and checks its type, and unbind sets the field back to null.
 */
package com.garronex.adapt;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class RecommendItemAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private RecommendItemAdapter.FootViewHolder target;

  @UiThread
  public RecommendItemAdapter$FootViewHolder_ViewBinding(RecommendItemAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendItemAdapter.FootViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding object is released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
