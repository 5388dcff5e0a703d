/*
 * Wires the footer holder's progress bar field to its view in the footer layout and clears it
 * again on unbind. The constructor must run before unbind, and unbind works only once: the stored
 * target is cleared first, so a second call finds null and throws.
 */
package com.garronex.mypage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class DynamicWorksAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private DynamicWorksAdapt.FootViewHolder target;

  @UiThread
  public DynamicWorksAdapt$FootViewHolder_ViewBinding(DynamicWorksAdapt.FootViewHolder target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicWorksAdapt.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
