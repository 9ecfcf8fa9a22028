/*
 * Binds the ai_player_layout_fragment layout, exposing its FrameLayout root twice, as rootView and
 * as mainLayout, along with a VideoView player and a timer TextView found by id. Instances come
 * through inflate or bind, and a missing child aborts binding with an exception naming it.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.jalrorix.exoplayer.video.base.VideoView;

public final class AiPlayerLayoutFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final VideoView player;

  @NonNull
  public final TextView timerText;

  private AiPlayerLayoutFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mainLayout, @NonNull VideoView player, @NonNull TextView timerText) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.player = player;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiPlayerLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiPlayerLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then attaches manually if asked; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.ai_player_layout_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiPlayerLayoutFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // mainLayout is the root itself, so it needs no lookup and cannot be missing; a root that is
      // not a FrameLayout throws ClassCastException here, before any id check.
      FrameLayout mainLayout = (FrameLayout) rootView;

      // id is set before each lookup so the failure path can report which view was absent.
      id = R.id.player;
      VideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      return new AiPlayerLayoutFragmentBinding((FrameLayout) rootView, mainLayout, player,
          timerText);
    }
    // Example: with timer_text absent, id holds R.id.timer_text and the message includes its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
