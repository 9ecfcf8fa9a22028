/*
 * Binds a player control layout made of two included sub-layouts under a ConstraintLayout root.
 * bind finds each include's root view by id and wraps it in that include's own binding class. It
 * stores both nested bindings plus the root, so callers reach the inner views through
 * bottomHeaders and playerController. If an include root is missing, its id is reported and
 * nothing is built.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.player.databinding.PlayerLayoutControlViewBinding;

public final class LayoutPlayerSeekbarControlViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutControlBarHeadersBinding bottomHeaders;

  /**
   * Same object as the private rootView; both are set from the cast root in bind.
   */
  @NonNull
  public final ConstraintLayout clAiclassPlayerSeekbarControl;

  @NonNull
  public final PlayerLayoutControlViewBinding playerController;

  private LayoutPlayerSeekbarControlViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutControlBarHeadersBinding bottomHeaders,
      @NonNull ConstraintLayout clAiclassPlayerSeekbarControl,
      @NonNull PlayerLayoutControlViewBinding playerController) {
    this.rootView = rootView;
    this.bottomHeaders = bottomHeaders;
    this.clAiclassPlayerSeekbarControl = clAiclassPlayerSeekbarControl;
    this.playerController = playerController;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerSeekbarControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerSeekbarControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_player_seekbar_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerSeekbarControlViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.bottom_headers;
      View bottomHeaders = ViewBindings.findChildViewById(rootView, id);
      if (bottomHeaders == null) {
        break missingId;
      }
      // The nested binding is built before player_controller is checked, so this step has already
      // run when a missing player_controller fails. Only the include root's id is checked in this
      // method, not the views inside it.
      LayoutControlBarHeadersBinding bottomHeadersBinding = LayoutControlBarHeadersBinding.bind(bottomHeaders);

      // No id lookup for this field: the root itself is reused, so the root's own id never takes
      // part in the missing-view check.
      ConstraintLayout clAiclassPlayerSeekbarControl = (ConstraintLayout) rootView;

      id = R.id.player_controller;
      View playerController = ViewBindings.findChildViewById(rootView, id);
      if (playerController == null) {
        break missingId;
      }
      PlayerLayoutControlViewBinding playerControllerBinding = PlayerLayoutControlViewBinding.bind(playerController);

      // The root is cast a second time here, yielding the same reference as
      // clAiclassPlayerSeekbarControl.
      return new LayoutPlayerSeekbarControlViewBinding((ConstraintLayout) rootView,
          bottomHeadersBinding, clAiclassPlayerSeekbarControl, playerControllerBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
