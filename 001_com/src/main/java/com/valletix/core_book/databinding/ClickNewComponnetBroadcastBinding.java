/*
 * Binds the click_new_componnet_broadcast layout's views to typed fields. These include a
 * LightMoveView, which is the one child type outside the platform, androidx and the shape library.
 * The inflate overloads funnel into bind. bind walks the required ids in order and either returns
 * a fully populated instance or throws with the first unresolved id. The root ConstraintLayout is
 * kept both privately, for getRoot, and as the public clRoot, so both give the same object.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeView;
import com.valletix.core_book.R;
import com.valletix.core_book.widget.LightMoveView;

public final class ClickNewComponnetBroadcastBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ShapeView bg;

    @NonNull
    public final ShapeView bgShadow;

    @NonNull
    public final TextView broadcastText;

    /**
     * Not looked up by id. It is the root cast to ConstraintLayout, since findChildViewById
     * searches only below the root.
     */
    @NonNull
    public final ConstraintLayout clRoot;

    /**
     * The generic lookup result is cast on assignment in bind. A view of another class under
     * light_move_widget therefore fails there with ClassCastException, not with the not-found
     * error.
     */
    @NonNull
    public final LightMoveView lightMoveWidget;

    @NonNull
    public final View viewClick;

    private ClickNewComponnetBroadcastBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView back, @NonNull ShapeView bg, @NonNull ShapeView bgShadow,
            @NonNull TextView broadcastText, @NonNull ConstraintLayout clRoot,
            @NonNull LightMoveView lightMoveWidget, @NonNull View viewClick) {
        this.rootView = rootView;
        this.back = back;
        this.bg = bg;
        this.bgShadow = bgShadow;
        this.broadcastText = broadcastText;
        this.clRoot = clRoot;
        this.lightMoveWidget = lightMoveWidget;
        this.viewClick = viewClick;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, leaving the root's layout_* attributes
     * unresolved.
     */
    @NonNull
    public static ClickNewComponnetBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClickNewComponnetBroadcastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. Adding afterwards lets bind run on the view either way, but
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.click_new_componnet_broadcast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClickNewComponnetBroadcastBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the error below with its id.
        int id;
        // Lookup order is back, bg, bg_shadow, broadcast_text, light_move_widget, view_click. If
        // only view_click is absent, all earlier lookups succeed and the message names view_click.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bg;
            ShapeView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.bg_shadow;
            ShapeView bgShadow = ViewBindings.findChildViewById(rootView, id);
            if (bgShadow == null) {
                break missingId;
            }

            id = R.id.broadcast_text;
            TextView broadcastText = ViewBindings.findChildViewById(rootView, id);
            if (broadcastText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after four
            // successful lookups.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            id = R.id.light_move_widget;
            LightMoveView lightMoveWidget = ViewBindings.findChildViewById(rootView, id);
            if (lightMoveWidget == null) {
                break missingId;
            }

            id = R.id.view_click;
            View viewClick = ViewBindings.findChildViewById(rootView, id);
            if (viewClick == null) {
                break missingId;
            }

            return new ClickNewComponnetBroadcastBinding((ConstraintLayout) rootView, back, bg,
                    bgShadow, broadcastText, clRoot, lightMoveWidget, viewClick);
        }
        // Reached only by a break, with id set to the unresolved child. The message gives its
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
