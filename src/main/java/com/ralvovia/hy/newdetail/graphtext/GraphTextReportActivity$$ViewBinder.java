/*
 * Binds the report screen's views and clicks into GraphTextReportActivity when ButterKnife.bind
 * runs. The report list and the submit button are stored in the activity's fields. The submit
 * button and the back icon both route clicks to onViewClicked, which tells them apart by view id.
 */
package com.ralvovia.hy.newdetail.graphtext;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvovia.hy.R;

public class GraphTextReportActivity$$ViewBinder<T extends GraphTextReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_report_content, "field 'rvReportContent'");
    target.rvReportContent = finder.castView(view, R.id.rv_report_content, "field 'rvReportContent'");
    view = finder.findRequiredView(source, R.id.btn_report_completed, "field 'btnReportCompleted' and method 'onViewClicked'");
    target.btnReportCompleted = finder.castView(view, R.id.btn_report_completed, "field 'btnReportCompleted'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back icon gets a click handler but no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.iv_report_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay on their views.
    target.rvReportContent = null;
    target.btnReportCompleted = null;
  }
}
