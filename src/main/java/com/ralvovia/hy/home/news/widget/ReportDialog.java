/*
 * Shows a dialog of news item actions and passes each choice back through listeners set before it
 * is shown. The source name, report reasons and keywords must be set before onCreate, which reads
 * them once to fill the block-source text and build one CheckBox per reason and per keyword. The
 * report option only toggles the reasons panel; the two submit buttons collect the checked boxes'
 * texts with checked and hand them on. Every listener is optional, and each final action dismisses
 * the dialog before calling its listener.
 */
package com.ralvovia.hy.home.news.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovia.hy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of a news item: not interested, block the source, report with reasons, block
 * keywords. Each action calls its listener and closes the dialog.
 */
public class ReportDialog extends Dialog {

    /**
     * Called with the clicked view for the single-tap options: not interested, block source and
     * report.
     */
    public interface OnOptionClickListener {
        void onOptionClick(View v);
    }

    /**
     * Called with the texts of the checked boxes; the list is empty, not null, when none is
     * checked.
     */
    public interface OnItemsSelectedListener {
        void onItemsSelected(List<String> selected);
    }

    private OnOptionClickListener dislikeListener;
    private OnOptionClickListener blockSourceListener;
    private OnOptionClickListener reportListener;
    private OnItemsSelectedListener reportSubmitListener;
    private OnItemsSelectedListener keywordsSubmitListener;
    private String sourceName;
    /**
     * Default to empty lists, so onCreate builds no boxes when the setters were not called.
     */
    private List<String> reportReasons = new ArrayList<>();
    private List<String> keywords = new ArrayList<>();

    /**
     * Keep the boxes made in onCreate so the submit handlers can read their checked state later.
     */
    private final List<CheckBox> reasonBoxes = new ArrayList<>();
    private final List<CheckBox> keywordBoxes = new ArrayList<>();

    public ReportDialog(Context context) {
        super(context);
        // Requested before any content is set, because window features must be requested before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_news_report);

        findViewById(R.id.report_dialog_dislike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dislikeListener != null) {
                    dislikeListener.onOptionClick(v);
                }
            }
        });

        TextView source = (TextView) findViewById(R.id.report_dialog_block_source);
        // A null source name is shown as an empty string in the formatted block-source text.
        source.setText(getContext().getString(R.string.home_report_block_source, sourceName == null ? "" : sourceName));
        source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (blockSourceListener != null) {
                    blockSourceListener.onOptionClick(v);
                }
            }
        });

        final LinearLayout reasonsLayout = (LinearLayout) findViewById(R.id.report_dialog_reasons_ll);
        for (String reason : reportReasons) {
            reasonBoxes.add(addCheckBox((LinearLayout) findViewById(R.id.report_dialog_reasons_items), reason));
        }
        findViewById(R.id.report_dialog_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other options, report keeps the dialog open and flips the reasons
                // panel between shown and hidden on each tap, so the user can tick reasons and
                // then press submit.
                reasonsLayout.setVisibility(reasonsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (reportListener != null) {
                    reportListener.onOptionClick(v);
                }
            }
        });
        findViewById(R.id.report_dialog_report_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (reportSubmitListener != null) {
                    reportSubmitListener.onItemsSelected(checked(reasonBoxes));
                }
            }
        });

        View keywordsLayout = findViewById(R.id.report_dialog_keywords_ll);
        // The keyword panel is hidden when there are no keywords, so no empty section is shown.
        keywordsLayout.setVisibility(keywords.isEmpty() ? View.GONE : View.VISIBLE);
        for (String keyword : keywords) {
            keywordBoxes.add(addCheckBox((LinearLayout) findViewById(R.id.report_dialog_keywords_items), keyword));
        }
        findViewById(R.id.report_dialog_keywords_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (keywordsSubmitListener != null) {
                    keywordsSubmitListener.onItemsSelected(checked(keywordBoxes));
                }
            }
        });
    }

    private CheckBox addCheckBox(LinearLayout parent, String text) {
        CheckBox box = new CheckBox(getContext());
        box.setText(text);
        parent.addView(box);
        return box;
    }

    /**
     * Walks the boxes in the order they were added, so the result keeps the order of the input
     * list: reasons A, B and C with B and C checked give [B, C].
     */
    private static List<String> checked(List<CheckBox> boxes) {
        List<String> selected = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                selected.add(box.getText().toString());
            }
        }
        return selected;
    }

    public void setOnDislikeClickListener(OnOptionClickListener listener) {
        this.dislikeListener = listener;
    }

    public void setOnBlockSourceClickListener(OnOptionClickListener listener) {
        this.blockSourceListener = listener;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Must be called before the dialog is shown, because onCreate reads the list only once.
     */
    public void setReportReasons(long cid, List<String> reasons) {
        this.reportReasons = reasons;
    }

    public void setOnReportClickListener(OnOptionClickListener listener) {
        this.reportListener = listener;
    }

    public void setOnReportSubmitListener(OnItemsSelectedListener listener) {
        this.reportSubmitListener = listener;
    }

    public void setKeywords(long cid, List<String> keywords) {
        this.keywords = keywords;
    }

    public void setOnKeywordsSubmitListener(OnItemsSelectedListener listener) {
        this.keywordsSubmitListener = listener;
    }
}
