/*
 * Binds the fragment_buy_web_dialog_layout views: a KeyEventInterceptFrameLayout container and a
 * shadow view inside a root ConstraintLayout. Inflation goes through bind, which resolves each id
 * or throws naming the first id not found. The root is stored twice, privately for getRoot and as
 * a public field.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.core_book.R;
import com.valletix.widget.viewgroup.KeyEventInterceptFrameLayout;

public final class FragmentBuyWebDialogLayoutBinding implements ViewBinding {
    /**
     * The underscore keeps this private field apart from the public rootView field. bind sets both
     * to the same root object.
     */
    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final KeyEventInterceptFrameLayout flExpDialogContainer;

    /**
     * Public alias of the root, made by casting, not by lookup, because child lookups never return
     * the root view itself.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View viewShadowExpDialog;

    private FragmentBuyWebDialogLayoutBinding(@NonNull ConstraintLayout rootView_,
            @NonNull KeyEventInterceptFrameLayout flExpDialogContainer,
            @NonNull ConstraintLayout rootView, @NonNull View viewShadowExpDialog) {
        this.rootView_ = rootView_;
        this.flExpDialogContainer = flExpDialogContainer;
        this.rootView = rootView;
        this.viewShadowExpDialog = viewShadowExpDialog;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    /**
     * A null parent leaves the root's layout_* attributes unresolved until it is placed in a
     * container.
     */
    @NonNull
    public static FragmentBuyWebDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBuyWebDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds afterwards. attachToParent set to true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_buy_web_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBuyWebDialogLayoutBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the error below with its id.
        int id;
        missingId: {
            id = R.id.fl_exp_dialog_container;
            KeyEventInterceptFrameLayout flExpDialogContainer = ViewBindings.findChildViewById(rootView, id);
            if (flExpDialogContainer == null) {
                break missingId;
            }

            // A root of another class throws ClassCastException here, after
            // fl_exp_dialog_container was found.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.view_shadow_exp_dialog;
            View viewShadowExpDialog = ViewBindings.findChildViewById(rootView, id);
            if (viewShadowExpDialog == null) {
                break missingId;
            }

            return new FragmentBuyWebDialogLayoutBinding((ConstraintLayout) rootView,
                    flExpDialogContainer, rootLayout, viewShadowExpDialog);
        }
        // The message names whichever of the two ids broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
