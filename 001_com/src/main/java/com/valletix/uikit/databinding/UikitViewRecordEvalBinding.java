/*
 * Binds the recording-evaluation layout under a ConstraintLayout root: a record image, two Lottie
 * animation views, a wave-recording view and a tip text. The inflate overloads produce the root
 * and hand it to bind. bind checks all five ids in field order and calls the private constructor
 * only when every one is found. It throws on the first missing id, so a returned binding has no
 * null fields.
 */
package com.valletix.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valletix.uikit.R;
import com.valletix.uikit.widget.progress.WaveRecordingView;

public final class UikitViewRecordEvalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivRecord;

  /**
   * This and lottieRecordRight are separate LottieAnimationView instances, so each animation is
   * started and stopped on its own.
   */
  @NonNull
  public final LottieAnimationView lottieRecordLeft;

  @NonNull
  public final LottieAnimationView lottieRecordRight;

  /**
   * A project view type; the binding only stores it and calls nothing on it.
   */
  @NonNull
  public final WaveRecordingView recordWave;

  @NonNull
  public final TextView tvTip;

  private UikitViewRecordEvalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivRecord, @NonNull LottieAnimationView lottieRecordLeft,
      @NonNull LottieAnimationView lottieRecordRight, @NonNull WaveRecordingView recordWave,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ivRecord = ivRecord;
    this.lottieRecordLeft = lottieRecordLeft;
    this.lottieRecordRight = lottieRecordRight;
    this.recordWave = recordWave;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitViewRecordEvalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitViewRecordEvalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the result is the layout root; parent, when given, only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.uikit_view_record_eval, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitViewRecordEvalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order. A layout missing both lottie_record_right and tv_tip reports
      // lottie_record_right, the earlier of the two.
      id = R.id.iv_record;
      AppCompatImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.lottie_record_left;
      LottieAnimationView lottieRecordLeft = ViewBindings.findChildViewById(rootView, id);
      if (lottieRecordLeft == null) {
        break missingId;
      }

      id = R.id.lottie_record_right;
      LottieAnimationView lottieRecordRight = ViewBindings.findChildViewById(rootView, id);
      if (lottieRecordRight == null) {
        break missingId;
      }

      // The wave view is found by id like any other child; its exact type must match the layout or
      // the assignment fails.
      id = R.id.record_wave;
      WaveRecordingView recordWave = ViewBindings.findChildViewById(rootView, id);
      if (recordWave == null) {
        break missingId;
      }

      // Checked last, so a message naming tv_tip means the four earlier children were found.
      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new UikitViewRecordEvalBinding((ConstraintLayout) rootView, ivRecord,
          lottieRecordLeft, lottieRecordRight, recordWave, tvTip);
    }
    // Reached only by a break. The message carries the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
