/*
 * Assigns a GridViewHolder's four views from its grid layout: an inner RecyclerView, a title text,
 * a button and a loading text. unbind clears them again. The adapter configures these fields only
 * after this constructor has filled them, so a failed lookup surfaces before any listener or inner
 * adapter is attached.
 */
package com.garronex.adapt;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class RecommendItemAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private RecommendItemAdapter.GridViewHolder target;

  @UiThread
  public RecommendItemAdapter$GridViewHolder_ViewBinding(RecommendItemAdapter.GridViewHolder target,
      View source) {
    this.target = target;

    // Typed as RecyclerView so the adapter can give each grid its own three-column layout manager
    // and its own adapter.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'gridView'", RecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.grid_title, "field 'textView'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.grid_button, "field 'btn'", Button.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.grid_loading, "field 'tvLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendItemAdapter.GridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.textView = null;
    target.btn = null;
    target.tvLoading = null;
  }
}
