/*
 * Wraps tiny_player_error_view, a ConstraintLayout root with the statusRetry TextView. Both
 * inflate variants end in bind, which finds statusRetry by ID and throws a NullPointerException
 * naming the resource if it is missing, so a binding never carries a null statusRetry.
 */
package com.valletix.meida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.meida.R;

public final class TinyPlayerErrorViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView statusRetry;

    private TinyPlayerErrorViewBinding(ConstraintLayout rootView, TextView statusRetry) {
        this.rootView = rootView;
        this.statusRetry = statusRetry;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static TinyPlayerErrorViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets attach false, so the parent only supplies layout params. The root is then
     * added by hand only when attachToParent is true, which needs a non-null parent.
     */
    public static TinyPlayerErrorViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tiny_player_error_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TinyPlayerErrorViewBinding bind(View rootView) {
        TextView statusRetry = (TextView) ViewBindings.findChildViewById(rootView, R.id.status_retry);
        if (statusRetry == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.status_retry)));
        }
        // The root cast throws ClassCastException if bind receives a view that is not a
        // ConstraintLayout.
        return new TinyPlayerErrorViewBinding((ConstraintLayout) rootView, statusRetry);
    }
}
