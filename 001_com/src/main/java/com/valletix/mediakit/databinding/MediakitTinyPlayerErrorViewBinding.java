/*
 * Binds the tiny player's error layout, whose one required child is a retry text view under a
 * ConstraintLayout root. inflate produces the root and passes it to bind. bind confirms that the
 * retry view exists and casts the root. Any mismatch between layout and binding surfaces as an
 * exception from bind.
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

import com.valletix.mediakit.R;

public final class MediakitTinyPlayerErrorViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView statusRetry;

  private MediakitTinyPlayerErrorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView statusRetry) {
    this.rootView = rootView;
    this.statusRetry = statusRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediakitTinyPlayerErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching; the caller owns placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediakitTinyPlayerErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at the inflater so the layout root is returned; the parent is added
    // to afterwards only on request, and it must then be non-null.
    View root = inflater.inflate(R.layout.mediakit_tiny_player_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediakitTinyPlayerErrorViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below, reporting the last looked-up id.
    int id;
    missingId: {
      id = R.id.status_retry;
      // Returns null when no descendant has this id, which leads to the NullPointerException below
      // rather than a binding with an empty field.
      TextView statusRetry = ViewBindings.findChildViewById(rootView, id);
      if (statusRetry == null) {
        break missingId;
      }

      // The root's declared type must be ConstraintLayout; a different root type throws
      // ClassCastException here.
      return new MediakitTinyPlayerErrorViewBinding((ConstraintLayout) rootView, statusRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
