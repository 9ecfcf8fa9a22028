/*
 * Binds the tiny player's main frame: a FrameLayout root containing an aspect-ratio content frame,
 * a controller placeholder, a custom container and a gesture container. inflate creates the tree
 * and hands its root to bind. bind casts the root into tinyContainer before resolving the four
 * child ids in order. A missing child makes bind throw with the name of the first absent id. The
 * resulting binding exposes the root twice, as getRoot and as tinyContainer.
 */
package com.valletix.mediakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.mediakit.R;
import com.valletix.mediakit.widget.AspectRatioFrameLayout;

public final class MediakitTinyPlayerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same FrameLayout as rootView, taken by cast rather than by lookup, so it never fails as a
   * missing view.
   */
  @NonNull
  public final FrameLayout tinyContainer;

  /**
   * Typed as the library's AspectRatioFrameLayout, so the layout must place that class, or a
   * subclass, at tiny_content_frame.
   */
  @NonNull
  public final AspectRatioFrameLayout tinyContentFrame;

  @NonNull
  public final FrameLayout tinyControllerPlaceholder;

  @NonNull
  public final FrameLayout tinyCustomContainer;

  @NonNull
  public final FrameLayout tinyGestureContainer;

  private MediakitTinyPlayerViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout tinyContainer, @NonNull AspectRatioFrameLayout tinyContentFrame,
      @NonNull FrameLayout tinyControllerPlaceholder,
      @NonNull FrameLayout tinyCustomContainer, @NonNull FrameLayout tinyGestureContainer) {
    this.rootView = rootView;
    this.tinyContainer = tinyContainer;
    this.tinyContentFrame = tinyContentFrame;
    this.tinyControllerPlaceholder = tinyControllerPlaceholder;
    this.tinyCustomContainer = tinyCustomContainer;
    this.tinyGestureContainer = tinyGestureContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediakitTinyPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving placement of the returned root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediakitTinyPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is kept from attaching so it returns the layout root; when attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.mediakit_tiny_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediakitTinyPlayerViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below, reporting the last looked-up id.
    int id;
    missingId: {
      // The cast runs before any id is assigned, which is allowed because it can't break; a
      // non-FrameLayout root throws ClassCastException here before any child lookup.
      FrameLayout tinyContainer = (FrameLayout) rootView;

      // From here the four lookups go in order: if the placeholder and the gesture container are
      // both missing, id holds tiny_controller_placeholder at the break, and only that name is
      // reported.
      id = R.id.tiny_content_frame;
      AspectRatioFrameLayout tinyContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (tinyContentFrame == null) {
        break missingId;
      }

      id = R.id.tiny_controller_placeholder;
      FrameLayout tinyControllerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tinyControllerPlaceholder == null) {
        break missingId;
      }

      id = R.id.tiny_custom_container;
      FrameLayout tinyCustomContainer = ViewBindings.findChildViewById(rootView, id);
      if (tinyCustomContainer == null) {
        break missingId;
      }

      id = R.id.tiny_gesture_container;
      FrameLayout tinyGestureContainer = ViewBindings.findChildViewById(rootView, id);
      if (tinyGestureContainer == null) {
        break missingId;
      }

      // The root is passed both as rootView and as tinyContainer, so the two fields alias one
      // view.
      return new MediakitTinyPlayerViewBinding((FrameLayout) rootView, tinyContainer,
          tinyContentFrame, tinyControllerPlaceholder, tinyCustomContainer, tinyGestureContainer);
    }
    // Each break follows an id assignment, satisfying definite assignment for this read; a lookup
    // added to the block must set id before its break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
