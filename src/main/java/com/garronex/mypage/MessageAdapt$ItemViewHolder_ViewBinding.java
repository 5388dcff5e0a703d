/*
 * Connects the time and content views of a MessageAdapt row to its holder fields by id and clears
 * both fields on unbind. A missing or wrongly typed view fails in the constructor lookup, and a
 * second unbind throws because target is nulled before the fields.
 */
package com.garronex.mypage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class MessageAdapt$ItemViewHolder_ViewBinding implements Unbinder {
  private MessageAdapt.ItemViewHolder target;

  @UiThread
  public MessageAdapt$ItemViewHolder_ViewBinding(MessageAdapt.ItemViewHolder target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.msg_time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.msg_content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapt.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.content = null;
  }
}
