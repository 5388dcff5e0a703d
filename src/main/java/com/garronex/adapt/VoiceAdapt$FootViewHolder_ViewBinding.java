/*
 * Attaches VoiceAdapt's footer progress bar by id and releases it again on unbind.
 */
package com.garronex.adapt;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class VoiceAdapt$FootViewHolder_ViewBinding implements Unbinder {
  private VoiceAdapt.FootViewHolder target;

  public VoiceAdapt$FootViewHolder_ViewBinding(VoiceAdapt.FootViewHolder target, View source) {
    this.target = target;

    // Throws if the inflated footer has no progress_bar view of that type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    VoiceAdapt.FootViewHolder target = this.target;
    // Clearing target before nulling the field makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
