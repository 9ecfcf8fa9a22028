/*
 * Wraps a view tree inflated from R.layout.item_avatar and keeps typed references to its six
 * required child views, so callers use fields instead of repeated findViewById calls. An instance
 * comes either from an inflate overload, which inflates the layout and then delegates to bind, or
 * from bind called on a root inflated elsewhere. bind looks up each child by id beneath the root.
 * It then either builds the instance through the private constructor or throws naming the first
 * missing id, so a returned instance never holds a null field.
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

public final class ItemAvatarBinding implements ViewBinding {
    /**
     * The same object getRoot returns: the layout's top-level view, cast to ConstraintLayout in
     * bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleImageView ivAvatar;

    @NonNull
    public final CircleImageView ivAvatarBack;

    @NonNull
    public final ImageView ivAvatarBg;

    @NonNull
    public final ImageView ivResultLeft;

    @NonNull
    public final ImageView ivResultRight;

    @NonNull
    public final ImageView ivShadow;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null.
     */
    private ItemAvatarBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView ivAvatar,
            @NonNull CircleImageView ivAvatarBack, @NonNull ImageView ivAvatarBg, @NonNull ImageView ivResultLeft,
            @NonNull ImageView ivResultRight, @NonNull ImageView ivShadow) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivAvatarBack = ivAvatarBack;
        this.ivAvatarBg = ivAvatarBg;
        this.ivResultLeft = ivResultLeft;
        this.ivResultRight = ivResultRight;
        this.ivShadow = ivShadow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's layout_ attributes are not turned into layout params
        // until the caller adds the view to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so inflate returns the inflated root itself rather than parent,
        // which is what bind needs; parent still supplies the root's layout params. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAvatarBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // id is set before each lookup so that, after a break out of the labelled block, it
            // still names the missing view; checks run in this order, so only the first absent id
            // is reported.
            id = R.id.iv_avatar;
            // The lookup searches beneath rootView, and the generic result is cast to
            // CircleImageView at this assignment, so a view with this id of another type throws
            // ClassCastException here.
            CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_avatar_back;
            CircleImageView ivAvatarBack = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatarBack == null) {
                break missingId;
            }

            id = R.id.iv_avatar_bg;
            ImageView ivAvatarBg = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatarBg == null) {
                break missingId;
            }

            id = R.id.iv_result_left;
            ImageView ivResultLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivResultLeft == null) {
                break missingId;
            }

            id = R.id.iv_result_right;
            ImageView ivResultRight = ViewBindings.findChildViewById(rootView, id);
            if (ivResultRight == null) {
                break missingId;
            }

            id = R.id.iv_shadow;
            ImageView ivShadow = ViewBindings.findChildViewById(rootView, id);
            if (ivShadow == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ItemAvatarBinding((ConstraintLayout) rootView, ivAvatar, ivAvatarBack, ivAvatarBg, ivResultLeft,
                    ivResultRight, ivShadow);
        }
        // Reached only through a break; getResourceName turns the int id into its
        // package:type/entry name, e.g. ending in id/iv_avatar_back when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
