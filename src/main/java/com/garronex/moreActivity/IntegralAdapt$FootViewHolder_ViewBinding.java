/*
 * Finds the footer holder's progress bar in its view and clears that field again on unbind,
 * following ButterKnife's Unbinder contract.
 */
package com.garronex.moreActivity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class IntegralAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private IntegralAdapt.FootViewHolder target;

  @UiThread
  public IntegralAdapt$FootViewHolder_ViewBinding(IntegralAdapt.FootViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception naming progressBar if the view is missing or is of another type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralAdapt.FootViewHolder target = this.target;
    // The first unbind clears target, so a second call throws instead of nulling the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
