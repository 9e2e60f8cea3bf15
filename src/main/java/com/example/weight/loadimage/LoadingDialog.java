package com.example.weight.loadimage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import com.example.weight.R;

/**
 * Loading动画
 */
public class LoadingDialog extends Dialog {
    private Context context;
    ProgressBar image;
    Animation operatingAnim;
    int showCount;

    private LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    private LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected LoadingDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Each call builds a new dialog; nothing keeps it, or the screen it was made for, beyond its
     * caller.
     */
    public static LoadingDialog createDialog(Context context) {
        LoadingDialog progressDialog = new LoadingDialog(context, R.style.ProgressDialogStyle);
        progressDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_layout, null, false);
        progressDialog.image = view.findViewById(R.id.loadingImageView);
        progressDialog.setContentView(view);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return progressDialog;
    }

    public LoadingDialog setTitle(String title) {

        return this;
    }

    /**
     * showCount counts every show call, including calls made while already visible; only the first
     * one actually opens the window.
     */
    @Override
    public void show() {
        Log.e("TAG", showCount + "fff");
        showCount++;
        if (isShowing()) {
            return;
        }
        super.show();
        setCanceledOnTouchOutside(false);
    }

    /**
     * Closes only when the count drops to zero, so each show needs a matching dismiss. For
     * example, show, show, dismiss leaves the count at 1 and the dialog visible.
     */
    @Override
    public void dismiss() {
        Log.e("TAG", showCount + "ggg");
        showCount--;
        if (showCount > 0) {
            return;
        }
        showCount = 0;
        super.dismiss();
    }

    /**
     * Zeroing first makes the following dismiss close the window no matter how many show calls are
     * outstanding.
     */
    public void allDismiss() {
        showCount = 0;
        dismiss();
    }

}
