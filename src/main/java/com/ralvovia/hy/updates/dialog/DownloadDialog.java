/*
 * Title-less progress dialog whose layout holds both a horizontal bar and a spinner, with only one
 * shown at a time. Callers pick the mode, toggle the percent and size labels, and push progress
 * through setPercent and the size setters. The size label is rebuilt from the last stored total
 * and current values on every size change.
 */
package com.ralvovia.hy.updates.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvovia.hy.R;

/**
 * 下载进度对话框: 提示文字, 进度条 (模式 1 为横向进度条, 其他为转圈), 百分比和 "已下载/总大小", 取消按钮
 */
public class DownloadDialog extends Dialog {
    private final TextView messageView;
    private final ProgressBar barView;
    private final ProgressBar spinnerView;
    private final TextView percentView;
    private final TextView sizeView;
    private final Button cancelButton;
    private boolean showProgressNumber = false;
    private int totalSize = 0;
    private int currentSize = 0;

    public interface DownloadCancelListener {
        void onCancelClick(View view);
    }

    public DownloadDialog(Context context) {
        super(context);
        // Must come before setContentView, because Dialog throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download, null);
        messageView = (TextView) view.findViewById(R.id.tv_download_msg);
        barView = (ProgressBar) view.findViewById(R.id.pb_download_bar);
        spinnerView = (ProgressBar) view.findViewById(R.id.pb_download_spinner);
        percentView = (TextView) view.findViewById(R.id.tv_download_percent);
        sizeView = (TextView) view.findViewById(R.id.tv_download_size);
        cancelButton = (Button) view.findViewById(R.id.btn_download_cancel);
        setContentView(view);
        // Starts in spinner mode with the numbers hidden until a caller changes them.
        setProgressMode(0);
        setShowProgressNumber(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * @param mode 1 横向进度条, 其他转圈
     */
    public void setProgressMode(int mode) {
        // Only mode 1 shows the bar; 0 or any other value shows the spinner.
        barView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        spinnerView.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
    }

    public void setShowProgressNumber(boolean show) {
        showProgressNumber = show;
        // This does not redraw the size text. Sizes set while the numbers were hidden appear only
        // at the next setTotalSize or setCurrentSize call.
        percentView.setVisibility(show ? View.VISIBLE : View.GONE);
        sizeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowCancel(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCancelClickListener(final DownloadCancelListener listener) {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button just dismisses. A listener replaces that
                // behaviour, so the listener must dismiss the dialog itself if that is wanted.
                if (listener != null) {
                    listener.onCancelClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setPercent(int percent) {
        // The bar is scaled by the max from setMaxPercent, but the label shows the raw value: with
        // max 200, setPercent(50) fills a quarter of the bar and reads 50%.
        barView.setProgress(percent);
        percentView.setText(percent + "%");
    }

    public void setMaxPercent(int max) {
        barView.setMax(max);
    }

    public void setTotalSize(int bytes) {
        totalSize = bytes;
        refreshSize();
    }

    public void setCurrentSize(int bytes) {
        currentSize = bytes;
        refreshSize();
    }

    private void refreshSize() {
        if (showProgressNumber) {
            // Negative values, such as an unknown total of -1, are shown as 0 bytes.
            sizeView.setText(Formatter.formatFileSize(getContext(), Math.max(currentSize, 0)) + "/"
                    + Formatter.formatFileSize(getContext(), Math.max(totalSize, 0)));
        }
    }
}
