/*
 * Wires the time and content text views of a message row into a MessageAdapt.ItemViewHolder by id,
 * and clears them in unbind. Lookup fails if either view is missing or is not a TextView, and
 * unbind throws if it is called a second time on the same binding.
 */
package com.garronex.adapt;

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
    // Nulling target before the fields makes any later unbind call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.content = null;
  }
}
