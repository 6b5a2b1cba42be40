/*
 * Binds the keyword search screen's list and its two background layouts into KeyWordSearchActivity
 * when ButterKnife.bind runs. findRequiredView fails the bind if any of the three ids is missing
 * from the layout.
 */
package com.ralvovia.hy.newdetail.graphtext;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;
import com.ralvovia.hy.home.news.view.NewsRecyclerView;

public class KeyWordSearchActivity$$ViewBinder<T extends KeyWordSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_detail_key_word, "field 'rvDetailKeyWord'");
    target.rvDetailKeyWord = finder.castView(view, R.id.rv_detail_key_word, "field 'rvDetailKeyWord'");
    view = finder.findRequiredView(source, R.id.ll_keyword_default_bg, "field 'llKeywordDefaultBg'");
    target.llKeywordDefaultBg = finder.castView(view, R.id.ll_keyword_default_bg, "field 'llKeywordDefaultBg'");
    // The error layout is both a field and a click target; a click calls onViewClicked, which
    // requests the current page again.
    view = finder.findRequiredView(source, R.id.ll_keyword_net_error_ll, "field 'llKeywordNetErrorLl' and method 'onViewClicked'");
    target.llKeywordNetErrorLl = finder.castView(view, R.id.ll_keyword_net_error_ll, "field 'llKeywordNetErrorLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Unbind clears the three view fields; the error layout keeps its click listener.
    target.rvDetailKeyWord = null;
    target.llKeywordDefaultBg = null;
    target.llKeywordNetErrorLl = null;
  }
}
