/*
 * Wires each field of a moment row holder to its child view in the inflated row, then nulls them
 * all on unbind so the holder stops referencing those views. The constructor is reached from
 * ButterKnife.bind in the holder's own constructor, once per holder. Unbind can run only once,
 * because it clears target before touching the fields and a repeat call throws.
 */
package com.garronex.social;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;
import com.jaeger.ninegridimageview.NineGridImageView;

public class NewestItemAdapt$NewestHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private NewestItemAdapt.NewestHolder target;

  @UiThread
  public NewestItemAdapt$NewestHolder_ViewBinding(NewestItemAdapt.NewestHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the source view or the view has a different
    // type, so all nineteen ids must be present in the row layout. The quoted string only names
    // the field in that error message.
    target.attention = Utils.findRequiredViewAsType(source, R.id.newest_attention, "field 'attention'", Button.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.newest_userImg, "field 'userImg'", ImageView.class);
    target.voiceIcon = Utils.findRequiredViewAsType(source, R.id.voice_icon, "field 'voiceIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.newest_userName, "field 'userName'", TextView.class);
    target.userLevelBg = Utils.findRequiredViewAsType(source, R.id.newest_userLevelBg, "field 'userLevelBg'", ImageView.class);
    target.userLevel = Utils.findRequiredViewAsType(source, R.id.newest_userLevel, "field 'userLevel'", TextView.class);
    target.honourImg = Utils.findRequiredViewAsType(source, R.id.honour_img, "field 'honourImg'", ImageView.class);
    target.userHonour = Utils.findRequiredViewAsType(source, R.id.newest_userHonour, "field 'userHonour'", TextView.class);
    target.trendsText = Utils.findRequiredViewAsType(source, R.id.newest_trends_text, "field 'trendsText'", TextView.class);
    // Only the raw NineGridImageView type is checked at runtime; the MomentImageInfo element type
    // the holder declares is not verified here.
    target.trendsGrid = Utils.findRequiredViewAsType(source, R.id.newest_trends_grid, "field 'trendsGrid'", NineGridImageView.class);
    target.trendsVoice = Utils.findRequiredViewAsType(source, R.id.newest_trends_voice, "field 'trendsVoice'", RelativeLayout.class);
    target.voiceTime = Utils.findRequiredViewAsType(source, R.id.newest_trends_time, "field 'voiceTime'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.newest_tag, "field 'tag'", Button.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.newest_share, "field 'share'", LinearLayout.class);
    target.shareTimes = Utils.findRequiredViewAsType(source, R.id.newest_share_times, "field 'shareTimes'", TextView.class);
    target.discuss = Utils.findRequiredViewAsType(source, R.id.newest_discuss, "field 'discuss'", LinearLayout.class);
    target.discussTimes = Utils.findRequiredViewAsType(source, R.id.newest_discuss_times, "field 'discussTimes'", TextView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.newest_praise, "field 'praise'", ImageView.class);
    target.praiseTimes = Utils.findRequiredViewAsType(source, R.id.newest_praise_times, "field 'praiseTimes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewestItemAdapt.NewestHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound. The views themselves are not changed or
    // detached; only the holder's references to them are dropped.
    target.attention = null;
    target.userImg = null;
    target.voiceIcon = null;
    target.userName = null;
    target.userLevelBg = null;
    target.userLevel = null;
    target.honourImg = null;
    target.userHonour = null;
    target.trendsText = null;
    target.trendsGrid = null;
    target.trendsVoice = null;
    target.voiceTime = null;
    target.tag = null;
    target.share = null;
    target.shareTimes = null;
    target.discuss = null;
    target.discussTimes = null;
    target.praise = null;
    target.praiseTimes = null;
  }
}
