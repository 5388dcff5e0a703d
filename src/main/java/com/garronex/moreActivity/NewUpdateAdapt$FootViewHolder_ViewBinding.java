/*
 * Connects the footer holder's progressBar field to the progress_bar view of an inflated footer,
 * then clears that field on unbind. A binding can be unbound only once, because a second call
 * finds target already null and throws.
 */
package com.garronex.moreActivity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class NewUpdateAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private NewUpdateAdapt.FootViewHolder target;

  @UiThread
  public NewUpdateAdapt$FootViewHolder_ViewBinding(NewUpdateAdapt.FootViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUpdateAdapt.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail instead of running
    // twice.
    this.target = null;

    target.progressBar = null;
  }
}
