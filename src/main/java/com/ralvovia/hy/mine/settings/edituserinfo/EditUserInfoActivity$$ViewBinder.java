/*
 * Wires EditUserInfoActivity's six menu rows to the activity at bind time. For each row it looks
 * up the required view in the source by id, casts it into the matching activity field, and
 * attaches a debouncing click listener that forwards to target.click. unbind only nulls those six
 * fields and leaves the listeners on the views. The finder resolves ids against whatever source
 * ButterKnife passes, so binding has to happen after the layout is set.
 */
package com.ralvovia.hy.mine.settings.edituserinfo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EditUserInfoActivity$$ViewBinder<T extends EditUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689718, "field 'editUserInfoHeadSculptureView' and method 'click'");
    target.editUserInfoHeadSculptureView = finder.castView(view, 2131689718, "field 'editUserInfoHeadSculptureView'");
    // DebouncingOnClickListener drops a repeated click until the previous one has been handled, so
    // a quick double tap on a row leads to a single call to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, 2131689719, "field 'editUserInfoNickNameView' and method 'click'");
    target.editUserInfoNickNameView = finder.castView(view, 2131689719, "field 'editUserInfoNickNameView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, 2131689720, "field 'editUserInfoSinatureView' and method 'click'");
    target.editUserInfoSinatureView = finder.castView(view, 2131689720, "field 'editUserInfoSinatureView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, 2131689721, "field 'editUserInfoSexView' and method 'click'");
    target.editUserInfoSexView = finder.castView(view, 2131689721, "field 'editUserInfoSexView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, 2131689722, "field 'editUserInfoBirthView' and method 'click'");
    target.editUserInfoBirthView = finder.castView(view, 2131689722, "field 'editUserInfoBirthView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = finder.findRequiredView(source, 2131689723, "field 'editUserInfoAreaView' and method 'click'");
    target.editUserInfoAreaView = finder.castView(view, 2131689723, "field 'editUserInfoAreaView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.editUserInfoHeadSculptureView = null;
    target.editUserInfoNickNameView = null;
    target.editUserInfoSinatureView = null;
    target.editUserInfoSexView = null;
    target.editUserInfoBirthView = null;
    target.editUserInfoAreaView = null;
  }
}
