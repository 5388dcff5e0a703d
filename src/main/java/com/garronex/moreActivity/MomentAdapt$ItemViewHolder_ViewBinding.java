/*
 * Looks up the seventeen views of MomentAdapt's item holder in its inflated layout, assigns them
 * to the holder's fields, and nulls every one of them on unbind, following ButterKnife's Unbinder
 * contract. Both methods touch the same field list, so a field added to the holder has to be added
 * in both places.
 */
package com.garronex.moreActivity;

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

public class MomentAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private MomentAdapt.ItemViewHolder target;

  @UiThread
  public MomentAdapt$ItemViewHolder_ViewBinding(MomentAdapt.ItemViewHolder target, View source) {
    // Kept so unbind can find the holder again. Its being non-null marks the bindings as still
    // live.
    this.target = target;

    // Each lookup fails with an exception naming its field if the id is missing or the view has
    // another type.
    target.attention = Utils.findRequiredViewAsType(source, R.id.dynamic_attention, "field 'attention'", Button.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.dynamic_vip, "field 'vipImg'", ImageView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.dynamic_userImg, "field 'userImg'", ImageView.class);
    target.voiceIcon = Utils.findRequiredViewAsType(source, R.id.voice_icon, "field 'voiceIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.dynamic_userName, "field 'userName'", TextView.class);
    // The grid is fetched as a raw NineGridImageView, because the holder field's MomentImageInfo
    // type argument is erased at run time.
    target.trendsGrid = Utils.findRequiredViewAsType(source, R.id.ngl_images, "field 'trendsGrid'", NineGridImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.dynamic_text, "field 'content'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.dynamic_time, "field 'createTime'", TextView.class);
    // The voice area is bound as its RelativeLayout container, the view MomentAdapt shows, hides
    // and makes clickable.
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
    MomentAdapt.ItemViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the holder itself stays reachable.
    target.attention = null;
    target.vipImg = null;
    target.userImg = null;
    target.voiceIcon = null;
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
