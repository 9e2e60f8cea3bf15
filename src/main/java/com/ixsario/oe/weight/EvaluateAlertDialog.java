/*
 * A rating dialog inflated from view_evaluate_dialog; builder must run before setCancelable or
 * show, because it creates the dialog. The submit button dismisses the dialog and passes the typed
 * text and the star rating to the EvaluateListener given at construction.
 */
package com.ixsario.oe.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ixsario.oe.R;

/**
 * 评价框：星级和评价内容，提交后交给 EvaluateListener
 */
public class EvaluateAlertDialog {
    private final Context context;
    private final EvaluateListener listener;
    private Dialog dialog;

    public EvaluateAlertDialog(Context context, EvaluateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public EvaluateAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_evaluate_dialog, null);
        final RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        final EditText etContent = view.findViewById(R.id.et_content);
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is read at click time, after builder has assigned it below.
                dialog.dismiss();
                // The rating is truncated to an int and sent as a string, so 3.5 stars arrive as
                // "3".
                listener.evaluateAction(etContent.getText().toString(), String.valueOf((int) ratingBar.getRating()));
            }
        });
        dialog = new Dialog(context, R.style.ProgressDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public EvaluateAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface EvaluateListener {
        void evaluateAction(String content, String score);
    }
}
