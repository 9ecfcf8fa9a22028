/*
 * Binds the views of layout_exercise_drag to typed fields, so callers reach the drag array, the
 * horizontal progress view and the nested bottom tool group without repeating lookups. Both
 * inflate overloads build the view tree and hand its root to bind, the one place that resolves
 * children; a caller holding an already inflated root can call bind directly. bind checks the
 * three required children in a fixed order and throws on the first absent one, so a constructed
 * instance never holds a null field.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.DragArrayLayout;
import com.valletix.feature.aiclass.view.HorizontalProgressView;

public final class LayoutExerciseDragBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding built from the view found at connect_bottom_group, so that layout's own
     * children are read through this object instead of through a plain View.
     */
    @NonNull
    public final LayoutExerciseBottomToolBinding connectBottomGroup;

    @NonNull
    public final DragArrayLayout dragArray;

    @NonNull
    public final HorizontalProgressView horizontalProgress;

    private LayoutExerciseDragBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull LayoutExerciseBottomToolBinding connectBottomGroup,
                                      @NonNull DragArrayLayout dragArray,
                                      @NonNull HorizontalProgressView horizontalProgress) {
        this.rootView = rootView;
        this.connectBottomGroup = connectBottomGroup;
        this.dragArray = dragArray;
        this.horizontalProgress = horizontalProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutExerciseDragBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutExerciseDragBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, but attach is always false here because with true
        // inflate would return the parent, and bind must receive the layout's own root.
        View root = inflater.inflate(R.layout.layout_exercise_drag, parent, false);
        // Requires a non-null parent when attachToParent is true, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutExerciseDragBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id naming the first missing
        // view, which the code after this block turns into the exception message.
        missingId: {
            id = R.id.connect_bottom_group;
            View connectBottomGroup = ViewBindings.findChildViewById(rootView, id);
            if (connectBottomGroup == null) {
                break missingId;
            }
            // This nested bind resolves the bottom tool layout's own children and can throw its
            // own missing-view exception before drag_array is checked.
            LayoutExerciseBottomToolBinding binding_connectBottomGroup = LayoutExerciseBottomToolBinding.bind(connectBottomGroup);

            id = R.id.drag_array;
            DragArrayLayout dragArray = ViewBindings.findChildViewById(rootView, id);
            if (dragArray == null) {
                break missingId;
            }

            id = R.id.horizontalProgress;
            HorizontalProgressView horizontalProgress = ViewBindings.findChildViewById(rootView, id);
            if (horizontalProgress == null) {
                break missingId;
            }

            return new LayoutExerciseDragBinding((ConstraintLayout) rootView, binding_connectBottomGroup,
                    dragArray, horizontalProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
