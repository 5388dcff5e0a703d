/*
 * Finds the header views of a HeaderBaseActivity, stores them in the activity's fields and sends
 * clicks on the left, title and right text views to its three handler methods. The clickable views
 * are also kept here so that unbind can detach their listeners and clear every field. unbind works
 * once; after it the activity must not touch the header fields.
 */
package com.garronex.infra.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

/**
 * Binds the header bar every HeaderBaseActivity layout holds; screen bindings extend it.
 */
public class HeaderBaseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private HeaderBaseActivity target;

  private View viewHeaderLeft;

  private View viewHeaderTitle;

  private View viewHeaderRight;

  @UiThread
  public HeaderBaseActivity_ViewBinding(HeaderBaseActivity target) {
    // Searches the whole window's decor view, so the header must already be in the content view
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeaderBaseActivity_ViewBinding(final HeaderBaseActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing, so every layout used with
    // HeaderBaseActivity must hold all four ids.
    target.vHeaderContainer = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'vHeaderContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left, "field 'tvHeaderLeft' and method 'onHeaderLeftClick'");
    target.tvHeaderLeft = Utils.castView(view, R.id.tv_header_left, "field 'tvHeaderLeft'", TextView.class);
    viewHeaderLeft = view;
    // DebouncingOnClickListener drops clicks that come in while another such click is still being
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle' and method 'onHeaderTitleClick'");
    target.tvHeaderTitle = Utils.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    viewHeaderTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_right, "field 'tvHeaderRight' and method 'onHeaderRightClick'");
    target.tvHeaderRight = Utils.castView(view, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    viewHeaderRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderRightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vHeaderContainer = null;
    target.tvHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.tvHeaderRight = null;

    // Clearing the listeners drops the anonymous classes that still reference the activity through
    // target.
    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;
    viewHeaderTitle.setOnClickListener(null);
    viewHeaderTitle = null;
    viewHeaderRight.setOnClickListener(null);
    viewHeaderRight = null;
  }
}
