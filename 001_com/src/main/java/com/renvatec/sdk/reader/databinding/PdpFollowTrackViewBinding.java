/*
 * Wraps the pdp_follow_track_view layout: a ConstraintLayout root holding an ImageView, a plain
 * View under track_shadow, and a RoundRectView. inflate creates the root and hands it to bind,
 * which finds the three children by ID in order and returns the binding only if all exist,
 * otherwise throwing a NullPointerException that names the first missing resource.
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

public final class PdpFollowTrackViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTrack;

  /**
   * Held as a bare View, so only View members are available on it without a cast.
   */
  @NonNull
  public final View trackShadow;

  @NonNull
  public final RoundRectView viewTrack;

  private PdpFollowTrackViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTrack,
      @NonNull View trackShadow, @NonNull RoundRectView viewTrack) {
    this.rootView = rootView;
    this.ivTrack = ivTrack;
    this.trackShadow = trackShadow;
    this.viewTrack = viewTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpFollowTrackViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpFollowTrackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pdp_follow_track_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpFollowTrackViewBinding bind(@NonNull View rootView) {
    int id;
    // Order is iv_track, track_shadow, view_track; e.g. if only view_track is absent, both earlier
    // lookups run and the error names view_track.
    missingId: {
      id = R.id.iv_track;
      ImageView ivTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivTrack == null) {
        break missingId;
      }

      id = R.id.track_shadow;
      View trackShadow = ViewBindings.findChildViewById(rootView, id);
      if (trackShadow == null) {
        break missingId;
      }

      id = R.id.view_track;
      RoundRectView viewTrack = ViewBindings.findChildViewById(rootView, id);
      if (viewTrack == null) {
        break missingId;
      }

      // The root cast expects a ConstraintLayout and throws ClassCastException for any other root.
      return new PdpFollowTrackViewBinding((ConstraintLayout) rootView, ivTrack, trackShadow,
          viewTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
