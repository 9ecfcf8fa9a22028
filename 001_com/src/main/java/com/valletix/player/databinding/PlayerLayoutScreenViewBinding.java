/*
 * Binds the screen layout, whose RelativeLayout root also serves as starContainer, together with
 * one required ImageView found by id. The inflate overloads inflate
 * R.layout.player_layout_screen_view and delegate to bind. bind throws a NullPointerException
 * naming iv_screen_capture if that child is absent.
 */
package com.valletix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.player.R;

public final class PlayerLayoutScreenViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivScreenCapture;

  @NonNull
  public final RelativeLayout starContainer;

  private PlayerLayoutScreenViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivScreenCapture, @NonNull RelativeLayout starContainer) {
    this.rootView = rootView;
    this.ivScreenCapture = ivScreenCapture;
    this.starContainer = starContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerLayoutScreenViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerLayoutScreenViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_layout_screen_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLayoutScreenViewBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // iv_screen_capture is the only id searched, so it is the only name the missing-view message
    // can carry.
    missingId: {
      id = R.id.iv_screen_capture;
      ImageView ivScreenCapture = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenCapture == null) {
        break missingId;
      }

      // starContainer is the root cast, not a looked-up child, so getRoot() and starContainer
      // return one object. A root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout starContainer = (RelativeLayout) rootView;

      return new PlayerLayoutScreenViewBinding((RelativeLayout) rootView, ivScreenCapture,
          starContainer);
    }
    // getResourceName maps the id to its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
