/*
 * Binds FootViewHolder's progressBar to the progress_bar view when the holder is built, throwing
 * if that view is missing. unbind() clears the field once, and a second call throws
 * IllegalStateException.
 */
package com.garronex.RankingChild;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class RankListItemAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private RankListItemAdapt.FootViewHolder target;

  @UiThread
  public RankListItemAdapt$FootViewHolder_ViewBinding(RankListItemAdapt.FootViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    RankListItemAdapt.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
