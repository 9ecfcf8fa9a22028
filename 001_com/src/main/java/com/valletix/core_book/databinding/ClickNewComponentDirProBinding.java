/*
 * Binds the click_new_component_dir_pro layout's views to typed fields, so callers get each child
 * without their own id lookups. Both inflate overloads build the view tree and pass it to bind.
 * bind checks each required child id in a fixed order and builds the instance only when every one
 * is found. Otherwise it throws, naming the first id that was not found. The root is also exposed
 * as clRoot, so clRoot and getRoot return the same ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.core_book.R;

public final class ClickNewComponentDirProBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clDir;

    /**
     * Same object as rootView. bind casts the root itself instead of searching for it, because
     * findChildViewById only looks through the root's descendants and never matches the root.
     */
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView rvDirectory;

    @NonNull
    public final TextView tvDir;

    @NonNull
    public final View viewShadow;

    private ClickNewComponentDirProBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clDir, @NonNull ConstraintLayout clRoot,
            @NonNull ImageView ivClose, @NonNull RecyclerView rvDirectory, @NonNull TextView tvDir,
            @NonNull View viewShadow) {
        this.rootView = rootView;
        this.clDir = clDir;
        this.clRoot = clRoot;
        this.ivClose = ivClose;
        this.rvDirectory = rvDirectory;
        this.tvDir = tvDir;
        this.viewShadow = viewShadow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout_* attributes on the XML root are not resolved against
     * any container.
     */
    @NonNull
    public static ClickNewComponentDirProBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClickNewComponentDirProBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and then adds the view by hand. parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.click_new_component_dir_pro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClickNewComponentDirProBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the error below with its id.
        int id;
        missingId: {
            id = R.id.cl_dir;
            ConstraintLayout clDir = ViewBindings.findChildViewById(rootView, id);
            if (clDir == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException before
            // iv_close and the later ids are checked.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.rv_directory;
            RecyclerView rvDirectory = ViewBindings.findChildViewById(rootView, id);
            if (rvDirectory == null) {
                break missingId;
            }

            id = R.id.tv_dir;
            TextView tvDir = ViewBindings.findChildViewById(rootView, id);
            if (tvDir == null) {
                break missingId;
            }

            id = R.id.view_shadow;
            View viewShadow = ViewBindings.findChildViewById(rootView, id);
            if (viewShadow == null) {
                break missingId;
            }

            return new ClickNewComponentDirProBinding((ConstraintLayout) rootView, clDir, clRoot,
                    ivClose, rvDirectory, tvDir, viewShadow);
        }
        // id still holds the last id tried, so the message names the exact child that was not
        // found, in package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
