/*
 * Binds the four views of a TopicItemAdapt.ItemizeHolder (cover image, name text, count text and
 * loading image) by id from the holder's root view, and releases them on unbind. The lookup
 * happens once, in the constructor. unbind sets the holder reference to null, so it can run only
 * once.
 */
package com.garronex.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class TopicItemAdapt$ItemizeHolder_ViewBinding implements Unbinder {
  private TopicItemAdapt.ItemizeHolder target;

  @UiThread
  public TopicItemAdapt$ItemizeHolder_ViewBinding(TopicItemAdapt.ItemizeHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or belongs to a view of another type.
    target.img = Utils.findRequiredViewAsType(source, R.id.topic_item_img, "field 'img'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.topic_item_name, "field 'name'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.topic_item_amount, "field 'amount'", TextView.class);
    target.loadImg = Utils.findRequiredViewAsType(source, R.id.topic_item_load, "field 'loadImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicItemAdapt.ItemizeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the holder's references to the views.
    target.img = null;
    target.name = null;
    target.amount = null;
    target.loadImg = null;
  }
}
