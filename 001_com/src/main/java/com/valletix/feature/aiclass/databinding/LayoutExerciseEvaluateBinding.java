/*
 * Binds the eight required children of layout_exercise_evaluate, among them two Space views, a
 * FrameLayout, two ImageViews, a LottieAnimationView, a ProgressView and a TextView, to public
 * final fields. The inflate overloads create the tree and delegate to bind, which resolves each
 * child by id and calls the private constructor only once every lookup has succeeded. An
 * instance's fields can thus be used without null checks, and getRoot returns the ConstraintLayout
 * it was bound from.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.ProgressView;

public final class LayoutExerciseEvaluateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Space bottomSpace;

    @NonNull
    public final Space bottomSpace2;

    @NonNull
    public final FrameLayout confettiContainer;

    @NonNull
    public final ImageView ivMicroRecord;

    @NonNull
    public final ImageView ivMicrophone;

    /**
     * The declared type is enforced at the assignment in bind: a view of another class at
     * lottieBubble fails with ClassCastException, not with the missing-view exception.
     */
    @NonNull
    public final LottieAnimationView lottieBubble;

    @NonNull
    public final ProgressView progressView;

    @NonNull
    public final TextView tvReadAloud;

    private LayoutExerciseEvaluateBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull Space bottomSpace,
                                          @NonNull Space bottomSpace2,
                                          @NonNull FrameLayout confettiContainer,
                                          @NonNull ImageView ivMicroRecord,
                                          @NonNull ImageView ivMicrophone,
                                          @NonNull LottieAnimationView lottieBubble,
                                          @NonNull ProgressView progressView,
                                          @NonNull TextView tvReadAloud) {
        this.rootView = rootView;
        this.bottomSpace = bottomSpace;
        this.bottomSpace2 = bottomSpace2;
        this.confettiContainer = confettiContainer;
        this.ivMicroRecord = ivMicroRecord;
        this.ivMicrophone = ivMicrophone;
        this.lottieBubble = lottieBubble;
        this.progressView = progressView;
        this.tvReadAloud = tvReadAloud;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutExerciseEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutExerciseEvaluateBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is passed as false even when attachToParent is true, because inflate would then
        // return parent rather than the layout's root; attaching happens in the step below
        // instead.
        View root = inflater.inflate(R.layout.layout_exercise_evaluate, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutExerciseEvaluateBinding bind(@NonNull View rootView) {
        int id;
        // Any break out of this block jumps to the exception below with id still set to the
        // failing lookup: if ivMicroRecord is absent, id holds R.id.ivMicroRecord, and
        // bottomSpace, bottomSpace2 and confettiContainer were already found but are discarded.
        missingId: {
            id = R.id.bottom_space;
            Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpace == null) {
                break missingId;
            }

            id = R.id.bottom_space2;
            Space bottomSpace2 = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpace2 == null) {
                break missingId;
            }

            id = R.id.confettiContainer;
            FrameLayout confettiContainer = ViewBindings.findChildViewById(rootView, id);
            if (confettiContainer == null) {
                break missingId;
            }

            id = R.id.ivMicroRecord;
            ImageView ivMicroRecord = ViewBindings.findChildViewById(rootView, id);
            if (ivMicroRecord == null) {
                break missingId;
            }

            id = R.id.ivMicrophone;
            ImageView ivMicrophone = ViewBindings.findChildViewById(rootView, id);
            if (ivMicrophone == null) {
                break missingId;
            }

            id = R.id.lottieBubble;
            LottieAnimationView lottieBubble = ViewBindings.findChildViewById(rootView, id);
            if (lottieBubble == null) {
                break missingId;
            }

            id = R.id.progressView;
            ProgressView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.tvReadAloud;
            TextView tvReadAloud = ViewBindings.findChildViewById(rootView, id);
            if (tvReadAloud == null) {
                break missingId;
            }

            // Reached only after all eight lookups pass; the cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new LayoutExerciseEvaluateBinding((ConstraintLayout) rootView, bottomSpace,
                    bottomSpace2, confettiContainer, ivMicroRecord, ivMicrophone, lottieBubble,
                    progressView, tvReadAloud);
        }
        // getResourceName turns the int id into its full package:type/entry name for a readable
        // message; it throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
