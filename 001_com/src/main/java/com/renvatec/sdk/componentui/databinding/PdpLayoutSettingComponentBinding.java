/*
 * Gives typed access to the views of the setting component layout. inflate builds the tree from
 * pdp_layout_setting_component and hands its root to bind. bind looks up six descendant views in a
 * fixed order and stores them with the root in final fields. If any of them is absent bind throws,
 * naming the first missing id, so no half-filled instance is returned.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutSettingComponentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout bottomContainer;

    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final ConstraintLayout clMain;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View viewBg;

    /**
     * Private; bind is the only caller and passes only views it has already checked for null.
     */
    private PdpLayoutSettingComponentBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout bottomContainer,
            @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clMain, @NonNull ImageView ivClose,
            @NonNull RecyclerView recyclerView, @NonNull View viewBg) {
        this.rootView = rootView;
        this.bottomContainer = bottomContainer;
        this.clContent = clContent;
        this.clMain = clMain;
        this.ivClose = ivClose;
        this.recyclerView = recyclerView;
        this.viewBg = viewBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpLayoutSettingComponentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutSettingComponentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root. Attaching, when
        // requested, is done by addView on the parent, which must then be non-null.
        View root = inflater.inflate(R.layout.pdp_layout_setting_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutSettingComponentBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it still names the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.bottom_container;
            FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.cl_content;
            ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
            if (clContent == null) {
                break missingId;
            }

            id = R.id.cl_main;
            ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
            if (clMain == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // This id is recyclerView, in camel case unlike the other ids here, so the layout's
            // element must use exactly that name.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.view_bg;
            View viewBg = ViewBindings.findChildViewById(rootView, id);
            if (viewBg == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so the layout's root element must be of that
            // type.
            return new PdpLayoutSettingComponentBinding((ConstraintLayout) rootView, bottomContainer, clContent,
                    clMain, ivClose, recyclerView, viewBg);
        }
        // Only reached by a break; the message carries the full resource name of the id that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
