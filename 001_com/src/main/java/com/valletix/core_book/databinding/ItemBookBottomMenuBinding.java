/*
 * Binds the item_book_bottom_menu layout's two ClickReadTabView children to typed fields. The
 * inflate overloads build the tree and pass it to bind. bind returns an instance only if both ids
 * resolve, and otherwise throws naming the first one not found. The root has no public field and
 * is reached only through getRoot.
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
import com.valletix.widget.button.ClickReadTabView;

public final class ItemBookBottomMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ClickReadTabView tabMenu;

    @NonNull
    public final ClickReadTabView tabSyncMenu;

    private ItemBookBottomMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull ClickReadTabView tabMenu, @NonNull ClickReadTabView tabSyncMenu) {
        this.rootView = rootView;
        this.tabMenu = tabMenu;
        this.tabSyncMenu = tabSyncMenu;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root's layout_* attributes are not resolved against a container.
     */
    @NonNull
    public static ItemBookBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBookBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached, then added by hand. parent must be non-null if attachToParent
        // is true.
        View root = inflater.inflate(R.layout.item_book_bottom_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBookBottomMenuBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the error below with its id.
        int id;
        // tab_menu is checked before tab_sync_menu. When both are absent, the error names
        // tab_menu.
        missingId: {
            id = R.id.tab_menu;
            ClickReadTabView tabMenu = ViewBindings.findChildViewById(rootView, id);
            if (tabMenu == null) {
                break missingId;
            }

            id = R.id.tab_sync_menu;
            ClickReadTabView tabSyncMenu = ViewBindings.findChildViewById(rootView, id);
            if (tabSyncMenu == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout without a check, so a root of another class
            // throws ClassCastException here.
            return new ItemBookBottomMenuBinding((ConstraintLayout) rootView, tabMenu,
                    tabSyncMenu);
        }
        // id is the child that failed, turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
