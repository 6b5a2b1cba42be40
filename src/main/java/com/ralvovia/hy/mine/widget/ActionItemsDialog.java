/*
 * Bottom-sheet dialog whose body is rebuilt on each show from the current item list and ItemStyle.
 * Callers call build first, then add items, set the style and options, and call show; build
 * creates the views and Dialog that the other setters and show use. Common items and radio choices
 * report the chosen index to that item's callback. Text-input and date styles report a string to
 * the first item's callback when submit is pressed. ContentChangeListener enables submit only once
 * the typed text passes a length check for the active style.
 */
package com.ralvovia.hy.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.util.DateUtils;
import com.ralvovia.hy.util.DeviceInfoHelper;
import com.ralvovia.hy.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog showing a list of actions, a single choice, a text input
 * or a date picker, depending on its {@link ItemStyle}.
 */

public class ActionItemsDialog {

    private Context context;
    private Dialog dialog;
    private Display display;

    private LinearLayout bottomLayout;      //bottom parent
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView submitView;
    private TextView tagView;
    /**
     * Set only by the text-input builders and cleared by the date style and after submit, so
     * submit can tell whether to send typed text or the picked date.
     */
    LinesEditView editView;
    private TextView cancelView;

    private DatePicker datePicker;

    private boolean hasTitle = false;
    /**
     * Index of the radio button shown checked in SINGLE_SELECT; it must match an item position to
     * preselect anything.
     */
    private int selectedIndex = 0;
    private ItemStyle itemStyle = ItemStyle.COMMON_IEEM;
    /**
     * Last date picked in DATE_PICKER, always kept as year-month-day with two-digit month and day.
     */
    private String selectedDate;
    private final int sizeRatio = 6;

    private List<ActionItem> items;

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One entry in the dialog; in input and date styles only the first entry's text and callback
     * are used.
     */
    public class ActionItem {
        String text;
        SheetItemColor color;
        ItemCallback callback;

        public ActionItem(String text, SheetItemColor color, ItemCallback callback) {
            this.text = text;
            this.color = color;
            this.callback = callback;
        }
    }

    public enum ItemStyle {
        COMMON_IEEM,
        SINGLE_SELECT,
        USERNAME_TEXT_INPUT,
        SIGNNATURE_TEXT_INPUT,
        DATE_PICKER,
        AREA_PICKER
    }

    /**
     * Choice styles call onItemSelected with the item's position; input and date styles call
     * onTextConfirmed with the entered text or date.
     */
    public interface ItemCallback {
        void onItemSelected(int ordinal);

        void onTextConfirmed(String text);
    }

    /**
     * Only the default display is kept here; no views exist until build runs.
     */
    public ActionItemsDialog(Context context) {
        this.context = context;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
    }

