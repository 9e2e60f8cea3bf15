/*
 * A fluent wrapper around a Dialog inflated from view_alert_dialog. builder must be called first,
 * because it creates the dialog and finds the views that every setter and show dereference. Each
 * button setter sets the text, makes the button visible and wraps the listener so the dialog is
 * dismissed after the listener runs. Call show last.
 */
package com.ixsario.oe.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsario.oe.R;

/**
 * 提示框：消息、取消与确定按钮，点按钮后关闭
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout lLayoutBg;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        lLayoutBg = view.findViewById(R.id.lLayout_bg);
        txtMsg = view.findViewById(R.id.txt_msg);
        btnNeg = view.findViewById(R.id.btn_neg);
        btnPos = view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context, R.style.ProgressDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public AlertDialog setLayoutParams(FrameLayout.LayoutParams params) {
        lLayoutBg.setLayoutParams(params);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // Buttons become visible only here, so a button that is never set keeps the visibility the
        // layout gives it.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss and must not be null; a null listener throws
                // here on click and the dialog stays open.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
