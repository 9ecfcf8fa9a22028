/*
 * Binds the click_new_componnet_broadcast1 layout's views to typed fields. These are a back image,
 * two ShapeView backgrounds, two text views and a click view. Inflation always goes through bind,
 * which looks up each id in turn and stops at the first one not found. The root ConstraintLayout
 * is held twice: privately for getRoot, and publicly as clRoot. Instances are immutable after
 * bind, so one binding stays tied to one inflated view tree.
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

public final class ClickNewComponnetBroadcast1Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    /**
     * Each ShapeView field is typed to that class. findChildViewById's generic result is cast at
     * the assignment in bind, so a view of another class under that id throws ClassCastException
     * there.
     */
    @NonNull
    public final ShapeView bg;

    @NonNull
    public final ShapeView bgShadow;

    @NonNull
    public final TextView broadcastText;

    @NonNull
    public final TextView btnAnim;

    /**
     * Same object as rootView, taken by casting the root, since child lookups never match the root
     * view itself.
     */
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final View viewClick;

    private ClickNewComponnetBroadcast1Binding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView back, @NonNull ShapeView bg, @NonNull ShapeView bgShadow,
            @NonNull TextView broadcastText, @NonNull TextView btnAnim,
            @NonNull ConstraintLayout clRoot, @NonNull View viewClick) {
        this.rootView = rootView;
        this.back = back;
        this.bg = bg;
        this.bgShadow = bgShadow;
        this.broadcastText = broadcastText;
        this.btnAnim = btnAnim;
        this.clRoot = clRoot;
        this.viewClick = viewClick;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent, the root's layout_* attributes stay unresolved until the caller adds the
     * view to a container.
     */
    @NonNull
    public static ClickNewComponnetBroadcast1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClickNewComponnetBroadcast1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds by hand when asked. attachToParent set to true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.click_new_componnet_broadcast1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClickNewComponnetBroadcast1Binding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the error below with its id.
        int id;
        // Ids are checked in this order: back, bg, bg_shadow, broadcast_text, btn_anim,
        // view_click. If both bg and btn_anim are absent, the error names bg, because the first
        // failure exits.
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

            id = R.id.btn_anim;
            TextView btnAnim = ViewBindings.findChildViewById(rootView, id);
            if (btnAnim == null) {
                break missingId;
            }

            // This cast sits between lookups. A root that is not a ConstraintLayout passes the
            // first five checks and then fails here with ClassCastException.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            id = R.id.view_click;
            View viewClick = ViewBindings.findChildViewById(rootView, id);
            if (viewClick == null) {
                break missingId;
            }

            return new ClickNewComponnetBroadcast1Binding((ConstraintLayout) rootView, back, bg,
                    bgShadow, broadcastText, btnAnim, clRoot, viewClick);
        }
        // id holds the id that failed. getResourceName turns it into a readable name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
