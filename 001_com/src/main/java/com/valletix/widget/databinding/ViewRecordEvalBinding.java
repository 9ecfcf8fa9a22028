/*
 * Binds a ConstraintLayout-rooted layout from R.layout.view_record_eval. inflate builds the root
 * and attaches it when asked. bind resolves five children by id: an image, two Lottie animation
 * views, a WaveRecordingView and a tip text. It fails on the first one absent, so holding a
 * binding confirms all five exist and callers can use the fields without null checks.
 */
package com.valletix.widget.databinding;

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
import com.valletix.widget.R;
import com.valletix.widget.progress.WaveRecordingView;

public final class ViewRecordEvalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivRecord;

  /**
   * The left and right Lottie views share a type, so only their ids tell them apart; swapping the
   * ids in the layout would swap these fields silently.
   */
  @NonNull
  public final LottieAnimationView lottieRecordLeft;

  @NonNull
  public final LottieAnimationView lottieRecordRight;

  @NonNull
  public final WaveRecordingView recordWave;

  @NonNull
  public final TextView tvTip;

  private ViewRecordEvalBinding(@NonNull ConstraintLayout rootView,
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
  public static ViewRecordEvalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecordEvalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than parent, which bind
    // needs. When attachToParent is true, the root is added afterward, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.view_record_eval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecordEvalBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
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

      id = R.id.record_wave;
      WaveRecordingView recordWave = ViewBindings.findChildViewById(rootView, id);
      if (recordWave == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException before the
      // binding is built.
      return new ViewRecordEvalBinding((ConstraintLayout) rootView, ivRecord, lottieRecordLeft,
          lottieRecordRight, recordWave, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
