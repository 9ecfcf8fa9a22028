/*
 * Binds the tiny player's completion layout, which needs only a replay image view under its
 * ConstraintLayout root. inflate creates the views and passes the root to bind. bind either
 * returns a binding that holds both views or throws, naming the missing id. No binding is ever
 * built with a null field.
 */
package com.valletix.mediakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.mediakit.R;

public final class MediakitTinyPlayerCompleteViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView statusReplay;

  private MediakitTinyPlayerCompleteViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView statusReplay) {
    this.rootView = rootView;
    this.statusReplay = statusReplay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediakitTinyPlayerCompleteViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the caller must add the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediakitTinyPlayerCompleteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below rather than by the inflater, because with attach set to
    // true the inflater would return parent instead of the layout root.
    View root = inflater.inflate(R.layout.mediakit_tiny_player_complete_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediakitTinyPlayerCompleteViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below, reporting the last looked-up id.
    int id;
    missingId: {
      id = R.id.status_replay;
      // The lookup is generic, so a view with this id but a type other than ImageView fails with
      // ClassCastException at this assignment rather than returning null.
      ImageView statusReplay = ViewBindings.findChildViewById(rootView, id);
      if (statusReplay == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded; the ConstraintLayout cast is unchecked until here.
      return new MediakitTinyPlayerCompleteViewBinding((ConstraintLayout) rootView, statusReplay);
    }
    // Builds a message such as "Missing required view with ID: package:id/status_replay" from the
    // id left in the variable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
