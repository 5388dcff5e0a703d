/*
 * Binds the footer holder of PrivilegeAdapt: the constructor finds the progress bar in the
 * inflated row and stores it on the holder, and unbind clears that reference again.
 */
package com.garronex.moreActivity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class PrivilegeAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private PrivilegeAdapt.FootViewHolder target;

  public PrivilegeAdapt$FootViewHolder_ViewBinding(PrivilegeAdapt.FootViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row lacks R.id.progress_bar or that view is not a
    // ContentLoadingProgressBar. The quoted field name only appears in that error message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivilegeAdapt.FootViewHolder target = this.target;
    // The first unbind nulls target, so any second call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
