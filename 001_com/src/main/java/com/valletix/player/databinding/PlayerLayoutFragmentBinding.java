/*
 * Binds the player fragment layout, a FrameLayout root holding one VideoView looked up by id. The
 * inflate overloads inflate R.layout.player_layout_fragment and delegate to bind. bind throws a
 * NullPointerException naming the player id if that child is absent.
 */
package com.valletix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.player.R;
import com.jalrorix.exoplayer.video.base.VideoView;

public final class PlayerLayoutFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final VideoView player;

  private PlayerLayoutFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mainLayout,
      @NonNull VideoView player) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.player = player;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_layout_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLayoutFragmentBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      // mainLayout is the root itself rather than a searched child, so it needs no lookup and
      // cannot trigger the missing-id path. A root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout mainLayout = (FrameLayout) rootView;

      // R.id.player is the only id searched, so it is the only name the exception message can
      // report.
      id = R.id.player;
      VideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      // rootView and mainLayout refer to the same FrameLayout, so getRoot() and mainLayout return
      // one object.
      return new PlayerLayoutFragmentBinding((FrameLayout) rootView, mainLayout, player);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
