/*
 * Attaches the footer holder's progress bar to its view when constructed and detaches it in
 * unbind. unbind runs only once: a second call finds target null and throws.
 */
package com.garronex.moreActivity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class CommentAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private CommentAdapt.FootViewHolder target;

  @UiThread
  public CommentAdapt$FootViewHolder_ViewBinding(CommentAdapt.FootViewHolder target, View source) {
    this.target = target;

    // Looks up R.id.progress_bar in the row and casts it; the quoted text names the field if the
    // lookup fails.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapt.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
