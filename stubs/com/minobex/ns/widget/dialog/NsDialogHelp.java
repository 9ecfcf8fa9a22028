// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.widget.dialog;

import android.content.Context;

import com.norvivel.core.widget.flyco.dialog.listener.OnBtnClickL;
import com.norvivel.core.widget.flyco.dialog.widget.NormalDialog;

public class NsDialogHelp {
    public static NormalDialog dialog(Context context, String title, String content, String confirm, String cancel, OnBtnClickL onConfirm) {
        NormalDialog dialog = new NormalDialog(context);
        dialog.title(title).content(content).btnText(cancel, confirm);
        dialog.setOnBtnClickL(dialog::dismiss, () -> {
            dialog.dismiss();
            onConfirm.onBtnClick();
        });
        dialog.show();
        return dialog;
    }
}
