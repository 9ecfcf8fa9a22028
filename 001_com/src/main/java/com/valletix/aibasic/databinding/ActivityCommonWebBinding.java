/*
 * Holds typed references to the views of the activity_common_web layout: a FrameLayout root with
 * background images, a state container, a title bar and a BaseWebView. Both inflate overloads
 * build the layout and pass its root to bind. bind resolves every required child by id in a fixed
 * order and either returns a fully populated binding or throws, naming the first absent view.
 * Callers then use getRoot as the content view and reach the children through the public final
 * fields, which the private constructor sets once.
 */
package com.valletix.aibasic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.aibasic.R;
import com.valletix.aibasic.web.view.CubeWebViewTitleBar;
import com.valletix.webviewkit.BaseWebView;

public final class ActivityCommonWebBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind casts the given view to FrameLayout, so the layout's top
     * element must be a FrameLayout or binding fails with a ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView bg;

    @NonNull
    public final ConstraintLayout bgBlackboard;

    @NonNull
    public final FrameLayout flStateContainer;

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final ImageView ivMiddle;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final ImageView ivShot;

    /**
     * Typed as the custom CubeWebViewTitleBar, so the layout must declare a view of that class
     * under R.id.titleBar; a view of another class there fails in bind when the lookup result is
     * assigned.
     */
    @NonNull
    public final CubeWebViewTitleBar titleBar;

    @NonNull
    public final BaseWebView webView;

    /**
     * Only bind calls this, and only after all nine lookups returned non-null, so none of these
     * fields is ever null.
     */
    private ActivityCommonWebBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView bg,
            @NonNull ConstraintLayout bgBlackboard,
            @NonNull FrameLayout flStateContainer,
            @NonNull ImageView ivLeft,
            @NonNull ImageView ivMiddle,
            @NonNull ImageView ivRight,
            @NonNull ImageView ivShot,
            @NonNull CubeWebViewTitleBar titleBar,
            @NonNull BaseWebView webView) {
        this.rootView = rootView;
        this.bg = bg;
        this.bgBlackboard = bgBlackboard;
        this.flStateContainer = flStateContainer;
        this.ivLeft = ivLeft;
        this.ivMiddle = ivMiddle;
        this.ivRight = ivRight;
        this.ivShot = ivShot;
        this.titleBar = titleBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container until
     * something adds it.
     */
    @NonNull
    public static ActivityCommonWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonWebBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that LayoutInflater returns the layout's own root rather
        // than the parent; bind must receive that root, not the container.
        View root = inflater.inflate(R.layout.activity_common_web, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonWebBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup stores its id before searching, so a break leaves id holding the view that
        // was not found. For example, if bg and bgBlackboard are found but fl_state_container is
        // absent, the exception names R.id.fl_state_container and the later ids are never
        // searched.
        missingId: {
            id = R.id.bg;
            ImageView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.bgBlackboard;
            ConstraintLayout bgBlackboard = ViewBindings.findChildViewById(rootView, id);
            if (bgBlackboard == null) {
                break missingId;
            }

            id = R.id.fl_state_container;
            FrameLayout flStateContainer = ViewBindings.findChildViewById(rootView, id);
            if (flStateContainer == null) {
                break missingId;
            }

            id = R.id.ivLeft;
            ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLeft == null) {
                break missingId;
            }

            id = R.id.ivMiddle;
            ImageView ivMiddle = ViewBindings.findChildViewById(rootView, id);
            if (ivMiddle == null) {
                break missingId;
            }

            id = R.id.ivRight;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.ivShot;
            ImageView ivShot = ViewBindings.findChildViewById(rootView, id);
            if (ivShot == null) {
                break missingId;
            }

            id = R.id.titleBar;
            CubeWebViewTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.webView;
            BaseWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new ActivityCommonWebBinding((FrameLayout) rootView, bg, bgBlackboard,
                    flStateContainer, ivLeft, ivMiddle, ivRight, ivShot, titleBar, webView);
        }
        // Converts the numeric id into its resource name so the error message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
