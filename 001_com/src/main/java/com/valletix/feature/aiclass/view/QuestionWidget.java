/*
 * Image view that carries one option's data: its Position, image URL and question flag, which it
 * stores but does not act on. Two flags change how it looks: arraying sets its scale and
 * arrayEnabled sets its alpha. reset restores both to their defaults.
 */
package com.valletix.feature.aiclass.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.valletix.feature.aiclass.data.ArrayInfo;

/**
 * 连线/拖拽题中的一个图片选项，按 position 摆放
 */
public class QuestionWidget extends AppCompatImageView {
    private ArrayInfo.Position position;
    private String imageUrl;
    private boolean question;
    private boolean arraying;
    private boolean arrayEnabled = true;

    public QuestionWidget(Context context) {
        this(context, null);
    }

    public QuestionWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArrayInfo.Position getPosition() {
        return position;
    }

    public void setPosition(ArrayInfo.Position position) {
        this.position = position;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isQuestion() {
        return question;
    }

    public void setQuestion(boolean question) {
        this.question = question;
    }

    public boolean getArraying() {
        return arraying;
    }

    /** 正在连线的选项放大显示 */
    public void setArraying(boolean arraying) {
        this.arraying = arraying;
        // The scale is absolute, so repeated true calls stay at 1.1 and false goes back to 1.
        float scale = arraying ? 1.1f : 1f;
        setScaleX(scale);
        setScaleY(scale);
    }

    public boolean getArrayEnabled() {
        return arrayEnabled;
    }

    /** 不可连线的选项半透明 */
    public void setArrayEnabled(boolean arrayEnabled) {
        this.arrayEnabled = arrayEnabled;
        // Alpha applies to the whole view, image included.
        setAlpha(arrayEnabled ? 1f : 0.5f);
    }

    public void reset() {
        // Defaults are restored through the setters so that scale and alpha reset along with the
        // flags.
        setArraying(false);
        setArrayEnabled(true);
    }
}
