/*
 * Connects the full-screen PhotoView to FlashNewsPhotoActivity. bind stores the required view in
 * the target's field and gives it a debounced click listener that calls onViewClicked; unbind sets
 * the field back to null.
 */
package com.ralvovia.hy.newdetail.graphtext;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.chrisbanes.photoview.PhotoView;
import com.ralvovia.hy.R;

public class FlashNewsPhotoActivity$$ViewBinder<T extends FlashNewsPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pv_flash_news_photo, "field 'pvFlashNewsPhoto' and method 'onViewClicked'");
    target.pvFlashNewsPhoto = (PhotoView) finder.castView(view, R.id.pv_flash_news_photo, "field 'pvFlashNewsPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.pvFlashNewsPhoto = null;
  }
}
