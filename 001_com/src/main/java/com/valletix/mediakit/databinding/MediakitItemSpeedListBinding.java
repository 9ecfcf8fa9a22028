/*
 * Binds the speed-list item layout: it inflates the layout resource, finds its one play-speed text
 * view, and keeps that view alongside the root. Both inflate overloads end in bind, so bind is the
 * single place where the layout's shape is checked and where a mismatch becomes an exception.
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

public final class MediakitItemSpeedListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPlaySpeed;

  private MediakitItemSpeedListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvPlaySpeed) {
    this.rootView = rootView;
    this.tvPlaySpeed = tvPlaySpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediakitItemSpeedListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to derive layout parameters from, so the
    // returned root carries none until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediakitItemSpeedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root itself rather than the parent, which
    // is what bind expects; when attachToParent is true, parent must be non-null because it is
    // added to directly.
    View root = inflater.inflate(R.layout.mediakit_item_speed_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediakitItemSpeedListBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below, reporting the last looked-up id.
    int id;
    missingId: {
      id = R.id.tv_play_speed;
      TextView tvPlaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySpeed == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new MediakitItemSpeedListBinding((ConstraintLayout) rootView, tvPlaySpeed);
    }
    // getResourceName gives a qualified name of the form package:id/tv_play_speed, which becomes
    // the end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
