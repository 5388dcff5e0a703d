/*
 * Looks up a user-list footer holder's progress bar by id when built and sets it to null on
 * unbind. The target is dropped first, so unbinding twice throws IllegalStateException.
 */
package com.garronex.moreActivity;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class UserAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private UserAdapt.FootViewHolder target;

  public UserAdapt$FootViewHolder_ViewBinding(UserAdapt.FootViewHolder target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a ContentLoadingProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    UserAdapt.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
