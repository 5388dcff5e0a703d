/*
 * ButterKnife binding for MainActivity. The constructor looks up the three views by id in source,
 * the decor view by default, and fails if a view is missing or of the wrong type. unbind clears
 * them.
 */
package com.garronex.home;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.voicechange.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.rg_main = Utils.findRequiredViewAsType(source, R.id.tabs_rg, "field 'rg_main'", RadioGroup.class);
    target.today_home = Utils.findRequiredViewAsType(source, R.id.today_home, "field 'today_home'", RadioButton.class);
    target.settings_mine = Utils.findRequiredViewAsType(source, R.id.settings_mine, "field 'settings_mine'", RadioButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_main = null;
    target.today_home = null;
    target.settings_mine = null;
  }
}
