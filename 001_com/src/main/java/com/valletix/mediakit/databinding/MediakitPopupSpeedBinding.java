/*
 * Binds the speed popup layout, whose only required child is a RecyclerView, and exposes that
 * child together with the root. inflate builds the view tree and hands its root to bind. bind
 * checks that the child exists before it constructs the binding. Callers that already hold an
 * inflated view can call bind directly and skip inflation.
 */
package com.valletix.mediakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.mediakit.R;

public final class MediakitPopupSpeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView speedRecyclerView;

  private MediakitPopupSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView speedRecyclerView) {
    this.rootView = rootView;
    this.speedRecyclerView = speedRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediakitPopupSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root comes back detached and without
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediakitPopupSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value the layout root; the optional addView afterwards
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mediakit_popup_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediakitPopupSpeedBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below, reporting the last looked-up id.
    int id;
    missingId: {
      id = R.id.speed_recycler_view;
      // A null result means no view beneath rootView carries this id, and the break below routes
      // to the error path.
      RecyclerView speedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (speedRecyclerView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; otherwise this cast throws ClassCastException.
      return new MediakitPopupSpeedBinding((ConstraintLayout) rootView, speedRecyclerView);
    }
    // The id name is resolved only on failure, so a successful bind never touches the resource
    // table for names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
