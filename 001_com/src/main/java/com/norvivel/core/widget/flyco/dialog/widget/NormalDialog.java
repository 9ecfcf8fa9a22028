/*
 * Builds its layout in code in onCreate. The title becomes the dialog title, the content goes into
 * a TextView, and a row holds one Button per entry of btnTexts. The builder setters return this so
 * calls can be chained, while setOnBtnClickL returns nothing. onCreate reads the fields when it
 * runs, so values set afterwards are not applied by this code.
 */
package com.norvivel.core.widget.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivel.core.widget.flyco.dialog.listener.OnBtnClickL;

/**
 * A dialog with a title, a message and up to two buttons.
 */
public class NormalDialog extends Dialog {
    private String title = "";
    private String content = "";
    /**
     * Empty by default, so a dialog without a btnText call shows no buttons.
     */
    private String[] btnTexts = {};
    private OnBtnClickL[] listeners = {};

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(getContext());
        message.setText(content);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(getContext());
        for (int i = 0; i < btnTexts.length; i++) {
            Button button = new Button(getContext());
            button.setText(btnTexts[i]);
            // Listeners pair with buttons by index. A button with no listener, when there are more
            // texts than listeners, simply dismisses the dialog. A button that has a listener runs
            // it instead of dismissing, so the listener must dismiss the dialog itself if it
            // should close.
            OnBtnClickL listener = i < listeners.length ? listeners[i] : null;
            button.setOnClickListener(v -> {
                if (listener != null) listener.onBtnClick();
                else dismiss();
            });
            buttons.addView(button);
        }
        root.addView(buttons);
        setContentView(root);
    }
}
