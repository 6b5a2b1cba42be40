/*
 * Binds the view fields of a CategoryActivity to views found by id in source, and wires the back
 * image's click to onViewClicked. Each field goes through findRequiredView, which throws if the id
 * is absent, and then through castView to the field's type. The description string names the field
 * in that error. unbind sets each of the eight fields back to null, so the activity must not touch
 * them after unbinding.
 */
package com.ralvovia.hy.home.category;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;
import com.ralvovia.hy.home.category.view.SubscribeGridView;
import com.ralvovia.hy.home.category.view.UnsubscribeGridView;

public class CategoryActivity$$ViewBinder<T extends CategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_category_tip_text, "field 'myCategoryTipText'");
    target.myCategoryTipText = finder.castView(view, R.id.my_category_tip_text, "field 'myCategoryTipText'");
    view = finder.findRequiredView(source, R.id.category_edit_chk, "field 'categoryEditChk'");
    target.categoryEditChk = finder.castView(view, R.id.category_edit_chk, "field 'categoryEditChk'");
    view = finder.findRequiredView(source, R.id.category_userGridView, "field 'mUserGv'");
    target.mUserGv = finder.castView(view, R.id.category_userGridView, "field 'mUserGv'");
    view = finder.findRequiredView(source, R.id.category_more_text, "field 'categoryMoreText'");
    target.categoryMoreText = finder.castView(view, R.id.category_more_text, "field 'categoryMoreText'");
    view = finder.findRequiredView(source, R.id.category_otherGridView, "field 'mOtherGv'");
    target.mOtherGv = finder.castView(view, R.id.category_otherGridView, "field 'mOtherGv'");
    view = finder.findRequiredView(source, R.id.categroy_layout, "field 'categroyLayout'");
    target.categroyLayout = finder.castView(view, R.id.categroy_layout, "field 'categroyLayout'");
    // The back image is both a field and a click target, so its description names the method as
    // well.
    view = finder.findRequiredView(source, R.id.category_img_back, "field 'categoryImgBack' and method 'onViewClicked'");
    target.categoryImgBack = finder.castView(view, R.id.category_img_back, "field 'categoryImgBack'");
    // DebouncingOnClickListener drops a click that arrives before the previous one's debounce
    // resets. A rapid double tap therefore calls onViewClicked, and with it saveServer, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.categroy_scroll, "field 'categroyScroll'");
    target.categroyScroll = finder.castView(view, R.id.categroy_scroll, "field 'categroyScroll'");
  }

  /**
   * Clears only the field references; the click listener stays on the back image view.
   */
  @Override public void unbind(T target) {
    target.myCategoryTipText = null;
    target.categoryEditChk = null;
    target.mUserGv = null;
    target.categoryMoreText = null;
    target.mOtherGv = null;
    target.categroyLayout = null;
    target.categoryImgBack = null;
    target.categroyScroll = null;
  }
}
