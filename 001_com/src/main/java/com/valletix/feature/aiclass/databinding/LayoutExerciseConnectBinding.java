/*
 * Binds R.layout.layout_exercise_connect, whose root ConstraintLayout holds a ConnectArrayLayout,
 * a HorizontalProgressView and a nested section bound by LayoutExerciseBottomToolBinding. inflate
 * hands the root to bind, which resolves the children in order. For the nested section, bind finds
 * its root by id and passes it to LayoutExerciseBottomToolBinding.bind, exposing the result as a
 * binding field rather than a view. Any missing child, outer or nested, ends in a
 * NullPointerException naming the absent id.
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
import com.valletix.feature.aiclass.view.ConnectArrayLayout;
import com.valletix.feature.aiclass.view.HorizontalProgressView;

public final class LayoutExerciseConnectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConnectArrayLayout connectArray;

    /**
     * Holds a binding, not a view; its getRoot() is the view found under connect_bottom_group, and
     * its own fields reach the two buttons and the guideline.
     */
    @NonNull
    public final LayoutExerciseBottomToolBinding connectBottomGroup;

    @NonNull
    public final HorizontalProgressView horizontalProgress;

    private LayoutExerciseConnectBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConnectArrayLayout connectArray,
            @NonNull LayoutExerciseBottomToolBinding connectBottomGroup,
            @NonNull HorizontalProgressView horizontalProgress) {
        this.rootView = rootView;
        this.connectArray = connectArray;
        this.connectBottomGroup = connectBottomGroup;
        this.horizontalProgress = horizontalProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutExerciseConnectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutExerciseConnectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_exercise_connect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutExerciseConnectBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.connect_array;
            ConnectArrayLayout connectArray = ViewBindings.findChildViewById(rootView, id);
            if (connectArray == null) {
                break missingId;
            }

            id = R.id.connect_bottom_group;
            // Looked up as plain View because only its presence is checked here; its type and
            // children are checked by the nested bind.
            View connectBottomGroup = ViewBindings.findChildViewById(rootView, id);
            if (connectBottomGroup == null) {
                break missingId;
            }
            // If the nested section lacks one of its own ids, that bind throws its own
            // NullPointerException naming that id, and horizontalProgress is never checked. A
            // nested root that is not a ConstraintLayout throws ClassCastException there.
            LayoutExerciseBottomToolBinding binding_connectBottomGroup = LayoutExerciseBottomToolBinding.bind(connectBottomGroup);

            // id changes only after the nested bind succeeds, so the code below the block can
            // report connect_array, connect_bottom_group or horizontalProgress, but never a nested
            // id.
            id = R.id.horizontalProgress;
            HorizontalProgressView horizontalProgress = ViewBindings.findChildViewById(rootView, id);
            if (horizontalProgress == null) {
                break missingId;
            }

            // Reached only when every outer lookup and the nested bind succeeded; the root must be
            // a ConstraintLayout or this cast throws.
            return new LayoutExerciseConnectBinding((ConstraintLayout) rootView, connectArray,
                    binding_connectBottomGroup, horizontalProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
