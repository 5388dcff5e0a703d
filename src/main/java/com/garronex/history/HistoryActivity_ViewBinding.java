/*
 * Connects HistoryActivity's RecyclerView and no-recordings TextView fields to views looked up by
 * id in a source view, and unbind clears them again. The one-argument constructor uses the
 * window's decor view as the source. Calling unbind on a binding that is already cleared throws
 * IllegalStateException.
 */
package com.garronex.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.melvalia.voicechange.R;
import com.garronex.infra.ui.HeaderBaseActivity_ViewBinding;

public class HistoryActivity_ViewBinding extends HeaderBaseActivity_ViewBinding {
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this id or if the view has another type, naming the field in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvNoVoice = Utils.findRequiredViewAsType(source, R.id.tv_no_voice_tip, "field 'mTvNoVoice'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mTvNoVoice = null;

    super.unbind();
  }
}
