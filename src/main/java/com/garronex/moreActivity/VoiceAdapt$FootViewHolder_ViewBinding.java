/*
 * Binds the ContentLoadingProgressBar of a VoiceAdapt.FootViewHolder from its footer view and
 * clears it again on unbind. A binding instance can be unbound only once; a second call finds no
 * stored holder and throws IllegalStateException.
 */
package com.garronex.moreActivity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class VoiceAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private VoiceAdapt.FootViewHolder target;

  @UiThread
  public VoiceAdapt$FootViewHolder_ViewBinding(VoiceAdapt.FootViewHolder target, View source) {
    this.target = target;

    // Throws if the footer layout lacks progress_bar or holds a different view type there.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceAdapt.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
