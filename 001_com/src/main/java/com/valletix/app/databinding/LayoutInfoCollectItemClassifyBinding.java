/*
 * Builds a typed holder for the classify item layout. The inflate methods create the view tree
 * from the layout resource and pass its root to bind. bind looks up the one text view by ID and
 * stores both views in final fields, or throws when that view is absent.
 */
package com.valletix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.app.R;

public final class LayoutInfoCollectItemClassifyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvClassify;

    private LayoutInfoCollectItemClassifyBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvClassify) {
        this.rootView = rootView;
        this.tvClassify = tvClassify;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and false, so the returned view is attached to nothing.
     */
    @NonNull
    public static LayoutInfoCollectItemClassifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInfoCollectItemClassifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false, then adds the view by hand only when asked.
        // Passing true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.layout_info_collect_item_classify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInfoCollectItemClassifyBinding bind(@NonNull View rootView) {
        // Breaks out of the labeled block when a required view is missing.
        int id;
        missingId: {
            id = R.id.tv_classify;
            TextView tvClassify = ViewBindings.findChildViewById(rootView, id);
            if (tvClassify == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new LayoutInfoCollectItemClassifyBinding((ConstraintLayout) rootView, tvClassify);
        }
        // Turns the ID into its resource name, of the form package:id/tv_classify, so the
        // exception names the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
