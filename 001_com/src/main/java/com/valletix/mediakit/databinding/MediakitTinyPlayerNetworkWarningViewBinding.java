/*
 * Binds the tiny player's network-warning layout: a continue button typed as a ShapeTextView from
 * the hjq shape library, plus two tip texts, under a ConstraintLayout root. inflate creates the
 * views and calls bind. bind looks up the three ids in order and throws on the first absence. A
 * successful call returns a binding in which all three children are set.
 */
package com.valletix.mediakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.valletix.mediakit.R;

public final class MediakitTinyPlayerNetworkWarningViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as ShapeTextView, so the layout must place that class, or a subclass, at tv_continue.
   */
  @NonNull
  public final ShapeTextView tvContinue;

  @NonNull
  public final TextView tvNetworkTips;

  @NonNull
  public final TextView tvVideoSizeTips;

  private MediakitTinyPlayerNetworkWarningViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView tvContinue, @NonNull TextView tvNetworkTips,
      @NonNull TextView tvVideoSizeTips) {
    this.rootView = rootView;
    this.tvContinue = tvContinue;
    this.tvNetworkTips = tvNetworkTips;
    this.tvVideoSizeTips = tvVideoSizeTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediakitTinyPlayerNetworkWarningViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attach flag, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediakitTinyPlayerNetworkWarningViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.mediakit_tiny_player_network_warning_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediakitTinyPlayerNetworkWarningViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below, reporting the last looked-up id.
    int id;
    missingId: {
      id = R.id.tv_continue;
      // findChildViewById is generic and unchecked, so a plain TextView at this id would throw
      // ClassCastException at this assignment, not return null.
      ShapeTextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_network_tips;
      TextView tvNetworkTips = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkTips == null) {
        break missingId;
      }

      // Checked last, so when tv_network_tips is also missing, that earlier id is the one named in
      // the error.
      id = R.id.tv_video_size_tips;
      TextView tvVideoSizeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoSizeTips == null) {
        break missingId;
      }

      // The root cast comes after all three lookups, so a wrong root type surfaces only when every
      // child exists.
      return new MediakitTinyPlayerNetworkWarningViewBinding((ConstraintLayout) rootView,
          tvContinue, tvNetworkTips, tvVideoSizeTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
