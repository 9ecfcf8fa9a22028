/*
 * Binds the activity_aiclass layout: it inflates or accepts a root view, looks up eight required
 * child views by id and exposes them as final fields. Callers get an instance only through inflate
 * or bind, since the constructor is private. Any missing view aborts binding with an exception
 * naming its id.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

public final class ActivityAiclassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout answerContainer;

  /**
   * A ViewStub placeholder; this binding does not inflate its layout.
   */
  @NonNull
  public final ViewStub fenZuVs;

  @NonNull
  public final FrameLayout flPkResult;

  @NonNull
  public final FrameLayout fullscreenFrame;

  @NonNull
  public final TextView ivV2TimeTitle;

  @NonNull
  public final FrameLayout liveFrame;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final FrameLayout videoFrame;

  private ActivityAiclassBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout answerContainer, @NonNull ViewStub fenZuVs,
      @NonNull FrameLayout flPkResult, @NonNull FrameLayout fullscreenFrame,
      @NonNull TextView ivV2TimeTitle, @NonNull FrameLayout liveFrame, @NonNull Spinner spinner,
      @NonNull FrameLayout videoFrame) {
    this.rootView = rootView;
    this.answerContainer = answerContainer;
    this.fenZuVs = fenZuVs;
    this.flPkResult = flPkResult;
    this.fullscreenFrame = fullscreenFrame;
    this.ivV2TimeTitle = ivV2TimeTitle;
    this.liveFrame = liveFrame;
    this.spinner = spinner;
    this.videoFrame = videoFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiclassBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that creates a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiclassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so the root is added by addView below and
    // the binding wraps the layout root itself; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_aiclass, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiclassBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id first, so breaking out of this labeled block leaves id naming the
    // first missing view.
    missingId: {
      id = R.id.answer_container;
      // findChildViewById searches below rootView and returns null when no view has the id.
      FrameLayout answerContainer = ViewBindings.findChildViewById(rootView, id);
      if (answerContainer == null) {
        break missingId;
      }

      id = R.id.fen_zu_vs;
      ViewStub fenZuVs = ViewBindings.findChildViewById(rootView, id);
      if (fenZuVs == null) {
        break missingId;
      }

      id = R.id.fl_pk_result;
      FrameLayout flPkResult = ViewBindings.findChildViewById(rootView, id);
      if (flPkResult == null) {
        break missingId;
      }

      id = R.id.fullscreen_frame;
      FrameLayout fullscreenFrame = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenFrame == null) {
        break missingId;
      }

      id = R.id.iv_v2_time_title;
      TextView ivV2TimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivV2TimeTitle == null) {
        break missingId;
      }

      id = R.id.live_frame;
      FrameLayout liveFrame = ViewBindings.findChildViewById(rootView, id);
      if (liveFrame == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.video_frame;
      FrameLayout videoFrame = ViewBindings.findChildViewById(rootView, id);
      if (videoFrame == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityAiclassBinding((ConstraintLayout) rootView, answerContainer, fenZuVs,
          flPkResult, fullscreenFrame, ivV2TimeTitle, liveFrame, spinner, videoFrame);
    }
    // Example: if live_frame is absent, id still holds R.id.live_frame and the message shows its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
