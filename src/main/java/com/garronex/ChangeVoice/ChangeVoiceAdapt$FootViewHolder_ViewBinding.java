/*
 * Finds the footer holder's progress bar in the inflated row and stores it in the holder's field,
 * and unbind sets that field to null again. The target reference is cleared on the first unbind,
 * so a second call throws IllegalStateException.
 */
package com.garronex.ChangeVoice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class ChangeVoiceAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private ChangeVoiceAdapt.FootViewHolder target;

  @UiThread
  public ChangeVoiceAdapt$FootViewHolder_ViewBinding(ChangeVoiceAdapt.FootViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeVoiceAdapt.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
