/*
 * Shows a message with up to two buttons from a custom layout inside an AlertDialog, and controls
 * whether the back key may close it. Callers must set the message first, because setMessage hides
 * both buttons and turns back-key closing off. setPositiveButton, setNegativeButton and
 * setBackCancelable then turn on only what is needed.
 */
package com.ralvovia.hy.updates.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvovia.hy.R;

public class UpdateDialog extends AlertDialog{
    /**
     * Read only by onBackPressed. It starts false and setMessage resets it, so back-key closing
     * works only when setBackCancelable(true) is called after setMessage.
     */
    private boolean cancelable = false;
    private Context context;
    private Button firstButton;
    private Button secondButton;
    private TextView messageView;

    public interface ButtonClickListener{
        void onButtonClick(Button button);
    }

    public UpdateDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews(){
        // A touch outside still closes the dialog when cancelable is false, since that flag
        // governs only the back key.
        setCanceledOnTouchOutside(true);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        messageView = dialogView.findViewById(R.id.tv_dialog_msg);
        firstButton = dialogView.findViewById(R.id.btn_0);
        secondButton = dialogView.findViewById(R.id.btn_1);

        setView(dialogView);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(firstButton.getVisibility() == View.VISIBLE && secondButton.getVisibility() == View.VISIBLE) {
                }
            }
        });
    }

    /**
     * 是否允许返回键关闭对话框
     */
    public void setBackCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setMessage(String message) {
        // Both buttons start hidden, so only those set afterwards by setPositiveButton or
        // setNegativeButton are shown.
        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);
        cancelable = false;

        messageView.setText(message);
    }

    public void setPositiveButton(String text, final ButtonClickListener listener) {
        firstButton.setVisibility(View.VISIBLE);
        firstButton.setText(text);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs. With a null listener, the button
                // only closes the dialog.
                dismiss();
                if(listener != null){
                    listener.onButtonClick(firstButton);
                }
            }
        });
    }

    public void setNegativeButton(String text, final ButtonClickListener listener) {
        secondButton.setVisibility(View.VISIBLE);
        secondButton.setText(text);
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null){
                    listener.onButtonClick(secondButton);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key is swallowed unless cancelable is true.
        if(cancelable){
            super.onBackPressed();
        }
    }

}
