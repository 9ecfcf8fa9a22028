/*
 * Declares five void callbacks an implementer uses to react to arrange-mode events; nothing here
 * fixes when or in what order they fire.
 */
package com.valletix.feature.aiclass.callback;

public interface ArrayLayoutCallback {

    /**
     * 开始排列的时候触发
     */
    void onArrayedStart();

    /**
     * 排列状态改变的时候触发 接口调用还是不调用 排列和自由拖拽
     **/
    void onArrayedChanged(boolean arrayed);

    /**
     * 触摸到排列按钮的时候触发
     */
    void onTouchWidget();

    /**
     * 拖拽到末尾的时候触发 此时可排列单元格数量增加
     */
    void onFindEndUnit();

    /**
     * 拖拽enter到末尾可排列单元格的时候
     */
    void onEnterEndUnit();

}
