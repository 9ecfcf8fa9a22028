/*
 * Shows one score as a number with a unit and an optional caption, sized and coloured from XML
 * attributes with resource defaults. The constructor reads the attributes, inflates
 * record_score_text_layout into itself and saves the score group's original vertical constraints.
 * setRecordScore then fills the texts. With no caption it pins the group to the parent's top and
 * bottom; with a caption it restores the saved constraints.
 */
package com.valletix.evaluation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.valletix.evaluation.R;

public class RecordScoreTextView extends LinearLayout {

    private int scoreTextSize;
    private int unitTextSize;
    private int typeTextSize;
    private int scoreTextColor;

    private ConstraintLayout scoreGroup;
    private TextView tvScore;
    private TextView tvType;
    private TextView tvUnit;
    private int scoreGroupTopToTop;
    private int scoreGroupBottomToBottom;

    public RecordScoreTextView(Context context) {
        this(context, null);
    }

    public RecordScoreTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordScoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text sizes are read as plain integers, not dimensions. A typeTextSize of 0 keeps the
        // caption size from the layout, and a typeMarginTop of 0 keeps the layout's margin.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecordScoreTextView);
        int typeMarginTop = ta.getDimensionPixelSize(R.styleable.RecordScoreTextView_typeMarginTop, 0);
        scoreTextSize = ta.getInteger(R.styleable.RecordScoreTextView_scoreTextSize, context.getResources().getInteger(R.integer.record_score_text_size));
        unitTextSize = ta.getInteger(R.styleable.RecordScoreTextView_unitTextSize, context.getResources().getInteger(R.integer.record_score_unit_text_size));
        typeTextSize = ta.getInteger(R.styleable.RecordScoreTextView_typeTextSize, 0);
        scoreTextColor = ta.getColor(R.styleable.RecordScoreTextView_scoreTextColor, ContextCompat.getColor(context, R.color.record_score_text_color));
        ta.recycle();
        View view = LayoutInflater.from(context).inflate(R.layout.record_score_text_layout, this, true);

        scoreGroup = view.findViewById(R.id.score_group);
        tvScore = view.findViewById(R.id.score);
        tvType = view.findViewById(R.id.type);
        tvUnit = view.findViewById(R.id.unit);
        ConstraintLayout.LayoutParams scoreGroupParams = (ConstraintLayout.LayoutParams) scoreGroup.getLayoutParams();
        // Saved so that setRecordScore can undo the parent pinning it applies when the caption is
        // hidden.
        scoreGroupTopToTop = scoreGroupParams.topToTop;
        scoreGroupBottomToBottom = scoreGroupParams.bottomToBottom;

        ViewGroup.MarginLayoutParams typeLayoutParams = (ViewGroup.MarginLayoutParams) tvType.getLayoutParams();
        if (typeMarginTop != 0 && typeLayoutParams != null) {
            typeLayoutParams.topMargin = typeMarginTop;
            tvType.setLayoutParams(typeLayoutParams);
        }
    }

    public void setRecordScore(float score, String unit, @Nullable String type) {
        // Colour 0 selects the scoreTextColor attribute or its resource default.
        setRecordScore(0, score, unit, type);
    }

    public void setRecordScore(@ColorInt int color, float score, String unit, @Nullable String type) {
        // Uses setTextSize(float), which is in sp, like the explicit sp sizes below.
        tvScore.setTextSize(scoreTextSize);
        tvScore.setTextColor(color != 0 ? color : scoreTextColor);
        // The score is truncated, not rounded: 87.6 shows as 87.
        tvScore.setText(String.valueOf((int) score));
        tvUnit.setText(unit);
        tvUnit.setTextColor(color != 0 ? color : scoreTextColor);
        tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, unitTextSize);

        // A null or empty type hides the caption, which triggers the parent pinning below.
        tvType.setVisibility(!TextUtils.isEmpty(type) ? View.VISIBLE : View.GONE);
        tvType.setText(type);
        if (typeTextSize != 0)
            tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, typeTextSize);
        if (tvType.getVisibility() == View.GONE) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) scoreGroup.getLayoutParams();
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            scoreGroup.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) scoreGroup.getLayoutParams();
            layoutParams.topToTop = scoreGroupTopToTop;
            layoutParams.bottomToBottom = scoreGroupBottomToBottom;
            scoreGroup.setLayoutParams(layoutParams);
        }
    }
}
