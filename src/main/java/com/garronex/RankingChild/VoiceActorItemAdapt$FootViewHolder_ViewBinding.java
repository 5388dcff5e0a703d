/*
 * Fills and clears the footer holder's progressBar field for ButterKnife: the constructor looks
 * the bar up in the inflated footer view, and unbind nulls it so the holder no longer references
 * the view.
 */
package com.garronex.RankingChild;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class VoiceActorItemAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private VoiceActorItemAdapt.FootViewHolder target;

  public VoiceActorItemAdapt$FootViewHolder_ViewBinding(VoiceActorItemAdapt.FootViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    VoiceActorItemAdapt.FootViewHolder target = this.target;
    // A second unbind is an error, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