    /**
     * Must be called before setTitle, setCancelable, setCanceledOnTouchOutside or show, since
     * those use the views and Dialog created here.
     */
    public ActionItemsDialog build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_action_items, null);
        view.setMinimumWidth(display.getWidth());
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_parent);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        submitView = (TextView) view.findViewById(R.id.txt_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.size() > 0) {    //update text to host
                    // With an edit view present the typed text is sent; otherwise the date string
                    // from the picker is sent.
                    items.get(0).callback.onTextConfirmed(editView == null ? selectedDate : editView.getContentText());
                }
                dialog.dismiss();
                // Clearing this stops a later date-style use of the same dialog from sending stale
                // text.
                editView = null;
            }
        });
        tagView = (TextView) view.findViewById(R.id.txt_tag);
        cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionItemsDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchoring at bottom-left with zero offsets, together with the minimum width set to the
        // display width, makes the sheet span the bottom of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public ActionItemsDialog setTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            hasTitle = true;
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            hasTitle = false;
            titleView.setVisibility(View.GONE);
        }
        return this;
    }

    public ActionItemsDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionItemsDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Takes effect at the next show, because the body is only rebuilt in refreshContent.
     */
    public void setItemStyle(ItemStyle style) {
        itemStyle = style;
    }

    public ActionItemsDialog addItem(String name, SheetItemColor color,
                                     ItemCallback callback) {
        if (items == null)
            items = new ArrayList<>();
        items.add(new ActionItem(name, color, callback));
        return this;
    }

    /**
     * Setting the list to null lets addItem start a fresh list, so a reused dialog does not show
     * old items.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * With a null or empty list the body stays empty and submit keeps whatever visibility it had
     * from the previous show.
     */
    private void refreshContent() {
        contentLayout.removeAllViews();
        if (items != null && items.size() > 0) {
            switch (itemStyle) {
                case COMMON_IEEM:
                    submitView.setVisibility(View.GONE);
                    buildCommonItems();
                    break;
                case SINGLE_SELECT:
                    submitView.setVisibility(View.GONE);
                    buildSingleSelect();
                    break;
                case USERNAME_TEXT_INPUT:
                    submitView.setVisibility(View.VISIBLE);
                    buildUsernameInput();
                    break;
                case SIGNNATURE_TEXT_INPUT:
                    submitView.setVisibility(View.VISIBLE);
                    buildSignatureInput();
                    break;
                case DATE_PICKER:
                    submitView.setVisibility(View.VISIBLE);
                    buildDatePicker();
                    break;
                // This style leaves the body empty.
                case AREA_PICKER:
                    break;
            }
        }
    }

    public void show() {
        refreshContent();
        dialog.show();
    }

    /**
     * Only works after show has built a text-input body; the cursor is placed after the existing
     * text so the user can append or delete.
     */
    public void showKeyboard() {
        if (editView != null) {
            editView.getContentTextView().setFocusable(true);
            editView.getContentTextView().setFocusableInTouchMode(true);
            editView.getContentTextView().requestFocus();
            InputMethodManager imm = (InputMethodManager) editView.getContentTextView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editView.getContentTextView(), 0);
            editView.getContentTextView().setSelection(editView.getContentTextView().getText().length());
        }
    }

    /**
     * Each row is one twelfth of the screen height, so a 1920-pixel screen gives 160-pixel rows;
     * clicking a row reports its position and closes the dialog.
     */
    private void buildCommonItems() {
        applyCommonButtonStyle();
        tagView.setVisibility(View.GONE);
        int size = items.size();
        for (int i = 0; i < size; i++) {
            final int index = i;
            final ActionItem actionItem = items.get(i);
            TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.dialog_action_items_text, null);
            view.setText(actionItem.text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionItem.callback.onItemSelected(index);
                    dialog.dismiss();
                }
            });

            DeviceInfoHelper deviceInfoHelper = new DeviceInfoHelper(context);
            contentLayout.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    deviceInfoHelper.getScreenHeight() / 12);
        }
    }

    private void buildUsernameInput() {
        applyActiveButtonStyle();

        tagView.setVisibility(View.VISIBLE);
        // Count type 1 is used for the username layout and 2 for the signature layout; the first
        // item's text prefills the field.
        editView = (LinesEditView) LayoutInflater.from(context).inflate(R.layout.dialog_action_items_username_edit, null);
        editView.setConfigCountType(1);
        editView.setOnTextContentChangedListener(new ContentChangeListener());
        editView.setContentText(items.get(0).text);
        contentLayout.addView(editView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void buildSignatureInput() {
        applyActiveButtonStyle();

        tagView.setVisibility(View.VISIBLE);
        editView = (LinesEditView) LayoutInflater.from(context).inflate(R.layout.dialog_action_items_signnature_edit, null);
        editView.setConfigCountType(2);
        editView.setOnTextContentChangedListener(new ContentChangeListener());
        editView.setContentText(items.get(0).text);
        contentLayout.addView(editView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Buttons share the screen width equally and take a sixth of the screen height; with three
     * items on a 1080-pixel screen each is 360 pixels wide.
     */
    private void buildSingleSelect() {
        applyCommonButtonStyle();
        tagView.setVisibility(View.GONE);
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.HORIZONTAL);
        group.setGravity(Gravity.CENTER);
        for (int i = 0; i < items.size(); i++) {
            ActionItem actionItem = items.get(i);
            final CustomRadioButton radioButton = (CustomRadioButton) LayoutInflater.from(context).inflate(R.layout.dialog_action_items_radio_button, null);
            // Ids equal list positions, so the change listener can map a checked id back to an
            // item.
            radioButton.setId(i);
            radioButton.setText(actionItem.text);
            if (i == selectedIndex) { //selected radio button
                radioButton.setChecked(true);
                radioButton.setTextColor(context.getResources().getColor(R.color.edit_user_info_blue_text));
            } else {
                radioButton.setChecked(false);
                radioButton.setTextColor(context.getResources().getColor(R.color.edit_user_info_dialog_cancel_btn_bg));
            }
            DeviceInfoHelper deviceInfoHelper = new DeviceInfoHelper(context);
            group.addView(radioButton,
                    deviceInfoHelper.getScreenWidth() / items.size(),
                    deviceInfoHelper.getScreenHeight() / 6);
        }

        // The checked button is found by id, its item's callback gets the position, and the dialog
        // is dismissed.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int index = 0; index < group.getChildCount(); index++) {
                    RadioButton item = (RadioButton) group.getChildAt(index);
                    if (item.getId() == checkedId) {
                        items.get(index).callback.onItemSelected(index);
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                    dialog.dismiss();
                }
            }
        });

        contentLayout.addView(group);
    }

    /**
     * The first item's text is the starting date and is parsed by DateUtils; dates after now
     * cannot be picked.
     */
    private void buildDatePicker() {
        applyActiveButtonStyle();
        // No text input in this style: submit sends selectedDate.
        editView = null;
        submitView.setBackgroundResource(R.drawable.confirm_btn_bg);
        submitView.setClickable(true);
        datePicker = (DatePicker) LayoutInflater.from(context).inflate(R.layout.dialog_action_items_date_picker, null);

        final String dateString = items.get(0).text;
        // Seeding here means submit sends the original date if the user never moves the picker.
        selectedDate = items.get(0).text;
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.init(DateUtils.getYear(dateString),
                DateUtils.getMonth(dateString) - 1,
                DateUtils.getDayOfMonth(dateString),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Converts back to months starting at 1 and zero-pads, so month index 0
                        // gives 01 and day 9 gives 09.
                        int newMonth = monthOfYear + 1;
                        String month = "" + newMonth;
                        String day = "" + dayOfMonth;
                        month = newMonth < 10 ? ("0" + newMonth) : month;
                        day = dayOfMonth < 10 ? ("0" + dayOfMonth) : day;
                        selectedDate = year + "-" + month + "-" + day;
                    }
                }
        );
        contentLayout.addView(datePicker);
    }

    /**
     * Choice styles: centered black cancel text with no background.
     */
    private void applyCommonButtonStyle() {
        bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        cancelView.setTextColor(context.getResources().getColor(R.color.black));
        cancelView.setBackgroundDrawable(null);
    }

    /**
     * Input and date styles: cancel pushed right beside submit, white text on the cancel
     * background.
     */
    private void applyActiveButtonStyle() {
        bottomLayout.setGravity(Gravity.RIGHT);
        cancelView.setTextColor(context.getResources().getColor(R.color.white));
        cancelView.setBackgroundResource(R.drawable.cancel_btn_bg);
    }

    class ContentChangeListener implements LinesEditView.OnTextContentChangedListener {

        @Override
        public void onContentChanged(String contentText) {
            if (itemStyle == ItemStyle.USERNAME_TEXT_INPUT) {
                // A username needs at least 4 bytes in the platform charset: three ASCII letters
                // give 3 bytes and keep submit disabled, while two CJK characters give 6 bytes in
                // UTF-8 and enable it.
                if (StringUtils.isEmpty(contentText) || contentText.getBytes().length < 4) {
                    //disable
                    submitView.setBackgroundResource(R.drawable.cancel_btn_bg);
                    submitView.setClickable(false);
                } else {
                    submitView.setBackgroundResource(R.drawable.confirm_btn_bg);
                    submitView.setClickable(true);
                }
            } else {
                // Other input styles accept any non-empty text.
                if (StringUtils.isEmpty(contentText)) {
                    //disable
                    submitView.setBackgroundResource(R.drawable.cancel_btn_bg);
                    submitView.setClickable(false);
                } else {
                    submitView.setBackgroundResource(R.drawable.confirm_btn_bg);
                    submitView.setClickable(true);
                }
            }
        }
    }
}
