/*
 * Binds the pdp_track_view layout's three required children, an ImageView, a TranslationView and a
 * nested ConstraintLayout, to typed fields. inflate builds the layout, attaches it to a parent if
 * asked, and hands the root to bind. bind finds each child by id in order, and it either
 * constructs the binding or throws an exception that names the first absent id.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.reader.translation.TranslationView;
import com.renvatec.sdk.sdk_rj.R;

public final class PdpTrackViewBinding implements ViewBinding {
    /**
     * getRoot returns this view. bind casts the given view to ConstraintLayout, so the layout's
     * top element must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivTrack;

    @NonNull
    public final TranslationView translationView;

    /**
     * This is a separate view from rootView, because bind finds it among the root's children.
     */
    @NonNull
    public final ConstraintLayout viewTrack;

    private PdpTrackViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTrack,
            @NonNull TranslationView translationView, @NonNull ConstraintLayout viewTrack) {
        this.rootView = rootView;
        this.ivTrack = ivTrack;
        this.translationView = translationView;
        this.viewTrack = viewTrack;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpTrackViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpTrackViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here, and attaching happens in the next step.
        View root = inflater.inflate(R.layout.pdp_track_view, parent, false);
        // When attachToParent is true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpTrackViewBinding bind(@NonNull View rootView) {
        // id tracks the current lookup, so the error message reports the first child that was not
        // found.
        int id;
        missingId:
        {
            id = R.id.iv_track;
            ImageView ivTrack = ViewBindings.findChildViewById(rootView, id);
            if (ivTrack == null) {
                break missingId;
            }

            id = R.id.translation_view;
            TranslationView translationView = ViewBindings.findChildViewById(rootView, id);
            if (translationView == null) {
                break missingId;
            }

            id = R.id.view_track;
            ConstraintLayout viewTrack = ViewBindings.findChildViewById(rootView, id);
            if (viewTrack == null) {
                break missingId;
            }

            // The cast fails with a ClassCastException if the root is not a ConstraintLayout.
            return new PdpTrackViewBinding((ConstraintLayout) rootView, ivTrack, translationView,
                    viewTrack);
        }
        // Example: if iv_track is found but translation_view is not, id still holds
        // R.id.translation_view, and that resource's full name is added to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
