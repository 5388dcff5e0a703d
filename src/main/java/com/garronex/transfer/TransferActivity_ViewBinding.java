/*
 * Attaches TransferActivity's views and click handlers from a view tree using ButterKnife's
 * helpers, and detaches them on unbind. The constructor lets HeaderBaseActivity_ViewBinding bind
 * the header first. It then finds each required id, casts it into the activity's field and, for
 * the eight clickable views, keeps the View in a private field and attaches a debouncing listener
 * that calls the matching activity method. unbind clears the activity fields, removes those eight
 * listeners and then runs the parent's unbind. It may run only once per binding.
 */
package com.garronex.transfer;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;
import com.garronex.infra.ui.HeaderBaseActivity_ViewBinding;

/**
 * Binds the header base views first, then the play, mode, seekbar and timer views and their
 * clicks.
 */
public class TransferActivity_ViewBinding extends HeaderBaseActivity_ViewBinding {
  /**
   * Set by the constructor and nulled by unbind; null afterwards marks the binding as already
   * released.
   */
  private TransferActivity target;

  /**
   * Each view* field holds a clicked view only so unbind can remove its listener after the
   * activity's own fields have been nulled.
   */
  private View viewMImgPlay;

  private View viewImgNormal;

  private View viewImgLuoli;

  private View viewImgDashu;

  private View viewImgJingsong;

  private View viewImgGaoguai;

  private View viewImgKongling;

  private View viewTvCommonHeaderBack;

  @UiThread
  public TransferActivity_ViewBinding(TransferActivity target) {
    // Looks up ids in the whole window's decor view, so the layout must already be set; otherwise
    // findRequiredView throws an exception naming the missing field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferActivity_ViewBinding(final TransferActivity target, View source) {
    // The parent binds the header views before any view in this class is looked up.
    super(target, source);

    this.target = target;

    View view;
    // The description string is used only in the exception raised when the id is absent; castView
    // also throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.img_play, "field 'mImgPlay' and method 'onClickPlay'");
    target.mImgPlay = Utils.castView(view, R.id.img_play, "field 'mImgPlay'", ImageView.class);
    viewMImgPlay = view;
    // ButterKnife's debouncing listener ignores a click that follows another debounced click
    // before its re-enable has run on the main thread, so a quick double tap calls onClickPlay
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay();
      }
    });
    // The six mode images share this pattern, each calling its own no-argument method, so the
    // chosen mode is carried by which method runs, not by the view passed in.
    view = Utils.findRequiredView(source, R.id.img_normal, "field 'imgNormal' and method 'onClickNormal'");
    target.imgNormal = Utils.castView(view, R.id.img_normal, "field 'imgNormal'", ImageView.class);
    viewImgNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNormal();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_luoli, "field 'imgLuoli' and method 'onClickLuoli'");
    target.imgLuoli = Utils.castView(view, R.id.img_luoli, "field 'imgLuoli'", ImageView.class);
    viewImgLuoli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLuoli();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_dashu, "field 'imgDashu' and method 'onClickDashu'");
    target.imgDashu = Utils.castView(view, R.id.img_dashu, "field 'imgDashu'", ImageView.class);
    viewImgDashu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDashu();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_jingsong, "field 'imgJingsong' and method 'onClickJingsong'");
    target.imgJingsong = Utils.castView(view, R.id.img_jingsong, "field 'imgJingsong'", ImageView.class);
    viewImgJingsong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickJingsong();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_gaoguai, "field 'imgGaoguai' and method 'onClickGaoguai'");
    target.imgGaoguai = Utils.castView(view, R.id.img_gaoguai, "field 'imgGaoguai'", ImageView.class);
    viewImgGaoguai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGaoguai();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_kongling, "field 'imgKongling' and method 'onClickKongling'");
    target.imgKongling = Utils.castView(view, R.id.img_kongling, "field 'imgKongling'", ImageView.class);
    viewImgKongling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKongling();
      }
    });
    // Display-only views get no listener and no view field; unbind just nulls them on the
    // activity.
    target.mChromTimer = Utils.findRequiredViewAsType(source, R.id.v_digit_timer, "field 'mChromTimer'", TextView.class);
    target.mTvCurrTime = Utils.findRequiredViewAsType(source, R.id.tv_curr_time, "field 'mTvCurrTime'", TextView.class);
    target.mSeekbarPlay = Utils.findRequiredViewAsType(source, R.id.seekbar_play, "field 'mSeekbarPlay'", SeekBar.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
    target.tvNormal = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'tvNormal'", TextView.class);
    target.tvLuoli = Utils.findRequiredViewAsType(source, R.id.tv_luoli, "field 'tvLuoli'", TextView.class);
    target.tvDashu = Utils.findRequiredViewAsType(source, R.id.tv_dashu, "field 'tvDashu'", TextView.class);
    target.tvJingsong = Utils.findRequiredViewAsType(source, R.id.tv_jingsong, "field 'tvJingsong'", TextView.class);
    target.tvGaoguai = Utils.findRequiredViewAsType(source, R.id.tv_gaoguai, "field 'tvGaoguai'", TextView.class);
    target.tvKongling = Utils.findRequiredViewAsType(source, R.id.tv_kongling, "field 'tvKongling'", TextView.class);
    // The header back view is bound only for its click and has no activity field, so only
    // viewTvCommonHeaderBack refers to it.
    view = Utils.findRequiredView(source, R.id.tv_common_header_back, "method 'onHeaderLeftClick'");
    viewTvCommonHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    TransferActivity target = this.target;
    // A second unbind throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that any later call sees null at the check above.
    this.target = null;

    target.mImgPlay = null;
    target.imgNormal = null;
    target.imgLuoli = null;
    target.imgDashu = null;
    target.imgJingsong = null;
    target.imgGaoguai = null;
    target.imgKongling = null;
    target.mChromTimer = null;
    target.mTvCurrTime = null;
    target.mSeekbarPlay = null;
    target.mTvTotalTime = null;
    target.tvNormal = null;
    target.tvLuoli = null;
    target.tvDashu = null;
    target.tvJingsong = null;
    target.tvGaoguai = null;
    target.tvKongling = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable.
    viewMImgPlay.setOnClickListener(null);
    viewMImgPlay = null;
    viewImgNormal.setOnClickListener(null);
    viewImgNormal = null;
    viewImgLuoli.setOnClickListener(null);
    viewImgLuoli = null;
    viewImgDashu.setOnClickListener(null);
    viewImgDashu = null;
    viewImgJingsong.setOnClickListener(null);
    viewImgJingsong = null;
    viewImgGaoguai.setOnClickListener(null);
    viewImgGaoguai = null;
    viewImgKongling.setOnClickListener(null);
    viewImgKongling = null;
    viewTvCommonHeaderBack.setOnClickListener(null);
    viewTvCommonHeaderBack = null;

    // The parent releases the header bindings last, after this class's own fields.
    super.unbind();
  }
}
