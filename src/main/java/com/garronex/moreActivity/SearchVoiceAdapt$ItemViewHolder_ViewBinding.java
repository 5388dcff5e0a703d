/*
 * Wires a SearchVoiceAdapt item row's play icon, name text and size text into the holder's fields
 * by view id. unbind clears them so the row's views are no longer held.
 */
package com.garronex.moreActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class SearchVoiceAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private SearchVoiceAdapt.ItemViewHolder target;

  public SearchVoiceAdapt$ItemViewHolder_ViewBinding(SearchVoiceAdapt.ItemViewHolder target,
      View source) {
    this.target = target;

    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    target.voiceName = Utils.findRequiredViewAsType(source, R.id.voiceName, "field 'voiceName'", TextView.class);
    // voiceSize is looked up under R.id.size. Each required lookup throws if the id is missing or
    // the view has another type.
    target.voiceSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'voiceSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchVoiceAdapt.ItemViewHolder target = this.target;
    // Nulling target makes unbind a one-time call. The local copy keeps the holder reachable so
    // its fields can still be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.play = null;
    target.voiceName = null;
    target.voiceSize = null;
  }
}
