/*
 * Looks up the title text and the mode grid in the inflated row and assigns them to the item
 * holder's fields. Unbind nulls both fields and the target, so a second unbind throws
 * IllegalStateException rather than silently doing nothing.
 */
package com.garronex.ChangeVoice;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class ChangeVoiceAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private ChangeVoiceAdapt.ItemViewHolder target;

  @UiThread
  public ChangeVoiceAdapt$ItemViewHolder_ViewBinding(ChangeVoiceAdapt.ItemViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.change_voice_title, "field 'title'", TextView.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.change_voice_grid, "field 'grid'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeVoiceAdapt.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.grid = null;
  }
}
