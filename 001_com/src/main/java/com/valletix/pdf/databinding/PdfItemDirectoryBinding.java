/*
 * Wraps one inflated directory-item layout and gives typed access to its root and six child views.
 * Either inflate method inflates the layout and passes the root to bind. bind looks up each child
 * by id and builds the binding only when every one is found; otherwise it throws and names the
 * first id that came up empty. The fields are final and set once in the private constructor, so a
 * binding keeps the views found at bind time.
 */
package com.valletix.pdf.databinding;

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

import com.valletix.pdf.R;

/**
 * 每个目录item布局
 */
public final class PdfItemDirectoryBinding implements ViewBinding {
    /**
     * Same object as clItem: bind passes the cast root for both, and getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clItem;
    @NonNull
    public final ImageView ivLock;
    @NonNull
    public final ImageView ivUnitIcon;
    @NonNull
    public final ImageView ivUsed;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvPage;
    @NonNull
    public final View viewBg;

    private PdfItemDirectoryBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clItem,
                                    @NonNull ImageView ivLock, @NonNull ImageView ivUnitIcon, @NonNull ImageView ivUsed,
                                    @NonNull TextView tvContent, @NonNull TextView tvPage, @NonNull View viewBg) {
        this.rootView = rootView;
        this.clItem = clItem;
        this.ivLock = ivLock;
        this.ivUnitIcon = ivUnitIcon;
        this.ivUsed = ivUsed;
        this.tvContent = tvContent;
        this.tvPage = tvPage;
        this.viewBg = viewBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent and no attach, the caller has to place the returned root in a container
     * itself.
     */
    @NonNull
    public static PdfItemDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdfItemDirectoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Always inflates unattached and adds the view afterwards, so bind receives the layout
        // root itself. With attachToParent true and a null parent, addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.pdf_item_directory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdfItemDirectoryBinding bind(@NonNull View rootView) {
        // Leaving the block means the view with the current id is missing.
        int id;
        missingId: {
            // The root itself serves as clItem; a root of any other type fails here with a
            // ClassCastException before any child lookup.
            ConstraintLayout clItem = (ConstraintLayout) rootView;

            // Ids are checked in this order, so when several are absent the error names the first
            // of them.
            id = R.id.iv_lock;
            ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLock == null) {
                break missingId;
            }

            id = R.id.iv_unit_icon;
            ImageView ivUnitIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivUnitIcon == null) {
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

            id = R.id.view_bg;
            View viewBg = ViewBindings.findChildViewById(rootView, id);
            if (viewBg == null) {
                break missingId;
            }

            return new PdfItemDirectoryBinding(
                    (ConstraintLayout) rootView, clItem, ivLock, ivUnitIcon, ivUsed, tvContent, tvPage, viewBg);
        }
        // getResourceName gives the full package:type/entry name of the id, so the message points
        // at the exact layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
