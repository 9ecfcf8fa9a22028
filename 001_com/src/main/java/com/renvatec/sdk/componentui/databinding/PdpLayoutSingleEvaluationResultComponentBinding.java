/*
 * Gives typed access to the views of the single-evaluation result component layout. inflate builds
 * the tree from pdp_layout_single_evaluation_result_component and passes the root to bind. bind
 * looks up the descendant views by id in a fixed order and stores them in final fields. Every view
 * is required except round_bg, which may be null in the returned instance, so callers must check
 * roundBg before use. A missing required view makes bind throw with the name of the first id that
 * failed, so no instance with a null required field is created.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.componentui.component.follow.WordScoreView;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.jaldezo.shapes.RoundRectView;

public final class PdpLayoutSingleEvaluationResultComponentBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Space bgAnchor;

    @NonNull
    public final RoundRectView clContainer;

    @NonNull
    public final ConstraintLayout clScore;

    /**
     * groupBtn and groupScore are ConstraintLayout Group helpers, looked up by id like the other
     * views. Setting a Group's visibility applies it to the views it references.
     */
    @NonNull
    public final Group groupBtn;

    @NonNull
    public final Group groupScore;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivNext;

    @NonNull
    public final ImageView ivPlayRecord;

    @NonNull
    public final ImageView ivPrevious;

    @NonNull
    public final ImageView ivRetry;

    /**
     * The only field that may be null: bind stores whatever the round_bg lookup returns without
     * checking it.
     */
    @Nullable
    public final RoundRectView roundBg;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Looked up with id space; like bgAnchor it is a Space, which takes room in layout but draws
     * nothing.
     */
    @NonNull
    public final Space space;

    @NonNull
    public final TextView tvAccuracy;

    @NonNull
    public final TextView tvAccuracyLabel;

    @NonNull
    public final TextView tvErrorDesc;

    @NonNull
    public final TextView tvFluency;

    @NonNull
    public final TextView tvFluencyLabel;

    @NonNull
    public final TextView tvIntegrity;

    @NonNull
    public final TextView tvIntegrityLabel;

    @NonNull
    public final WordScoreView tvResult;

    @NonNull
    public final TextView tvScore;

    @NonNull
    public final TextView tvScoreUnit;

    /**
     * Private; bind is the only caller, and it passes null only for roundBg.
     */
    private PdpLayoutSingleEvaluationResultComponentBinding(@NonNull ConstraintLayout rootView,
            @NonNull Space bgAnchor, @NonNull RoundRectView clContainer, @NonNull ConstraintLayout clScore,
            @NonNull Group groupBtn, @NonNull Group groupScore, @NonNull ImageView ivClose, @NonNull ImageView ivNext,
            @NonNull ImageView ivPlayRecord, @NonNull ImageView ivPrevious, @NonNull ImageView ivRetry,
            @Nullable RoundRectView roundBg, @NonNull ScrollView scrollView, @NonNull Space space,
            @NonNull TextView tvAccuracy, @NonNull TextView tvAccuracyLabel, @NonNull TextView tvErrorDesc,
            @NonNull TextView tvFluency, @NonNull TextView tvFluencyLabel, @NonNull TextView tvIntegrity,
            @NonNull TextView tvIntegrityLabel, @NonNull WordScoreView tvResult, @NonNull TextView tvScore,
            @NonNull TextView tvScoreUnit) {
        this.rootView = rootView;
        this.bgAnchor = bgAnchor;
        this.clContainer = clContainer;
        this.clScore = clScore;
        this.groupBtn = groupBtn;
        this.groupScore = groupScore;
        this.ivClose = ivClose;
        this.ivNext = ivNext;
        this.ivPlayRecord = ivPlayRecord;
        this.ivPrevious = ivPrevious;
        this.ivRetry = ivRetry;
        this.roundBg = roundBg;
        this.scrollView = scrollView;
        this.space = space;
        this.tvAccuracy = tvAccuracy;
        this.tvAccuracyLabel = tvAccuracyLabel;
        this.tvErrorDesc = tvErrorDesc;
        this.tvFluency = tvFluency;
        this.tvFluencyLabel = tvFluencyLabel;
        this.tvIntegrity = tvIntegrity;
        this.tvIntegrityLabel = tvIntegrityLabel;
        this.tvResult = tvResult;
        this.tvScore = tvScore;
        this.tvScoreUnit = tvScoreUnit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpLayoutSingleEvaluationResultComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutSingleEvaluationResultComponentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root. When attachToParent is true
        // the root is added with addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.pdp_layout_single_evaluation_result_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutSingleEvaluationResultComponentBinding bind(@NonNull View rootView) {
        // Set before each required lookup; a break leaves it at the id that failed, which the code
        // after the block reports.
        int id;
        missingId: {
            id = R.id.bg_anchor;
            // findChildViewById searches the root's descendants. The first required view found
            // absent in this order ends the block; for example, with both iv_next and tv_score
            // missing the message names iv_next.
            Space bgAnchor = ViewBindings.findChildViewById(rootView, id);
            if (bgAnchor == null) {
                break missingId;
            }

            id = R.id.cl_container;
            // The view with id cl_container must be a RoundRectView; a different class fails with
            // ClassCastException at this assignment, not with the missing-view message.
            RoundRectView clContainer = ViewBindings.findChildViewById(rootView, id);
            if (clContainer == null) {
                break missingId;
            }

            id = R.id.cl_score;
            ConstraintLayout clScore = ViewBindings.findChildViewById(rootView, id);
            if (clScore == null) {
                break missingId;
            }

            id = R.id.group_btn;
            Group groupBtn = ViewBindings.findChildViewById(rootView, id);
            if (groupBtn == null) {
                break missingId;
            }

            id = R.id.group_score;
            Group groupScore = ViewBindings.findChildViewById(rootView, id);
            if (groupScore == null) {
                break missingId;
            }

            id = R.id.iv_close;
            // iv_close through iv_retry are five ImageViews, each required, so a layout lacking
            // any one of them cannot be bound.
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_next;
            ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
            if (ivNext == null) {
                break missingId;
            }

            id = R.id.iv_play_record;
            ImageView ivPlayRecord = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayRecord == null) {
                break missingId;
            }

            id = R.id.iv_previous;
            ImageView ivPrevious = ViewBindings.findChildViewById(rootView, id);
            if (ivPrevious == null) {
                break missingId;
            }

            id = R.id.iv_retry;
            ImageView ivRetry = ViewBindings.findChildViewById(rootView, id);
            if (ivRetry == null) {
                break missingId;
            }

            // Optional view: not present in every layout variant
            RoundRectView roundBg = ViewBindings.findChildViewById(rootView, R.id.round_bg);

            // id is not updated for round_bg, so it keeps iv_retry's id until this line. That
            // leftover value is never reported because the optional lookup has no break.
            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tv_accuracy;
            // The three value and label pairs for accuracy, fluency and integrity are each
            // required, so a layout must contain all six of these TextViews.
            TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
            if (tvAccuracy == null) {
                break missingId;
            }

            id = R.id.tv_accuracy_label;
            TextView tvAccuracyLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAccuracyLabel == null) {
                break missingId;
            }

            id = R.id.tv_error_desc;
            TextView tvErrorDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorDesc == null) {
                break missingId;
            }

            id = R.id.tv_fluency;
            TextView tvFluency = ViewBindings.findChildViewById(rootView, id);
            if (tvFluency == null) {
                break missingId;
            }

            id = R.id.tv_fluency_label;
            TextView tvFluencyLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvFluencyLabel == null) {
                break missingId;
            }

            id = R.id.tv_integrity;
            TextView tvIntegrity = ViewBindings.findChildViewById(rootView, id);
            if (tvIntegrity == null) {
                break missingId;
            }

            id = R.id.tv_integrity_label;
            TextView tvIntegrityLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvIntegrityLabel == null) {
                break missingId;
            }

            id = R.id.tv_result;
            // tv_result must be a WordScoreView; its lookup is null-checked like the plain
            // TextView ones.
            WordScoreView tvResult = ViewBindings.findChildViewById(rootView, id);
            if (tvResult == null) {
                break missingId;
            }

            id = R.id.tv_score;
            TextView tvScore = ViewBindings.findChildViewById(rootView, id);
            if (tvScore == null) {
                break missingId;
            }

            id = R.id.tv_score_unit;
            TextView tvScoreUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvScoreUnit == null) {
                break missingId;
            }

            // roundBg goes in unchecked and possibly null; every other argument passed its null
            // check above. The root cast requires a ConstraintLayout root element.
            return new PdpLayoutSingleEvaluationResultComponentBinding((ConstraintLayout) rootView, bgAnchor,
                    clContainer, clScore, groupBtn, groupScore, ivClose, ivNext, ivPlayRecord, ivPrevious, ivRetry,
                    roundBg, scrollView, space, tvAccuracy, tvAccuracyLabel, tvErrorDesc, tvFluency, tvFluencyLabel,
                    tvIntegrity, tvIntegrityLabel, tvResult, tvScore, tvScoreUnit);
        }
        // Only reached by a break; getResourceName turns the failed id into its full
        // package:type/entry name, so a missing tv_score_unit is reported under that entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
