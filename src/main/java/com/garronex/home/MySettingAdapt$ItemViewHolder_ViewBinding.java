/*
 * Binds the settings row holder's view fields to views found by id in the inflated row, and clears
 * them again on unbind. The constructor fills all twenty-two fields from one source view, and
 * unbind nulls the same twenty-two. Unbind may run only once, because a second call throws.
 */
package com.garronex.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class MySettingAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. Unbind sets this reference to null, and that null is what
   * marks the bindings as cleared.
   */
  private MySettingAdapt.ItemViewHolder target;

  /**
   * Must run on the UI thread. Each lookup is required, so findRequiredViewAsType throws if an id
   * is absent from source or the view is not of the named class. The layout and the holder's field
   * types must therefore match.
   */
  @UiThread
  public MySettingAdapt$ItemViewHolder_ViewBinding(MySettingAdapt.ItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when a lookup fails. Some ids differ
    // from field names: setting comes from mine_setting, tv_delay from tv_setting_delay, and
    // cacheNum from more_setting_cacheNum.
    target.joinVIP = Utils.findRequiredViewAsType(source, R.id.joinVIP, "field 'joinVIP'", RelativeLayout.class);
    target.floating = Utils.findRequiredViewAsType(source, R.id.floating, "field 'floating'", RelativeLayout.class);
    target.switchImg = Utils.findRequiredViewAsType(source, R.id.switchImg, "field 'switchImg'", Switch.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.mine_setting, "field 'setting'", RelativeLayout.class);
    target.originalMsg = Utils.findRequiredViewAsType(source, R.id.originalMsg, "field 'originalMsg'", LinearLayout.class);
    target.praiseMsg = Utils.findRequiredViewAsType(source, R.id.praiseMsg, "field 'praiseMsg'", LinearLayout.class);
    target.myFans = Utils.findRequiredViewAsType(source, R.id.myFans, "field 'myFans'", LinearLayout.class);
    target.commentMsg = Utils.findRequiredViewAsType(source, R.id.commentMsg, "field 'commentMsg'", LinearLayout.class);
    target.chatMsg = Utils.findRequiredViewAsType(source, R.id.chatMsg, "field 'chatMsg'", LinearLayout.class);
    target.collectVoice = Utils.findRequiredViewAsType(source, R.id.collectVoice, "field 'collectVoice'", RelativeLayout.class);
    target.myVoice = Utils.findRequiredViewAsType(source, R.id.myVoice, "field 'myVoice'", RelativeLayout.class);
    target.myWorks = Utils.findRequiredViewAsType(source, R.id.myWorks, "field 'myWorks'", RelativeLayout.class);
    target.delay = Utils.findRequiredViewAsType(source, R.id.delay, "field 'delay'", RelativeLayout.class);
    target.tv_delay = Utils.findRequiredViewAsType(source, R.id.tv_setting_delay, "field 'tv_delay'", TextView.class);
    target.update = Utils.findRequiredViewAsType(source, R.id.update, "field 'update'", RelativeLayout.class);
    target.advisory = Utils.findRequiredViewAsType(source, R.id.mine_advisory, "field 'advisory'", RelativeLayout.class);
    target.clearCache = Utils.findRequiredViewAsType(source, R.id.more_setting_clearCache, "field 'clearCache'", RelativeLayout.class);
    target.statement = Utils.findRequiredViewAsType(source, R.id.more_setting_statement, "field 'statement'", RelativeLayout.class);
    target.more_user = Utils.findRequiredViewAsType(source, R.id.more_setting_user, "field 'more_user'", RelativeLayout.class);
    target.more_privacy = Utils.findRequiredViewAsType(source, R.id.more_setting_privacy, "field 'more_privacy'", RelativeLayout.class);
    target.more_feed = Utils.findRequiredViewAsType(source, R.id.more_setting_feed, "field 'more_feed'", RelativeLayout.class);
    target.cacheNum = Utils.findRequiredViewAsType(source, R.id.more_setting_cacheNum, "field 'cacheNum'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call super so that these view fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before the holder is cleared. A repeat
    // call then sees null and throws, instead of clearing twice.
    MySettingAdapt.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference releases the row's views while the holder object itself may
    // stay reachable. The list must match the fields assigned in the constructor.
    target.joinVIP = null;
    target.floating = null;
    target.switchImg = null;
    target.setting = null;
    target.originalMsg = null;
    target.praiseMsg = null;
    target.myFans = null;
    target.commentMsg = null;
    target.chatMsg = null;
    target.collectVoice = null;
    target.myVoice = null;
    target.myWorks = null;
    target.delay = null;
    target.tv_delay = null;
    target.update = null;
    target.advisory = null;
    target.clearCache = null;
    target.statement = null;
    target.more_user = null;
    target.more_privacy = null;
    target.more_feed = null;
    target.cacheNum = null;
  }
}
