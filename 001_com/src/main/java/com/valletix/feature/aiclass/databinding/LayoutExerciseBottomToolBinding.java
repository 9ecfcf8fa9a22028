/*
 * Binds R.layout.layout_exercise_bottom_tool, a ConstraintLayout holding two AppCompatButtons and
 * a Guideline. It is used both on its own, through inflate and bind, and for a section nested in
 * the exercise connect layout. There, LayoutExerciseConnectBinding.bind passes that section's root
 * to bind. bind checks the three ids in order and throws NullPointerException naming the first
 * missing one.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

public final class LayoutExerciseBottomToolBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Assigned once in the constructor and never replaced, so a reference kept by a caller stays
     * tied to the same button.
     */
    @NonNull
    public final AppCompatButton arrayImgClear;

    @NonNull
    public final AppCompatButton arrayImgSubmit;

    @NonNull
    public final Guideline guideLine;

    private LayoutExerciseBottomToolBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton arrayImgClear, @NonNull AppCompatButton arrayImgSubmit,
            @NonNull Guideline guideLine) {
        this.rootView = rootView;
        this.arrayImgClear = arrayImgClear;
        this.arrayImgSubmit = arrayImgSubmit;
        this.guideLine = guideLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutExerciseBottomToolBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument overload with a null parent and no attach, leaving the
        // caller to add getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutExerciseBottomToolBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root; when attachToParent is
        // true, parent must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.layout_exercise_bottom_tool, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any root whose tree contains the three ids, including a nested root found by another
     * binding; that root itself must be a ConstraintLayout.
     */
    @NonNull
    public static LayoutExerciseBottomToolBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.array_img_clear;
            AppCompatButton arrayImgClear = ViewBindings.findChildViewById(rootView, id);
            if (arrayImgClear == null) {
                break missingId;
            }

            id = R.id.array_img_submit;
            AppCompatButton arrayImgSubmit = ViewBindings.findChildViewById(rootView, id);
            if (arrayImgSubmit == null) {
                break missingId;
            }

            id = R.id.guide_line;
            Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            // Reached only after all three lookups succeeded; the cast throws ClassCastException
            // for a non-ConstraintLayout root.
            return new LayoutExerciseBottomToolBinding((ConstraintLayout) rootView, arrayImgClear, arrayImgSubmit,
                    guideLine);
        }
        // id still holds the lookup that failed, so the message names the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
