/*
 * A no-argument click callback; NormalDialog pairs them with its buttons by index.
 */
package com.norvivel.core.widget.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
