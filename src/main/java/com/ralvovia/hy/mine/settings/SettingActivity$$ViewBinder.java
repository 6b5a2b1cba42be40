/*
 * Connects SettingActivity's view fields and click handlers to the views of its inflated layout,
 * and later clears those fields. bind looks up each id in source through the finder, casts the
 * view to the field's type and stores it on target. For six of the rows it also installs a click
 * listener that calls the matching handler on target. unbind nulls every field that bind set, so
 * it belongs after bind, and the activity must not use those fields once it has run.
 */
package com.ralvovia.hy.mine.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

/**
 * The bound T extends SettingActivity, so this binder also serves subclasses and writes straight
 * into their package-visible fields.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup so that a single findRequiredView result serves both
    // the cast into the field and the listener registration.
    View view;
    // findRequiredView fails when the id is missing from the layout; the description names the
    // field and method, so the failure says which binding broke.
    view = finder.findRequiredView(source, R.id.rl_activity_mine_setting_edit_user, "field 'rlActivityMineSettingEditUser' and method 'onRlActivityMineSettingEditUserClicked'");
    target.rlActivityMineSettingEditUser = finder.castView(view, R.id.rl_activity_mine_setting_edit_user, "field 'rlActivityMineSettingEditUser'");
    // DebouncingOnClickListener filters repeated clicks that come in quick succession, so a fast
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlActivityMineSettingEditUserClicked();
      }
    });
    // The set-account row has no click method, so it is looked up and cast in one expression and
    // the shared local is left alone.
    target.rlActivityMineSettingSetAccount = finder.castView(finder.findRequiredView(source, R.id.rl_activity_mine_setting_set_account, "field 'rlActivityMineSettingSetAccount'"), R.id.rl_activity_mine_setting_set_account, "field 'rlActivityMineSettingSetAccount'");
    view = finder.findRequiredView(source, R.id.rl_activity_mine_setting_clear_cache, "field 'rlActivityMineSettingClearCache' and method 'onRlActivityMineSettingClearCacheClicked'");
    target.rlActivityMineSettingClearCache = finder.castView(view, R.id.rl_activity_mine_setting_clear_cache, "field 'rlActivityMineSettingClearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlActivityMineSettingClearCacheClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity_mine_setting_notify, "field 'rlActivityMineSettingNotify' and method 'onRlActivityMineSettingNotifyClicked'");
    target.rlActivityMineSettingNotify = finder.castView(view, R.id.rl_activity_mine_setting_notify, "field 'rlActivityMineSettingNotify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlActivityMineSettingNotifyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity_mine_setting_night_mode, "field 'rlActivityMineSettingNightMode' and method 'onRlActivityMineSettingNightModeClicked'");
    target.rlActivityMineSettingNightMode = finder.castView(view, R.id.rl_activity_mine_setting_night_mode, "field 'rlActivityMineSettingNightMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlActivityMineSettingNightModeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity_mine_setting_check_update, "field 'rlActivityMineSettingCheckUpdate' and method 'onRlActivityMineSettingCheckUpdateClicked'");
    target.rlActivityMineSettingCheckUpdate = finder.castView(view, R.id.rl_activity_mine_setting_check_update, "field 'rlActivityMineSettingCheckUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlActivityMineSettingCheckUpdateClicked();
      }
    });
    // The logout text's handler is onViewClicked, not a name built from its field name like the
    // other rows.
    view = finder.findRequiredView(source, R.id.tv_activity_mine_setting_logout, "field 'tvActivityMineSettingLogout' and method 'onViewClicked'");
    target.tvActivityMineSettingLogout = finder.castView(view, R.id.tv_activity_mine_setting_logout, "field 'tvActivityMineSettingLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // This field is a plain View, so it is stored straight from findRequiredView without a cast.
    target.viewActivityMineSetting = finder.findRequiredView(source, R.id.view_activity_mine_setting, "field 'viewActivityMineSetting'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay on the views, but target no
    // longer holds those views.
    target.rlActivityMineSettingEditUser = null;
    target.rlActivityMineSettingSetAccount = null;
    target.rlActivityMineSettingClearCache = null;
    target.rlActivityMineSettingNotify = null;
    target.rlActivityMineSettingNightMode = null;
    target.rlActivityMineSettingCheckUpdate = null;
    target.tvActivityMineSettingLogout = null;
    target.viewActivityMineSetting = null;
  }
}
