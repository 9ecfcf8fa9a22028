/*
 * Wraps tiny_player_gesture_view, a ConstraintLayout root holding a nested centerContainer plus an
 * icon, a name label, a percent label and a ProgressBar. inflate delegates to bind, which resolves
 * the five children by ID in declaration order and throws on the first one missing. Only when all
 * are found does it construct the binding, so every public field is non-null.
 */
package com.valletix.meida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.meida.R;

public final class TinyPlayerGestureViewBinding implements ViewBinding {
    public final ConstraintLayout centerContainer;
    public final ImageView imgIcon;
    public final ProgressBar proPercent;
    private final ConstraintLayout rootView;
    public final TextView tvName;
    public final TextView tvPercent;

    private TinyPlayerGestureViewBinding(ConstraintLayout rootView, ConstraintLayout centerContainer, ImageView imgIcon, ProgressBar proPercent, TextView tvName, TextView tvPercent) {
        this.rootView = rootView;
        this.centerContainer = centerContainer;
        this.imgIcon = imgIcon;
        this.proPercent = proPercent;
        this.tvName = tvName;
        this.tvPercent = tvPercent;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static TinyPlayerGestureViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated with attach false so the parent only shapes the layout params; the root is added by
     * hand when attachToParent is true, and parent must then be non-null.
     */
    public static TinyPlayerGestureViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tiny_player_gesture_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TinyPlayerGestureViewBinding bind(View rootView) {
        // centerContainer is a separate ConstraintLayout found by ID, distinct from the root. The
        // cast fails if the layout uses another ViewGroup type for it.
        ConstraintLayout centerContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.center_container);
        if (centerContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.center_container)));
        }
        ImageView imgIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_icon);
        if (imgIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.img_icon)));
        }
        ProgressBar proPercent = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.pro_percent);
        // getResourceName turns the numeric ID into its name for the message, so a missing
        // pro_percent yields an exception whose text ends with that resource name.
        if (proPercent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pro_percent)));
        }
        TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_name);
        if (tvName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_name)));
        }
        TextView tvPercent = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_percent);
        if (tvPercent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_percent)));
        }
        // The root is cast to ConstraintLayout here, so bind throws ClassCastException for any
        // other root type, even when all five children were found.
        return new TinyPlayerGestureViewBinding((ConstraintLayout) rootView, centerContainer, imgIcon, proPercent, tvName, tvPercent);
    }
}
