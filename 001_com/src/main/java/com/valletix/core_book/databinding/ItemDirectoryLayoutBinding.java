/*
 * Binds the item_directory_layout views to typed fields for one directory row. These are a
 * Barrier, a nested content ConstraintLayout, three ImageViews and four TextViews. The inflate
 * overloads funnel into bind. bind resolves nine child ids in a fixed order, and any id not found
 * stops it with an exception naming that id. The root is exposed both through getRoot and as
 * clItem. Each instance is immutable and tied to the one view tree it was bound to.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.core_book.R;

public final class ItemDirectoryLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A Barrier is a View subclass, so it is found by id like any other child, even though it
     * draws nothing.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ConstraintLayout clContent;

    /**
     * Same object as rootView. It is the root cast, since findChildViewById searches only below
     * the root.
     */
    @NonNull
    public final ConstraintLayout clItem;

    @NonNull
    public final ImageView ivFinish;

    @NonNull
    public final ImageView ivLock;

    @NonNull
    public final ImageView ivUsed;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvPage;

    @NonNull
    public final TextView tvSubUnit;

    @NonNull
    public final TextView tvUnit;

    private ItemDirectoryLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier barrier, @NonNull ConstraintLayout clContent,
            @NonNull ConstraintLayout clItem, @NonNull ImageView ivFinish, @NonNull ImageView ivLock,
            @NonNull ImageView ivUsed, @NonNull TextView tvContent, @NonNull TextView tvPage,
            @NonNull TextView tvSubUnit, @NonNull TextView tvUnit) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.clContent = clContent;
        this.clItem = clItem;
        this.ivFinish = ivFinish;
        this.ivLock = ivLock;
        this.ivUsed = ivUsed;
        this.tvContent = tvContent;
        this.tvPage = tvPage;
        this.tvSubUnit = tvSubUnit;
        this.tvUnit = tvUnit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent leaves the root's layout_* attributes unresolved. Rows meant for a
     * RecyclerView usually use the three-argument overload with the list as parent.
     */
    @NonNull
    public static ItemDirectoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDirectoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation. When attachToParent is true the view is added
        // afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_directory_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDirectoryLayoutBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the error below with its id.
        int id;
        // Lookups search every descendant, not just direct children, so views nested inside
        // cl_content are found too. The order is barrier, cl_content, iv_finish, iv_lock, iv_used,
        // tv_content, tv_page, tv_sub_unit, tv_unit.
        missingId: {
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.cl_content;
            ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
            if (clContent == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after barrier
            // and cl_content were found.
            ConstraintLayout clItem = (ConstraintLayout) rootView;

            id = R.id.iv_finish;
            ImageView ivFinish = ViewBindings.findChildViewById(rootView, id);
            if (ivFinish == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLock == null) {
                break missingId;
            }

            id = R.id.iv_used;
            ImageView ivUsed = ViewBindings.findChildViewById(rootView, id);
            if (ivUsed == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_page;
            TextView tvPage = ViewBindings.findChildViewById(rootView, id);
            if (tvPage == null) {
                break missingId;
            }

            id = R.id.tv_sub_unit;
            TextView tvSubUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubUnit == null) {
                break missingId;
            }

            id = R.id.tv_unit;
            // Last check. For this to run, every earlier id must already have resolved. If tv_page
            // and tv_unit are both absent, the error names tv_page.
            TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvUnit == null) {
                break missingId;
            }

            return new ItemDirectoryLayoutBinding((ConstraintLayout) rootView, barrier, clContent,
                    clItem, ivFinish, ivLock, ivUsed, tvContent, tvPage, tvSubUnit, tvUnit);
        }
        // id holds the first id that was not found. getResourceName gives its readable name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
