/*
 * Binds the children of layout_exercise_evaluate_check, among them a RecyclerView, a ProgressBar,
 * a VoiceLineView and a HorizontalProgressView, to public final fields. The inflate overloads
 * build the view tree and pass its root to bind, which finds ten child views by id in a fixed
 * order and stops at the first absent one with a NullPointerException naming it. The root field is
 * not looked up at all: it is the bound root itself, so root and getRoot() return one object.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.HorizontalProgressView;

public final class LayoutExerciseEvaluateCheckBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as plain View, so any view class found at evaluatingBg is accepted.
     */
    @NonNull
    public final View evaluatingBg;

    @NonNull
    public final HorizontalProgressView horizontalProgress;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final ImageView ivEvaluateResult;

    @NonNull
    public final ImageView ivFlash;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Holds the same object as rootView; bind fills it from the cast root rather than from an id
     * lookup, so it cannot refer to any other view.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView tvRead;

    @NonNull
    public final TextView tvVolume;

    @NonNull
    public final VoiceLineView voiceLine;

    private LayoutExerciseEvaluateCheckBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull View evaluatingBg,
                                               @NonNull HorizontalProgressView horizontalProgress,
                                               @NonNull ImageView ivCheck,
                                               @NonNull ImageView ivEvaluateResult,
                                               @NonNull ImageView ivFlash,
                                               @NonNull ProgressBar progressBar,
                                               @NonNull RecyclerView recyclerView,
                                               @NonNull ConstraintLayout root,
                                               @NonNull TextView tvRead,
                                               @NonNull TextView tvVolume,
                                               @NonNull VoiceLineView voiceLine) {
        this.rootView = rootView;
        this.evaluatingBg = evaluatingBg;
        this.horizontalProgress = horizontalProgress;
        this.ivCheck = ivCheck;
        this.ivEvaluateResult = ivEvaluateResult;
        this.ivFlash = ivFlash;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.root = root;
        this.tvRead = tvRead;
        this.tvVolume = tvVolume;
        this.voiceLine = voiceLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutExerciseEvaluateCheckBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent; the caller adds getRoot() to a container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutExerciseEvaluateCheckBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate always gets false for attach so it returns the layout's root rather than parent,
        // which bind needs; the parent still supplies layout params.
        View root = inflater.inflate(R.layout.layout_exercise_evaluate_check, parent, false);
        // With attachToParent true, a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutExerciseEvaluateCheckBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every search so that a break lands at the message code with the
        // id of the first missing view; later views are not checked once one fails.
        missingId: {
            id = R.id.evaluatingBg;
            View evaluatingBg = ViewBindings.findChildViewById(rootView, id);
            if (evaluatingBg == null) {
                break missingId;
            }

            id = R.id.horizontalProgress;
            HorizontalProgressView horizontalProgress = ViewBindings.findChildViewById(rootView, id);
            if (horizontalProgress == null) {
                break missingId;
            }

            id = R.id.ivCheck;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.ivEvaluateResult;
            ImageView ivEvaluateResult = ViewBindings.findChildViewById(rootView, id);
            if (ivEvaluateResult == null) {
                break missingId;
            }

            id = R.id.ivFlash;
            ImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
            if (ivFlash == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // No lookup occurs here, so id keeps R.id.recyclerView; if the root is not a
            // ConstraintLayout this cast throws ClassCastException, and only after the first seven
            // lookups have succeeded.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.tvRead;
            TextView tvRead = ViewBindings.findChildViewById(rootView, id);
            if (tvRead == null) {
                break missingId;
            }

            id = R.id.tvVolume;
            TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
            if (tvVolume == null) {
                break missingId;
            }

            id = R.id.voiceLine;
            VoiceLineView voiceLine = ViewBindings.findChildViewById(rootView, id);
            if (voiceLine == null) {
                break missingId;
            }

            // The same root object is passed twice, once as rootView and once as root.
            return new LayoutExerciseEvaluateCheckBinding((ConstraintLayout) rootView, evaluatingBg,
                    horizontalProgress, ivCheck, ivEvaluateResult, ivFlash, progressBar, recyclerView,
                    root, tvRead, tvVolume, voiceLine);
        }
        // Converts the int id into its resource name, for example one ending in id/tvVolume when
        // that view is absent, so the message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
