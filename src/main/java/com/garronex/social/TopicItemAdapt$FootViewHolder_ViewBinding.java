/*
 * Links the progressBar field of a TopicItemAdapt.FootViewHolder to the view with id progress_bar
 * inside the holder's root view, and clears it again on unbind. The constructor does the lookup,
 * and unbind may run only once.
 */
package com.garronex.social;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class TopicItemAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private TopicItemAdapt.FootViewHolder target;

  @UiThread
  public TopicItemAdapt$FootViewHolder_ViewBinding(TopicItemAdapt.FootViewHolder target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a ContentLoadingProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicItemAdapt.FootViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
