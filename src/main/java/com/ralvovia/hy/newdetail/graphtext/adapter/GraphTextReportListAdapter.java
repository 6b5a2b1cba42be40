/*
 * Binds ReportBean items into report-reason rows, setting each title and checking each box from
 * the bean's choice flag; this class only reads that flag and never writes it back.
 */
package com.ralvovia.hy.newdetail.graphtext.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovia.hy.R;
import com.ralvovia.hy.newdetail.data.ReportBean;

import java.util.List;

public class GraphTextReportListAdapter extends BaseQuickAdapter {

    public GraphTextReportListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertReport(helper, (ReportBean) item);
    }

    protected void convertReport(final BaseViewHolder holder, final ReportBean item) {
        holder.setText(R.id.tv_detail_report_title, item.getTitle());
        holder.setChecked(R.id.cb_detail_report_choice, item.isChoice());
    }
}
