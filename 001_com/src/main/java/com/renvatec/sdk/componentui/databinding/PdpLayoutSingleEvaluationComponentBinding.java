/*
 * Gives typed access to the views of the single-evaluation component layout. inflate builds the
 * tree from pdp_layout_single_evaluation_component and passes its root to bind. bind uses the root
 * itself as the container field and looks up six descendant views by id. Any missing one makes
 * bind throw with that id's name; otherwise all views are stored in final fields of the returned
 * instance.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.MaxWidthPercentTextView;
import com.renvatec.sdk.widgets.jaldezo.shapes.BubbleView;

public final class PdpLayoutSingleEvaluationComponentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Refers to the same object as rootView; bind assigns the root to both.
     */
    @NonNull
    public final ConstraintLayout clSingleEvaluationContainer;

    @NonNull
    public final BubbleView contentContainer;

    @NonNull
    public final Space paddingAnchor;

    @NonNull
    public final TextView tvEvaluationListTips;

    @NonNull
    public final MaxWidthPercentTextView tvSingleEvaluationContent;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final View viewContentShadow;

    /**
     * Private; only bind creates instances, with every argument already checked or, for the root,
     * cast.
     */
    private PdpLayoutSingleEvaluationComponentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clSingleEvaluationContainer, @NonNull BubbleView contentContainer,
            @NonNull Space paddingAnchor, @NonNull TextView tvEvaluationListTips,
            @NonNull MaxWidthPercentTextView tvSingleEvaluationContent, @NonNull TextView tvTips,
            @NonNull View viewContentShadow) {
        this.rootView = rootView;
        this.clSingleEvaluationContainer = clSingleEvaluationContainer;
        this.contentContainer = contentContainer;
        this.paddingAnchor = paddingAnchor;
        this.tvEvaluationListTips = tvEvaluationListTips;
        this.tvSingleEvaluationContent = tvSingleEvaluationContent;
        this.tvTips = tvTips;
        this.viewContentShadow = viewContentShadow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpLayoutSingleEvaluationComponentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutSingleEvaluationComponentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the root view itself. A requested attach is
        // done afterwards by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.pdp_layout_single_evaluation_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutSingleEvaluationComponentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is cast rather than searched because findChildViewById only looks among the
            // root's descendants, so it would not match the root's own id. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout clSingleEvaluationContainer = (ConstraintLayout) rootView;

            id = R.id.content_container;
            // The result type is inferred from the variable, so a view with this id that is not a
            // BubbleView fails with ClassCastException rather than being treated as missing.
            BubbleView contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.padding_anchor;
            Space paddingAnchor = ViewBindings.findChildViewById(rootView, id);
            if (paddingAnchor == null) {
                break missingId;
            }

            id = R.id.tv_evaluation_list_tips;
            TextView tvEvaluationListTips = ViewBindings.findChildViewById(rootView, id);
            if (tvEvaluationListTips == null) {
                break missingId;
            }

            id = R.id.tv_single_evaluation_content;
            MaxWidthPercentTextView tvSingleEvaluationContent = ViewBindings.findChildViewById(rootView, id);
            if (tvSingleEvaluationContent == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.view_content_shadow;
            View viewContentShadow = ViewBindings.findChildViewById(rootView, id);
            if (viewContentShadow == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as the container field.
            return new PdpLayoutSingleEvaluationComponentBinding((ConstraintLayout) rootView,
                    clSingleEvaluationContainer, contentContainer, paddingAnchor, tvEvaluationListTips,
                    tvSingleEvaluationContent, tvTips, viewContentShadow);
        }
        // Only reached by a break; id still holds the failed lookup's id, which is turned into its
        // full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
