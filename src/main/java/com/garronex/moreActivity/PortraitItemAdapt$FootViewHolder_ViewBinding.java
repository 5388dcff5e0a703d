/*
 * Binds the footer holder's progress bar from its row view and clears it again. The bar is
 * required, so a missing or wrongly typed view fails at binding. unbind may run once per binding.
 */
package com.garronex.moreActivity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class PortraitItemAdapt$FootViewHolder_ViewBinding implements Unbinder {
    private PortraitItemAdapt.FootViewHolder target;

    @UiThread
    public PortraitItemAdapt$FootViewHolder_ViewBinding(PortraitItemAdapt.FootViewHolder target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PortraitItemAdapt.FootViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
    }
}
