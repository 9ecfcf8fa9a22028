/*
 * Binds R.layout.layout_evaluate_read_item, a ConstraintLayout with three required children: a
 * CircleImageView, a plain View and an ImageView. inflate creates the tree and passes the root to
 * bind. bind resolves the three ids in order and either builds the instance or throws
 * NullPointerException naming the first missing id.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.view.CircleImageView;

public final class LayoutEvaluateReadItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleImageView header;

    /**
     * Typed as plain View, so any widget with this id satisfies bind; callers get only View
     * methods unless they cast.
     */
    @NonNull
    public final View headerBg;

    @NonNull
    public final ImageView ivReadGif;

    private LayoutEvaluateReadItemBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView header,
            @NonNull View headerBg, @NonNull ImageView ivReadGif) {
        this.rootView = rootView;
        this.header = header;
        this.headerBg = headerBg;
        this.ivReadGif = ivReadGif;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEvaluateReadItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root is left unattached and its layout_ attributes are not
        // applied as layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEvaluateReadItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached so bind gets the layout root rather than parent; parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_evaluate_read_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEvaluateReadItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // If header is missing, the other two ids are not checked, and the message names
            // header even when they are also absent.
            id = R.id.header;
            CircleImageView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.headerBg;
            View headerBg = ViewBindings.findChildViewById(rootView, id);
            if (headerBg == null) {
                break missingId;
            }

            id = R.id.ivReadGif;
            ImageView ivReadGif = ViewBindings.findChildViewById(rootView, id);
            if (ivReadGif == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new LayoutEvaluateReadItemBinding((ConstraintLayout) rootView, header, headerBg, ivReadGif);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
