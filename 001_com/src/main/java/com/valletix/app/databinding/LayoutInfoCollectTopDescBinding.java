/*
 * Holds the views of the top description layout. Both inflate paths end in bind, which finds the
 * one text view by its ID and wraps it with the root. When that view is absent, bind throws
 * instead of returning a holder with a null field.
 */
package com.valletix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.app.R;

public final class LayoutInfoCollectTopDescBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvDesc;

    private LayoutInfoCollectTopDescBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvDesc) {
        this.rootView = rootView;
        this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for a detached view: the parent is null and nothing is attached.
     */
    @NonNull
    public static LayoutInfoCollectTopDescBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInfoCollectTopDescBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed while attachToParent stays false. A caller that passes true must
        // also give a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.layout_info_collect_top_desc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInfoCollectTopDescBinding bind(@NonNull View rootView) {
        // Breaks out of the labeled block when a required view is missing.
        int id;
        missingId: {
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            // Reached only once tvDesc is found; the cast fails if the root view is not a
            // ConstraintLayout.
            return new LayoutInfoCollectTopDescBinding((ConstraintLayout) rootView, tvDesc);
        }
        // Reached only through the break, with id still holding R.id.tv_desc, so the message names
        // the view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
