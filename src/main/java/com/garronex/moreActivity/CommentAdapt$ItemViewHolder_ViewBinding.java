/*
 * Fills the seven view fields of a comment row holder from its layout, and unbind clears them
 * again so the holder no longer refers to those views. The holder's fields are package-private, so
 * this class in the same package can assign them.
 */
package com.garronex.moreActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class CommentAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private CommentAdapt.ItemViewHolder target;

  @UiThread
  public CommentAdapt$ItemViewHolder_ViewBinding(CommentAdapt.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a view missing from comment_item or of the wrong type stops
    // binding, and the message carries the quoted field name.
    target.userImg = Utils.findRequiredViewAsType(source, R.id.comment_item_userImg, "field 'userImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.comment_item_userName, "field 'userName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.comment_item_time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.comment_item_content, "field 'content'", TextView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.comment_item_praise, "field 'praise'", TextView.class);
    target.replyUser = Utils.findRequiredViewAsType(source, R.id.content_item_replyUser, "field 'replyUser'", TextView.class);
    target.replyTxt = Utils.findRequiredViewAsType(source, R.id.content_item_replyTxt, "field 'replyTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapt.ItemViewHolder target = this.target;
    // Nulling target before clearing the fields makes a second unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImg = null;
    target.userName = null;
    target.time = null;
    target.content = null;
    target.praise = null;
    target.replyUser = null;
    target.replyTxt = null;
  }
}
