/*
 * Gives typed access to the views of the sentence-splitting component layout. inflate builds the
 * tree from pdp_layout_sentence_splitting_component, optionally adds it to a parent, then passes
 * the root to bind. bind looks up eleven descendant views by id and stores them in final fields
 * alongside the root. Callers keep the returned object and reach the views through those fields or
 * getRoot. bind throws on the first required view it cannot find, so an instance never has a null
 * view field.
 */
package com.renvatec.sdk.componentui.databinding;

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

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutSentenceSplittingComponentBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot; it is the very view handed to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View bottomFunctionBg;

    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final ImageView imgPlayMode;

    @NonNull
    public final ImageView imgPlayState;

    @NonNull
    public final ImageView imgQuite;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvClose;

    @NonNull
    public final TextView tvPlayMode;

    @NonNull
    public final TextView tvPlayState;

    @NonNull
    public final TextView tvQuite;

    /**
     * Private so that instances come only from bind, after every required view has been found; it
     * only stores its arguments.
     */
    private PdpLayoutSentenceSplittingComponentBinding(@NonNull ConstraintLayout rootView,
            @NonNull View bottomFunctionBg, @NonNull ConstraintLayout clContent, @NonNull ImageView imgClose,
            @NonNull ImageView imgPlayMode, @NonNull ImageView imgPlayState, @NonNull ImageView imgQuite,
            @NonNull RecyclerView recyclerView, @NonNull TextView tvClose, @NonNull TextView tvPlayMode,
            @NonNull TextView tvPlayState, @NonNull TextView tvQuite) {
        this.rootView = rootView;
        this.bottomFunctionBg = bottomFunctionBg;
        this.clContent = clContent;
        this.imgClose = imgClose;
        this.imgPlayMode = imgPlayMode;
        this.imgPlayState = imgPlayState;
        this.imgQuite = imgQuite;
        this.recyclerView = recyclerView;
        this.tvClose = tvClose;
        this.tvPlayMode = tvPlayMode;
        this.tvPlayState = tvPlayState;
        this.tvQuite = tvQuite;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpLayoutSentenceSplittingComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root receives no layout params from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutSentenceSplittingComponentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout root rather than
        // the parent. The parent is still passed so the root's layout params are built for it.
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.pdp_layout_sentence_splitting_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutSentenceSplittingComponentBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; a break leaves it at the id that failed, and the
        // code after the labeled block reports that id.
        int id;
        missingId: {
            id = R.id.bottom_function_bg;
            // findChildViewById searches the root's descendants. Lookups run in this fixed order,
            // so with both img_close and tv_quite absent the exception names img_close.
            View bottomFunctionBg = ViewBindings.findChildViewById(rootView, id);
            if (bottomFunctionBg == null) {
                break missingId;
            }

            id = R.id.cl_content;
            ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
            if (clContent == null) {
                break missingId;
            }

            id = R.id.img_close;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.img_play_mode;
            ImageView imgPlayMode = ViewBindings.findChildViewById(rootView, id);
            if (imgPlayMode == null) {
                break missingId;
            }

            id = R.id.img_play_state;
            ImageView imgPlayState = ViewBindings.findChildViewById(rootView, id);
            if (imgPlayState == null) {
                break missingId;
            }

            id = R.id.img_quite;
            ImageView imgQuite = ViewBindings.findChildViewById(rootView, id);
            if (imgQuite == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_close;
            TextView tvClose = ViewBindings.findChildViewById(rootView, id);
            if (tvClose == null) {
                break missingId;
            }

            id = R.id.tv_play_mode;
            TextView tvPlayMode = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayMode == null) {
                break missingId;
            }

            id = R.id.tv_play_state;
            TextView tvPlayState = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayState == null) {
                break missingId;
            }

            id = R.id.tv_quite;
            TextView tvQuite = ViewBindings.findChildViewById(rootView, id);
            if (tvQuite == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded. The cast requires the layout's root
            // element to be a ConstraintLayout; otherwise a ClassCastException is thrown instead
            // of the missing-view exception.
            return new PdpLayoutSentenceSplittingComponentBinding((ConstraintLayout) rootView, bottomFunctionBg,
                    clContent, imgClose, imgPlayMode, imgPlayState, imgQuite, recyclerView, tvClose, tvPlayMode,
                    tvPlayState, tvQuite);
        }
        // Reached only through a break; getResourceName turns the failed id into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
