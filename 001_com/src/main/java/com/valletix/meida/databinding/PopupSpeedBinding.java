/*
 * Wraps the popup_speed layout: a ConstraintLayout root holding the RecyclerView that lists the
 * speeds. inflate delegates to bind, which resolves the RecyclerView by ID and throws if it is
 * absent, so callers get either a complete binding or an exception, never a null
 * speedRecyclerView.
 */
package com.valletix.meida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.meida.R;

public final class PopupSpeedBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView speedRecyclerView;

    private PopupSpeedBinding(ConstraintLayout rootView, RecyclerView speedRecyclerView) {
        this.rootView = rootView;
        this.speedRecyclerView = speedRecyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static PopupSpeedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent to the inflater with attach false lets the parent shape the layout params
     * without adding the view. The explicit addView follows only on request and needs a non-null
     * parent.
     */
    public static PopupSpeedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_speed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopupSpeedBinding bind(View rootView) {
        RecyclerView speedRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.speed_recycler_view);
        if (speedRecyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.speed_recycler_view)));
        }
        // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout.
        return new PopupSpeedBinding((ConstraintLayout) rootView, speedRecyclerView);
    }
}
