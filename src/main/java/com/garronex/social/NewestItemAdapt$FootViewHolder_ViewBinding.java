/*
 * Looks up the footer's progress bar in the item view and stores it on the footer holder; unbind
 * clears that field again.
 */
package com.garronex.social;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class NewestItemAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private NewestItemAdapt.FootViewHolder target;

  @UiThread
  public NewestItemAdapt$FootViewHolder_ViewBinding(NewestItemAdapt.FootViewHolder target,
      View source) {
    this.target = target;

    // The view with R.id.progress_bar must exist and be a ContentLoadingProgressBar, otherwise
    // this constructor throws.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewestItemAdapt.FootViewHolder target = this.target;
    // Unbind can run only once: target is cleared just below, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
