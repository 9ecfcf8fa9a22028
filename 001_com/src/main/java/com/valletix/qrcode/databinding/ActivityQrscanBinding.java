/*
 * Wraps the views of the QR scan screen layout: inflate creates the view tree from the layout
 * resource, and bind finds the frame, image and title bar children inside it. The result holds the
 * root plus those three children, and bind throws if any of them is absent. Instances come only
 * from these static methods.
 */
package com.valletix.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.qrcode.R;
import com.valletix.widget.title.TitleBar;

/**
 * Binding class for layout: activity_qrscan.xml
 */
public final class ActivityQrscanBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; the three public fields are the child views found
     * by bind.
     */
    private final ConstraintLayout rootView;

    public final FrameLayout flContent;

    public final ImageView ivScanAnim;

    public final TitleBar titleBar;

    /**
     * Private, so instances come only from bind, which passes views already checked to be
     * non-null.
     */
    private ActivityQrscanBinding(ConstraintLayout rootView, FrameLayout flContent,
            ImageView ivScanAnim, TitleBar titleBar) {
        this.rootView = rootView;
        this.flContent = flContent;
        this.ivScanAnim = ivScanAnim;
        this.titleBar = titleBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate view from an internal inflater, no attachToRoot
     */
    public static ActivityQrscanBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate view from an internal inflater
     */
    public static ActivityQrscanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and attaches afterwards with addView when asked,
        // so the binding wraps the inflated root itself; a null parent with attachToParent true
        // fails with NullPointerException at addView.
        View view = inflater.inflate(R.layout.activity_qrscan, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityQrscanBinding bind(View view) {
        // Looks up each required child view; the first one missing is reported by its resource name.
        int id;
        missingId: {
            id = R.id.fl_content;
            FrameLayout flContent = ViewBindings.findChildViewById(view, id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.iv_scan_anim;
            ImageView ivScanAnim = ViewBindings.findChildViewById(view, id);
            if (ivScanAnim == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(view, id);
            if (titleBar == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a layout with a different root type fails
            // here with ClassCastException.
            return new ActivityQrscanBinding((ConstraintLayout) view, flContent, ivScanAnim,
                    titleBar);
        }
        // Reached only through a break; id is set before each lookup, so it still holds the ID
        // whose view came back null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
