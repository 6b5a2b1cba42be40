/*
 * Connects a MineFragment to the views of its inflated layout. bind looks up each view by its
 * resource id in source and stores the ones the fragment keeps as fields. It attaches a click
 * listener that forwards every tap to the fragment's single onViewClicked handler, which then
 * switches on the view id. unbind clears the stored fields again. The fragment calls bind through
 * ButterKnife.bind after inflating its layout in onCreateView and unbind in onDestroyView, so the
 * fields are only usable between those two calls.
 */
package com.ralvovia.hy.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

/**
 * Typed on T so the same binder serves MineFragment and any subclass, writing directly to its
 * package-visible fields from the same package.
 */
public class MineFragment$$ViewBinder<T extends com.ralvovia.hy.mine.MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each block repeats one pattern. findRequiredView throws an exception naming the field or
   * method from the description string when the id is absent from source. castView converts the
   * view to the declared field type, and then a listener is attached. The one local view variable
   * is reused block after block, so the order only decides which absent view is reported first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_activity_mine_setting_edit_user, "field 'rlActivityMineSettingEditUser' and method 'onViewClicked'");
    target.rlActivityMineSettingEditUser = finder.castView(view, R.id.rl_activity_mine_setting_edit_user, "field 'rlActivityMineSettingEditUser'");
    // DebouncingOnClickListener ignores a tap that arrives while an earlier debounced click is
    // still being dispatched, so a quick double tap is handled once. doClick passes the tapped
    // view itself so that onViewClicked can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity_mine_setting_clear_cache, "field 'rlActivityMineSettingClearCache' and method 'onViewClicked'");
    target.rlActivityMineSettingClearCache = finder.castView(view, R.id.rl_activity_mine_setting_clear_cache, "field 'rlActivityMineSettingClearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity_mine_setting_share, "field 'rlFragmentShare' and method 'onViewClicked'");
    target.rlFragmentShare = finder.castView(view, R.id.rl_activity_mine_setting_share, "field 'rlFragmentShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity_mine_setting_check_update, "field 'rlActivityMineSettingCheckUpdate' and method 'onViewClicked'");
    target.rlActivityMineSettingCheckUpdate = finder.castView(view, R.id.rl_activity_mine_setting_check_update, "field 'rlActivityMineSettingCheckUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_activity_mine_setting_logout, "field 'tvActivityMineSettingLogout' and method 'onViewClicked'");
    target.tvActivityMineSettingLogout = finder.castView(view, R.id.tv_activity_mine_setting_logout, "field 'tvActivityMineSettingLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The diamonds view is only stored, with no listener, because the fragment just writes the
    // point total into it.
    view = finder.findRequiredView(source, R.id.iv_fragment_mine_user_diamonds, "field 'ivFragmentMineUserDiamonds'");
    target.ivFragmentMineUserDiamonds = finder.castView(view, R.id.iv_fragment_mine_user_diamonds, "field 'ivFragmentMineUserDiamonds'");
    view = finder.findRequiredView(source, R.id.tv_activity_mine_setting_login, "field 'tvActivityMineSettingLogin' and method 'onViewClicked'");
    target.tvActivityMineSettingLogin = finder.castView(view, R.id.tv_activity_mine_setting_login, "field 'tvActivityMineSettingLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity_mine_setting_follow, "field 'rlActivityMineSettingFollow' and method 'onViewClicked'");
    target.rlActivityMineSettingFollow = finder.castView(view, R.id.rl_activity_mine_setting_follow, "field 'rlActivityMineSettingFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity_mine_setting_collection, "field 'rlActivityMineSettingCollection' and method 'onViewClicked'");
    target.rlActivityMineSettingCollection = finder.castView(view, R.id.rl_activity_mine_setting_collection, "field 'rlActivityMineSettingCollection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity_mine_setting_history, "field 'rlActivityMineSettingHistory' and method 'onViewClicked'");
    target.rlActivityMineSettingHistory = finder.castView(view, R.id.rl_activity_mine_setting_history, "field 'rlActivityMineSettingHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views get a listener but no field. The fragment reaches them only through
    // their id in onViewClicked, and it keeps its own references to some of them from findViewById
    // in onCreateView.
    view = finder.findRequiredView(source, R.id.ll_fragment_mine_favorites, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fragment_mine_history, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_fragment_mine_user_notice, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_fragment_mine_follows, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_fragment_mine_feedback, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_fragment_mine_settings, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_fragment_mine_user_icon, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity_mine_setting_about, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears only the ten stored view fields so the fragment stops holding the destroyed view tree;
   * the click listeners stay on the views themselves. Any use of these fields after this, for
   * example from refreshUserInfo, sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.rlActivityMineSettingEditUser = null;
    target.rlActivityMineSettingClearCache = null;
    target.rlFragmentShare = null;
    target.rlActivityMineSettingCheckUpdate = null;
    target.tvActivityMineSettingLogout = null;
    target.ivFragmentMineUserDiamonds = null;
    target.tvActivityMineSettingLogin = null;
    target.rlActivityMineSettingFollow = null;
    target.rlActivityMineSettingCollection = null;
    target.rlActivityMineSettingHistory = null;
  }
}
