/*
 * Links the footer row's progress bar to its holder. The constructor finds R.id.progress_bar in
 * the row view and stores it in the holder, and unbind clears it again.
 */
package com.garronex.moreActivity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class OfficialItemAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private OfficialItemAdapt.FootViewHolder target;

  @UiThread
  public OfficialItemAdapt$FootViewHolder_ViewBinding(OfficialItemAdapt.FootViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the row has no such id or the view is not a
    // ContentLoadingProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialItemAdapt.FootViewHolder target = this.target;
    // target is nulled before the field is cleared, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
