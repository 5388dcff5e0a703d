/*
 * ButterKnife binding for PacketActivity, built on the header base binding. The constructor lets
 * the superclass bind its views first, then finds twelve views in source by id and assigns them to
 * the activity's fields; a missing view or wrong type fails. unbind clears those fields and then
 * lets the superclass clear its own, and a second call throws.
 */
package com.garronex.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.melvalia.voicechange.R;
import com.garronex.infra.ui.HeaderBaseActivity_ViewBinding;

public class PacketActivity_ViewBinding extends HeaderBaseActivity_ViewBinding {
  private PacketActivity target;

  public PacketActivity_ViewBinding(PacketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PacketActivity_ViewBinding(PacketActivity target, View source) {
    // The superclass binds the header views before this class binds its own.
    super(target, source);

    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", LinearLayout.class);
    target.praiseImg = Utils.findRequiredViewAsType(source, R.id.praiseImg, "field 'praiseImg'", ImageView.class);
    target.praiseTimes = Utils.findRequiredViewAsType(source, R.id.praiseTimes, "field 'praiseTimes'", TextView.class);
    target.collects = Utils.findRequiredViewAsType(source, R.id.collects, "field 'collects'", LinearLayout.class);
    // The field is named back while the id is packet_back, and the error text uses the field name.
    target.back = Utils.findRequiredViewAsType(source, R.id.packet_back, "field 'back'", ImageButton.class);
    target.introLayout = Utils.findRequiredViewAsType(source, R.id.intro, "field 'introLayout'", LinearLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.packet_banner_view = Utils.findRequiredViewAsType(source, R.id.packet_banner_view, "field 'packet_banner_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PacketActivity target = this.target;
    // Guards against double unbinding, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.head = null;
    target.title = null;
    target.introduce = null;
    target.praise = null;
    target.praiseImg = null;
    target.praiseTimes = null;
    target.collects = null;
    target.back = null;
    target.introLayout = null;
    target.recycler_view = null;
    target.packet_banner_view = null;

    // The superclass is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}
