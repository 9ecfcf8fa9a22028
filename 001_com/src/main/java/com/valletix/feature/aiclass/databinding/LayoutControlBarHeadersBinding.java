/*
 * Binds R.layout.layout_control_bar_headers, a ConstraintLayout with seventeen required children.
 * They are three HeadGridViews, left and right pairs of TextViews, ImageViews and
 * CircleImageViews, a Guideline, two Space views and one more ImageView. Both inflate overloads
 * inflate the layout and hand its root to bind. bind resolves each child by id in a fixed order
 * and builds the instance only when all are found. A missing child makes bind throw
 * NullPointerException naming the first id that failed, so a view added to or removed from the
 * layout needs a matching field, constructor parameter and lookup here.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.HeadGridView;
import com.valletix.view.CircleImageView;

public final class LayoutControlBarHeadersBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, which returns it as ConstraintLayout so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * bind checks only that a view with this id exists beneath the root and can be cast to
     * HeadGridView; nothing of that class's own state is touched here.
     */
    @NonNull
    public final HeadGridView fullHeaderContainer1;

    @NonNull
    public final HeadGridView fullHeaderContainer2;

    @NonNull
    public final TextView groupNameLeft;

    @NonNull
    public final TextView groupNameRight;

    /**
     * A Guideline draws nothing, yet bind still requires guide1, so removing it from the layout
     * makes binding fail.
     */
    @NonNull
    public final Guideline guide1;

    @NonNull
    public final ImageView ivGroupLeadLeft;

    @NonNull
    public final ImageView ivGroupLeadRight;

    @NonNull
    public final ImageView ivGroupVs;

    @NonNull
    public final ImageView ivShadowNameLeft;

    @NonNull
    public final ImageView ivShadowNameRight;

    /**
     * Space views are required children too; a layout that drops space1 or space2 makes bind
     * throw, even though they draw nothing.
     */
    @NonNull
    public final Space space1;

    @NonNull
    public final Space space2;

    @NonNull
    public final HeadGridView unGroupHeaderContainer;

    @NonNull
    public final CircleImageView wxGroupLeft;

    @NonNull
    public final CircleImageView wxGroupRight;

    @NonNull
    public final TextView wxGroupScoreAvgLeft;

    @NonNull
    public final TextView wxGroupScoreAvgRight;

    /**
     * Takes the root plus seventeen views in field order. Several arguments share a type, such as
     * the five ImageViews, so swapping two of them compiles but binds those fields to the wrong
     * views.
     */
    private LayoutControlBarHeadersBinding(@NonNull ConstraintLayout rootView,
            @NonNull HeadGridView fullHeaderContainer1, @NonNull HeadGridView fullHeaderContainer2,
            @NonNull TextView groupNameLeft, @NonNull TextView groupNameRight, @NonNull Guideline guide1,
            @NonNull ImageView ivGroupLeadLeft, @NonNull ImageView ivGroupLeadRight, @NonNull ImageView ivGroupVs,
            @NonNull ImageView ivShadowNameLeft, @NonNull ImageView ivShadowNameRight, @NonNull Space space1,
            @NonNull Space space2, @NonNull HeadGridView unGroupHeaderContainer, @NonNull CircleImageView wxGroupLeft,
            @NonNull CircleImageView wxGroupRight, @NonNull TextView wxGroupScoreAvgLeft,
            @NonNull TextView wxGroupScoreAvgRight) {
        this.rootView = rootView;
        this.fullHeaderContainer1 = fullHeaderContainer1;
        this.fullHeaderContainer2 = fullHeaderContainer2;
        this.groupNameLeft = groupNameLeft;
        this.groupNameRight = groupNameRight;
        this.guide1 = guide1;
        this.ivGroupLeadLeft = ivGroupLeadLeft;
        this.ivGroupLeadRight = ivGroupLeadRight;
        this.ivGroupVs = ivGroupVs;
        this.ivShadowNameLeft = ivShadowNameLeft;
        this.ivShadowNameRight = ivShadowNameRight;
        this.space1 = space1;
        this.space2 = space2;
        this.unGroupHeaderContainer = unGroupHeaderContainer;
        this.wxGroupLeft = wxGroupLeft;
        this.wxGroupRight = wxGroupRight;
        this.wxGroupScoreAvgLeft = wxGroupScoreAvgLeft;
        this.wxGroupScoreAvgRight = wxGroupScoreAvgRight;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutControlBarHeadersBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from its layout_ attributes, and the
        // caller must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutControlBarHeadersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind expects; when
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.layout_control_bar_headers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutControlBarHeadersBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Lookups run in field order, which here is alphabetical by field name; the first one
            // to fail decides the id in the exception, e.g. with both Space views absent the
            // message names space1.
            id = R.id.full_header_container1;
            // The generic lookup result is cast to HeadGridView at this assignment, so a view with
            // this id of another type throws ClassCastException rather than breaking out.
            HeadGridView fullHeaderContainer1 = ViewBindings.findChildViewById(rootView, id);
            if (fullHeaderContainer1 == null) {
                break missingId;
            }

            id = R.id.full_header_container2;
            HeadGridView fullHeaderContainer2 = ViewBindings.findChildViewById(rootView, id);
            if (fullHeaderContainer2 == null) {
                break missingId;
            }

            id = R.id.group_name_left;
            TextView groupNameLeft = ViewBindings.findChildViewById(rootView, id);
            if (groupNameLeft == null) {
                break missingId;
            }

            id = R.id.group_name_right;
            TextView groupNameRight = ViewBindings.findChildViewById(rootView, id);
            if (groupNameRight == null) {
                break missingId;
            }

            id = R.id.guide1;
            Guideline guide1 = ViewBindings.findChildViewById(rootView, id);
            if (guide1 == null) {
                break missingId;
            }

            // This id is written in camel case, unlike most ids in this layout, so it is
            // referenced as R.id.ivGroupLeadLeft; renaming it in the layout changes this constant.
            id = R.id.ivGroupLeadLeft;
            ImageView ivGroupLeadLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupLeadLeft == null) {
                break missingId;
            }

            id = R.id.ivGroupLeadRight;
            ImageView ivGroupLeadRight = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupLeadRight == null) {
                break missingId;
            }

            id = R.id.iv_group_vs;
            ImageView ivGroupVs = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupVs == null) {
                break missingId;
            }

            id = R.id.iv_shadow_name_left;
            ImageView ivShadowNameLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivShadowNameLeft == null) {
                break missingId;
            }

            id = R.id.iv_shadow_name_right;
            ImageView ivShadowNameRight = ViewBindings.findChildViewById(rootView, id);
            if (ivShadowNameRight == null) {
                break missingId;
            }

            id = R.id.space1;
            Space space1 = ViewBindings.findChildViewById(rootView, id);
            if (space1 == null) {
                break missingId;
            }

            id = R.id.space2;
            Space space2 = ViewBindings.findChildViewById(rootView, id);
            if (space2 == null) {
                break missingId;
            }

            // A missing unGroupHeaderContainer is reported only if every lookup above succeeded,
            // because each earlier failure breaks out first.
            id = R.id.unGroupHeaderContainer;
            HeadGridView unGroupHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (unGroupHeaderContainer == null) {
                break missingId;
            }

            id = R.id.wx_group_left;
            CircleImageView wxGroupLeft = ViewBindings.findChildViewById(rootView, id);
            if (wxGroupLeft == null) {
                break missingId;
            }

            id = R.id.wx_group_right;
            CircleImageView wxGroupRight = ViewBindings.findChildViewById(rootView, id);
            if (wxGroupRight == null) {
                break missingId;
            }

            id = R.id.wx_group_score_avg_left;
            TextView wxGroupScoreAvgLeft = ViewBindings.findChildViewById(rootView, id);
            if (wxGroupScoreAvgLeft == null) {
                break missingId;
            }

            id = R.id.wx_group_score_avg_right;
            TextView wxGroupScoreAvgRight = ViewBindings.findChildViewById(rootView, id);
            if (wxGroupScoreAvgRight == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups returned non-null; the root must be a
            // ConstraintLayout or this cast throws ClassCastException.
            return new LayoutControlBarHeadersBinding((ConstraintLayout) rootView, fullHeaderContainer1,
                    fullHeaderContainer2, groupNameLeft, groupNameRight, guide1, ivGroupLeadLeft, ivGroupLeadRight,
                    ivGroupVs, ivShadowNameLeft, ivShadowNameRight, space1, space2, unGroupHeaderContainer, wxGroupLeft,
                    wxGroupRight, wxGroupScoreAvgLeft, wxGroupScoreAvgRight);
        }
        // getResourceName yields the full package:type/entry name of the failed id, which is
        // appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
