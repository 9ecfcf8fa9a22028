/*
 * Gives typed access to the six views of a ConstraintLayout-rooted layout: two Lottie animation
 * views and four Guidelines. inflate builds the tree and passes its root to bind. bind looks up
 * each child in a fixed order and returns a binding with every field filled, or throws an
 * exception naming the first missing ID. Fields are final and set once, so a binding never mixes
 * views from different trees.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valletix.booknb.R;

public final class LayoutNewClickReciteDigitalFailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are invisible anchors for other views' constraints; holding them here lets callers
   * move them at runtime.
   */
  @NonNull
  public final Guideline hGuide1;

  @NonNull
  public final Guideline hGuide2;

  @NonNull
  public final LottieAnimationView reciteFailAnim;

  @NonNull
  public final LottieAnimationView reciteFailAnim2;

  @NonNull
  public final Guideline vGuide1;

  @NonNull
  public final Guideline vGuide2;

  private LayoutNewClickReciteDigitalFailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline hGuide1, @NonNull Guideline hGuide2,
      @NonNull LottieAnimationView reciteFailAnim, @NonNull LottieAnimationView reciteFailAnim2,
      @NonNull Guideline vGuide1, @NonNull Guideline vGuide2) {
    this.rootView = rootView;
    this.hGuide1 = hGuide1;
    this.hGuide2 = hGuide2;
    this.reciteFailAnim = reciteFailAnim;
    this.reciteFailAnim2 = reciteFailAnim2;
    this.vGuide1 = vGuide1;
    this.vGuide2 = vGuide2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewClickReciteDigitalFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewClickReciteDigitalFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout root and not the parent; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.layout_new_click_recite_digital_fail, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewClickReciteDigitalFailBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order h_guide1, h_guide2, recite_fail_anim, recite_fail_anim2, v_guide1, v_guide2
    // decides which ID the exception names when several are absent.
    missingId: {
      id = R.id.h_guide1;
      Guideline hGuide1 = ViewBindings.findChildViewById(rootView, id);
      if (hGuide1 == null) {
        break missingId;
      }

      id = R.id.h_guide2;
      Guideline hGuide2 = ViewBindings.findChildViewById(rootView, id);
      if (hGuide2 == null) {
        break missingId;
      }

      id = R.id.recite_fail_anim;
      LottieAnimationView reciteFailAnim = ViewBindings.findChildViewById(rootView, id);
      if (reciteFailAnim == null) {
        break missingId;
      }

      id = R.id.recite_fail_anim2;
      LottieAnimationView reciteFailAnim2 = ViewBindings.findChildViewById(rootView, id);
      if (reciteFailAnim2 == null) {
        break missingId;
      }

      id = R.id.v_guide1;
      Guideline vGuide1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuide1 == null) {
        break missingId;
      }

      id = R.id.v_guide2;
      Guideline vGuide2 = ViewBindings.findChildViewById(rootView, id);
      if (vGuide2 == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException for any other root type; here it runs
      // only after all six lookups succeed.
      return new LayoutNewClickReciteDigitalFailBinding((ConstraintLayout) rootView, hGuide1,
          hGuide2, reciteFailAnim, reciteFailAnim2, vGuide1, vGuide2);
    }
    // For example, if only recite_fail_anim2 is missing, id still holds it at this point, so the
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
