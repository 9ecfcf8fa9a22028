/*
 * Binds the activity_media_player layout, a ConstraintLayout root, to its two child views: a
 * FrameLayout container and a TinyPlayerView. Either inflate overload leads to bind, which looks
 * up both IDs in order before calling the private constructor. The first ID not found ends the
 * lookups, and bind then throws a NullPointerException naming it.
 */
package com.valletix.playlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.media.ui.TinyPlayerView;
import com.valletix.playlist.R;

public final class ActivityMediaPlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TinyPlayerView playerView;

    /**
     * Only bind calls this, after both lookups have succeeded.
     */
    private ActivityMediaPlayerBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout container, @NonNull TinyPlayerView playerView) {
        this.rootView = rootView;
        this.container = container;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach, so it returns the inflated root; a true
        // attachToParent then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_media_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMediaPlayerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id keeps the ID of the step that broke out, so the code after the block can name it.
        missingId: {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.player_view;
            TinyPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast even when both children were
            // found.
            return new ActivityMediaPlayerBinding((ConstraintLayout) rootView, container,
                    playerView);
        }
        // Converts the failed ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
