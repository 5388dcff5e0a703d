/*
 * Looks up the footer's progress bar by id in the given view and stores it in the FootViewHolder's
 * field; findRequiredViewAsType throws if the id is missing or the view has another type. unbind
 * clears the field once, and a second call throws IllegalStateException because the target
 * reference is already null.
 */
package com.garronex.publish;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class ReleaseItemAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private ReleaseItemAdapt.FootViewHolder target;

  @UiThread
  public ReleaseItemAdapt$FootViewHolder_ViewBinding(ReleaseItemAdapt.FootViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseItemAdapt.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
