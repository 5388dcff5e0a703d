/*
 * Binds the footer row's progress bar from its view onto a FootViewHolder and clears it on unbind;
 * each binding can be unbound only once.
 */
package com.garronex.moreActivity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class ExpandAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private ExpandAdapt.FootViewHolder target;

  @UiThread
  public ExpandAdapt$FootViewHolder_ViewBinding(ExpandAdapt.FootViewHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails at once if the layout has no R.id.progress_bar or
    // that view is not a ContentLoadingProgressBar; the quoted field name goes into that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandAdapt.FootViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
