/*
 * Wraps tiny_player_complete_view, whose ConstraintLayout root carries the statusReplay ImageView.
 * Inflation goes through bind, which finds statusReplay by ID and throws NullPointerException
 * naming the missing resource when it is absent. Otherwise it builds the binding with the root
 * cast to ConstraintLayout.
 */
package com.valletix.meida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.meida.R;

public final class TinyPlayerCompleteViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView statusReplay;

    private TinyPlayerCompleteViewBinding(ConstraintLayout rootView, ImageView statusReplay) {
        this.rootView = rootView;
        this.statusReplay = statusReplay;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static TinyPlayerCompleteViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TinyPlayerCompleteViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so the parent only provides layout params; the root is added
        // by hand only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.tiny_player_complete_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TinyPlayerCompleteViewBinding bind(View rootView) {
        ImageView statusReplay = (ImageView) ViewBindings.findChildViewById(rootView, R.id.status_replay);
        if (statusReplay == null) {
            // getResourceName turns the numeric ID into its resource name, so the message says
            // which view is missing, for example one ending in id/status_replay.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.status_replay)));
        }
        return new TinyPlayerCompleteViewBinding((ConstraintLayout) rootView, statusReplay);
    }
}
