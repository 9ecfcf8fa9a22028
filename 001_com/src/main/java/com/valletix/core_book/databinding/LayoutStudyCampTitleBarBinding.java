/*
 * Holds the views of the study camp title bar layout: a ConstraintLayout root plus fourteen child
 * views, among them the progress views, the shadow view, the teacher image and the title texts.
 * inflate builds the layout without attaching it, adds it to the parent only when asked, and
 * passes it to bind. bind looks up each child by id in a fixed order. If any lookup fails, it
 * throws a NullPointerException that names the first missing id, so a binding exists only when
 * every view is present.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.core_book.R;
import com.valletix.core_book.widget.HollowOutShadowView;
import com.valletix.core_book.widget.StudyCampCircleProgressView;
import com.valletix.core_book.widget.StudyCampHorizontalProgressBar;
import com.valletix.widget.button.ClickReadTabView;

public final class LayoutStudyCampTitleBarBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the same view that was passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every public field is final and non-null, because bind fails rather than store a missing
     * view.
     */
    @NonNull
    public final ImageView back;

    @NonNull
    public final HollowOutShadowView bgShadow;

    @NonNull
    public final StudyCampCircleProgressView circleProgressView;

    @NonNull
    public final ConstraintLayout clBubble;

    @NonNull
    public final FrameLayout flProgress;

    @NonNull
    public final ImageView ivTeacher;

    @NonNull
    public final ClickReadTabView menuSetting;

    @NonNull
    public final StudyCampHorizontalProgressBar progressBar;

    @NonNull
    public final TextView tvSubTitle;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView viewBegin;

    @NonNull
    public final ImageView viewBg;

    @NonNull
    public final ImageView viewCenter;

    @NonNull
    public final ImageView viewEnd;

    /**
     * Private, so instances come only from bind, which has already checked every argument.
     */
    private LayoutStudyCampTitleBarBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView back, @NonNull HollowOutShadowView bgShadow,
            @NonNull StudyCampCircleProgressView circleProgressView,
            @NonNull ConstraintLayout clBubble, @NonNull FrameLayout flProgress,
            @NonNull ImageView ivTeacher, @NonNull ClickReadTabView menuSetting,
            @NonNull StudyCampHorizontalProgressBar progressBar, @NonNull TextView tvSubTitle,
            @NonNull TextView tvTitle, @NonNull ImageView viewBegin, @NonNull ImageView viewBg,
            @NonNull ImageView viewCenter, @NonNull ImageView viewEnd) {
        this.rootView = rootView;
        this.back = back;
        this.bgShadow = bgShadow;
        this.circleProgressView = circleProgressView;
        this.clBubble = clBubble;
        this.flProgress = flProgress;
        this.ivTeacher = ivTeacher;
        this.menuSetting = menuSetting;
        this.progressBar = progressBar;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
        this.viewBegin = viewBegin;
        this.viewBg = viewBg;
        this.viewCenter = viewCenter;
        this.viewEnd = viewEnd;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStudyCampTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStudyCampTitleBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the root view itself, whereas true would return the parent.
        // The parent is passed only for layout params, and it is added separately below. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.layout_study_camp_title_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStudyCampTitleBarBinding bind(@NonNull View rootView) {
        // Always holds the id of the most recent lookup, so the failure path can name the view
        // that was not found.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the throw.
        missingId: {
            id = R.id.back;
            // Searches the descendants of rootView. The first null result stops the lookups, so
            // later ids are never checked.
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bg_shadow;
            HollowOutShadowView bgShadow = ViewBindings.findChildViewById(rootView, id);
            if (bgShadow == null) {
                break missingId;
            }

            id = R.id.circleProgressView;
            StudyCampCircleProgressView circleProgressView = ViewBindings.findChildViewById(rootView, id);
            if (circleProgressView == null) {
                break missingId;
            }

            id = R.id.cl_bubble;
            ConstraintLayout clBubble = ViewBindings.findChildViewById(rootView, id);
            if (clBubble == null) {
                break missingId;
            }

            id = R.id.fl_progress;
            FrameLayout flProgress = ViewBindings.findChildViewById(rootView, id);
            if (flProgress == null) {
                break missingId;
            }

            id = R.id.iv_teacher;
            ImageView ivTeacher = ViewBindings.findChildViewById(rootView, id);
            if (ivTeacher == null) {
                break missingId;
            }

            id = R.id.menu_setting;
            ClickReadTabView menuSetting = ViewBindings.findChildViewById(rootView, id);
            if (menuSetting == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            StudyCampHorizontalProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tv_sub_title;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_begin;
            ImageView viewBegin = ViewBindings.findChildViewById(rootView, id);
            if (viewBegin == null) {
                break missingId;
            }

            id = R.id.view_bg;
            ImageView viewBg = ViewBindings.findChildViewById(rootView, id);
            if (viewBg == null) {
                break missingId;
            }

            id = R.id.view_center;
            ImageView viewCenter = ViewBindings.findChildViewById(rootView, id);
            if (viewCenter == null) {
                break missingId;
            }

            id = R.id.view_end;
            ImageView viewEnd = ViewBindings.findChildViewById(rootView, id);
            if (viewEnd == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout. A layout with a different root type throws
            // ClassCastException here.
            return new LayoutStudyCampTitleBarBinding((ConstraintLayout) rootView, back, bgShadow,
                    circleProgressView, clBubble, flProgress, ivTeacher, menuSetting, progressBar,
                    tvSubTitle, tvTitle, viewBegin, viewBg, viewCenter, viewEnd);
        }
        // Turns the numeric id into its resource name, in the form package:type/entry, so the
        // message reads clearly.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
