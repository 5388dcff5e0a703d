/*
 * Finds PointActivity's recorder button, cancel button, wave view and digital timer in a view tree
 * and stores them in the activity's fields. It also routes the two buttons' clicks to
 * onClickRecorder and onClickCancel. unbind undoes this in order: fields first, then listeners,
 * then the header binding.
 */
package com.garronex.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;
import com.garronex.infra.ui.DigitalText;
import com.garronex.infra.ui.HeaderBaseActivity_ViewBinding;
import com.garronex.infra.ui.RecordView;

/**
 * Binds the header base views first, then the recorder views and their clicks.
 */
public class PointActivity_ViewBinding extends HeaderBaseActivity_ViewBinding {
  private PointActivity target;

  private View viewImgRecorder;

  private View viewImgCancel;

  @UiThread
  public PointActivity_ViewBinding(PointActivity target) {
    // Binds against the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointActivity_ViewBinding(final PointActivity target, View source) {
    // The header views are bound first, by the base binding.
    super(target, source);

    this.target = target;

    View view;
    // Throws with this description if the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.img_recorder, "field 'mImgRecorder' and method 'onClickRecorder'");
    target.mImgRecorder = Utils.castView(view, R.id.img_recorder, "field 'mImgRecorder'", ImageView.class);
    // Kept so that unbind can remove the listener.
    viewImgRecorder = view;
    // The debouncing listener drops a second click that arrives right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecorder();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'mImgCancel' and method 'onClickCancel'");
    target.mImgCancel = Utils.castView(view, R.id.img_cancel, "field 'mImgCancel'", ImageView.class);
    viewImgCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.waveLineView, "field 'mWaveView'", RecordView.class);
    target.mDigitTimer = Utils.findRequiredViewAsType(source, R.id.v_digit_timer, "field 'mDigitTimer'", DigitalText.class);
  }

  @Override
  public void unbind() {
    PointActivity target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgRecorder = null;
    target.mImgCancel = null;
    target.mWaveView = null;
    target.mDigitTimer = null;

    viewImgRecorder.setOnClickListener(null);
    viewImgRecorder = null;
    viewImgCancel.setOnClickListener(null);
    viewImgCancel = null;

    super.unbind();
  }
}
