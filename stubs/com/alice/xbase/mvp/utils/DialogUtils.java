// Stand-in for com.alice.xbase.mvp.utils.DialogUtils (private base SDK): a plain message dialog with confirm and cancel buttons.
package com.alice.xbase.mvp.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class DialogUtils {
    public interface OnPositiveClickListener {
        void onPositiveClick();
    }

    private DialogUtils() {
    }

    public static Dialog getMessageCommonDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside,
                                                String title, String message, int messagePaddingDp, String positiveText,
                                                OnPositiveClickListener listener, String negativeText) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (d, which) -> {
                    d.dismiss();
                    if (listener != null) listener.onPositiveClick();
                })
                .setNegativeButton(negativeText, (d, which) -> d.dismiss())
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }
}
