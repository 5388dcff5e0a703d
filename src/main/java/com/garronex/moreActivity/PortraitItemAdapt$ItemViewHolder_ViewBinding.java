/*
 * Binds the six views of a PortraitItemAdapt avatar row by id and clears them on unbind. Each view
 * is required, so binding fails at once if one is absent or has another type. Every reference is
 * nulled on release, and a second release throws.
 */
package com.garronex.moreActivity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class PortraitItemAdapt$ItemViewHolder_ViewBinding implements Unbinder {
    private PortraitItemAdapt.ItemViewHolder target;

    @UiThread
    public PortraitItemAdapt$ItemViewHolder_ViewBinding(PortraitItemAdapt.ItemViewHolder target, View source) {
        this.target = target;

        target.img = Utils.findRequiredViewAsType(source, R.id.portrait_item_img, "field 'img'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.portrait_item_name, "field 'name'", TextView.class);
        target.grid = Utils.findRequiredViewAsType(source, R.id.portrait_item_grid, "field 'grid'", GridView.class);
        target.tag = Utils.findRequiredViewAsType(source, R.id.portrait_item_tag, "field 'tag'", TextView.class);
        target.num = Utils.findRequiredViewAsType(source, R.id.portrait_item_num, "field 'num'", TextView.class);
        // This view's id has no portrait_item prefix, unlike the other five.
        target.allImg = Utils.findRequiredViewAsType(source, R.id.allImg, "field 'allImg'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PortraitItemAdapt.ItemViewHolder target = this.target;
        // A binding can be released only once; later calls throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.name = null;
        target.grid = null;
        target.tag = null;
        target.num = null;
        target.allImg = null;
    }
}
