/*
 * Binds the four row views of an OriginalListAdapt item holder from its row view and clears them
 * again. Construction fills each field by id and fails at once if a view is absent or has the
 * wrong type. unbind nulls the fields and may run once per binding.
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

public class OriginalListAdapt$ItemViewHolder_ViewBinding implements Unbinder {
    private OriginalListAdapt.ItemViewHolder target;

    @UiThread
    public OriginalListAdapt$ItemViewHolder_ViewBinding(OriginalListAdapt.ItemViewHolder target, View source) {
        this.target = target;

        target.delete = Utils.findRequiredViewAsType(source, R.id.original_item_delete, "field 'delete'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.original_item_title, "field 'title'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.original_item_time, "field 'time'", TextView.class);
        target.num = Utils.findRequiredViewAsType(source, R.id.original_item_num, "field 'num'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OriginalListAdapt.ItemViewHolder target = this.target;
        // A second unbind finds target already null and throws, so a binding cannot be released
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.delete = null;
        target.title = null;
        target.time = null;
        target.num = null;
    }
}
