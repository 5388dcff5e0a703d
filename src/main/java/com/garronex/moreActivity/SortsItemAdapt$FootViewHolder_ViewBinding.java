/*
 * Finds the footer holder's progress bar by id when built, and on unbind sets it back to null. The
 * target reference is cleared first, so a second unbind throws.
 */
package com.garronex.moreActivity;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class SortsItemAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private SortsItemAdapt.FootViewHolder target;

  public SortsItemAdapt$FootViewHolder_ViewBinding(SortsItemAdapt.FootViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or holds a view of another type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    SortsItemAdapt.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
