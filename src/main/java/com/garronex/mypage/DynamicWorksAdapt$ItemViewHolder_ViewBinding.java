/*
 * Connects each of the sixteen view fields of a moment row holder to the matching child of the
 * item layout, and releases all of them on unbind. The constructor looks up every view by id and
 * class. A layout that lacks one of these ids, or holds a view of another class, therefore fails
 * at bind time rather than when the field is first used. Unbind is one-shot: the target is cleared
 * before the fields, so a repeated call throws.
 */
package com.garronex.mypage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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

public class DynamicWorksAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind, and null afterwards; the null is how a second unbind
   * is detected.
   */
  private DynamicWorksAdapt.ItemViewHolder target;

  @UiThread
  public DynamicWorksAdapt$ItemViewHolder_ViewBinding(DynamicWorksAdapt.ItemViewHolder target, View source) {
    this.target = target;

    // The quoted field name only feeds the error message raised when this id is missing or its
    // view has another type.
    target.attention = Utils.findRequiredViewAsType(source, R.id.dynamic_attention, "field 'attention'", Button.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.dynamic_vip, "field 'vipImg'", ImageView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.dynamic_userImg, "field 'userImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.dynamic_userName, "field 'userName'", TextView.class);
    target.trendsGrid = Utils.findRequiredViewAsType(source, R.id.ngl_images, "field 'trendsGrid'", NineGridImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.dynamic_text, "field 'content'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.dynamic_time, "field 'createTime'", TextView.class);
    target.trendsVoice = Utils.findRequiredViewAsType(source, R.id.dynamic_voice, "field 'trendsVoice'", RelativeLayout.class);
    target.voiceTime = Utils.findRequiredViewAsType(source, R.id.dynamic_trends_time, "field 'voiceTime'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.dynamic_tag, "field 'tag'", Button.class);
    target.shareTimes = Utils.findRequiredViewAsType(source, R.id.dynamic_share_times, "field 'shareTimes'", TextView.class);
    target.discuss = Utils.findRequiredViewAsType(source, R.id.dynamic_discuss, "field 'discuss'", LinearLayout.class);
    target.discussTimes = Utils.findRequiredViewAsType(source, R.id.dynamic_discuss_times, "field 'discussTimes'", TextView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.dynamic_praise, "field 'praise'", ImageView.class);
    target.praiseTimes = Utils.findRequiredViewAsType(source, R.id.dynamic_praise_times, "field 'praiseTimes'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.dynamic_more, "field 'more'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicWorksAdapt.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind reaches the check
    // above and throws.
    this.target = null;

    // This list must cover the same fields that the constructor fills, so the holder keeps no
    // reference into the item layout.
    target.attention = null;
    target.vipImg = null;
    target.userImg = null;
    target.userName = null;
    target.trendsGrid = null;
    target.content = null;
    target.createTime = null;
    target.trendsVoice = null;
    target.voiceTime = null;
    target.tag = null;
    target.shareTimes = null;
    target.discuss = null;
    target.discussTimes = null;
    target.praise = null;
    target.praiseTimes = null;
    target.more = null;
  }
}
