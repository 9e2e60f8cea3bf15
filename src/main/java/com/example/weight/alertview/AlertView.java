/*
 * Builds a dialog pinned to the bottom of the screen. Its body is inflated from a layout and gets
 * one centered text row for each entry of others, followed by the layout's own cancel row. Every
 * row closes the dialog first and then reports to the single OnItemClickListener: an option row
 * sends its index, and cancel sends -1. The constructor builds the dialog, and it appears only
 * when show() is called.
 */
package com.example.weight.alertview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weight.R;

/**
 * 底部弹出的选项列表（ActionSheet）：others 各一项，最后是取消
 */
public class AlertView {
    public enum Style {
        ActionSheet
    }

    private final Dialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_alertview_actionsheet, null);
        LinearLayout loAlertButtons = view.findViewById(R.id.loAlertButtons);
        // others must be non-null; an empty array leaves only the cancel row.
        for (int i = 0; i < others.length; i++) {
            TextView item = new TextView(context);
            item.setText(others[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(0xFF007AFF);
            // The index is copied into a final local so each listener keeps its own value, because
            // the loop variable i cannot be captured.
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog is assigned at the end of the constructor, and the listeners read it
                    // only on a click, which comes after show().
                    dialog.dismiss();
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
            });
            // Row height is 48 dp converted to pixels and truncated: at density 2.625, 48 × 2.625
            // = 126 px.
            loAlertButtons.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (48 * context.getResources().getDisplayMetrics().density)));
        }
        TextView tvAlertCancel = view.findViewById(R.id.tvAlertCancel);
        tvAlertCancel.setText(cancel);
        tvAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onItemClickListener.onItemClick(AlertView.this, -1);
            }
        });
        dialog = new Dialog(context, R.style.ProgressDialogStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // With the WRAP_CONTENT height set above, the window sits at the bottom and is only as
        // tall as its rows.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    public void show() {
        dialog.show();
    }
}
