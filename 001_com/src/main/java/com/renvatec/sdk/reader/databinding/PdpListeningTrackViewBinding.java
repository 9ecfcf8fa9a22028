/*
 * Binds pdp_listening_track_view and exposes its ConstraintLayout root, two ImageViews and a
 * RoundRectView as fields. Every path creates an instance through bind, which looks up the three
 * children in order. It returns only when each one exists; otherwise it throws with the name of
 * the first missing id.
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

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.jaldezo.shapes.RoundRectView;

public final class PdpListeningTrackViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCorrect;

  @NonNull
  public final ImageView ivTrack;

  @NonNull
  public final RoundRectView viewTrack;

  /**
   * Private, with bind as its only caller, which passes only views already checked to be non-null.
   */
  private PdpListeningTrackViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCorrect, @NonNull ImageView ivTrack, @NonNull RoundRectView viewTrack) {
    this.rootView = rootView;
    this.ivCorrect = ivCorrect;
    this.ivTrack = ivTrack;
    this.viewTrack = viewTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpListeningTrackViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root's layout_ attributes unapplied until some container adds the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpListeningTrackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below does the attaching instead of the inflater, so the result is the new root. If
    // attachToParent is true and the parent is null, addView throws.
    View root = inflater.inflate(R.layout.pdp_listening_track_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpListeningTrackViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The id here is ivCorrect, in camel case, while the ids after it use snake case. Renaming
      // it in the layout means this lookup must change too, or bind throws at this first step.
      id = R.id.ivCorrect;
      ImageView ivCorrect = ViewBindings.findChildViewById(rootView, id);
      if (ivCorrect == null) {
        break missingId;
      }

      id = R.id.iv_track;
      ImageView ivTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivTrack == null) {
        break missingId;
      }

      id = R.id.view_track;
      RoundRectView viewTrack = ViewBindings.findChildViewById(rootView, id);
      if (viewTrack == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new PdpListeningTrackViewBinding((ConstraintLayout) rootView, ivCorrect, ivTrack,
          viewTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
