/*
 * Binds the tiny player's preparing layout, which needs just a ProgressBar under a
 * ConstraintLayout root. inflate creates the tree and passes its root to bind. bind verifies the
 * progress bar and either builds the binding or throws, naming the id.
 */
package com.valletix.mediakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.mediakit.R;

public final class MediakitTinyPlayerPrepareViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  private MediakitTinyPlayerPrepareViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediakitTinyPlayerPrepareViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; layout parameters from a parent are applied only if the caller later adds
    // the root to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediakitTinyPlayerPrepareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below so that the layout root, not parent, is what
    // bind receives; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mediakit_tiny_player_prepare_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediakitTinyPlayerPrepareViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below, reporting the last looked-up id.
    int id;
    missingId: {
      // This id is spelled progressBar in camel case, unlike the snake-case ids elsewhere, so the
      // binding must keep that exact name to match R.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after the lookup succeeds, so a wrong root type throws
      // ClassCastException rather than the missing-view message.
      return new MediakitTinyPlayerPrepareViewBinding((ConstraintLayout) rootView, progressBar);
    }
    // Reached only by the break, with id still holding progressBar, which resolves to a qualified
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
