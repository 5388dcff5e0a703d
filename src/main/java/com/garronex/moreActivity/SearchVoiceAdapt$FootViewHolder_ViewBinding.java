/*
 * Binds the progress bar of a SearchVoiceAdapt footer row to its holder field by view id. unbind
 * drops that reference so the holder stops pointing at the view.
 */
package com.garronex.moreActivity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class SearchVoiceAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private SearchVoiceAdapt.FootViewHolder target;

  public SearchVoiceAdapt$FootViewHolder_ViewBinding(SearchVoiceAdapt.FootViewHolder target,
      View source) {
    this.target = target;

    // Throws while binding if R.id.progress_bar is missing or is not a ContentLoadingProgressBar.
    // The quoted text names the field in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchVoiceAdapt.FootViewHolder target = this.target;
    // The first unbind clears target, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
