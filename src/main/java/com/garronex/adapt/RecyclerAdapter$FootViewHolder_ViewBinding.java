/*
 * Attaches the footer holder's progress bar by id when constructed and detaches it again on
 * unbind.
 */
package com.garronex.adapt;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class RecyclerAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private RecyclerAdapter.FootViewHolder target;

  public RecyclerAdapter$FootViewHolder_ViewBinding(RecyclerAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception if the footer layout lacks this id or the view is not a
    // ContentLoadingProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    RecyclerAdapter.FootViewHolder target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
