/*
 * Binds the component_exercise layout: a ConstraintLayout root holding eleven required children (a
 * nested ConstraintLayout, seven FrameLayouts, a TextView, a Spinner and a LinearLayout), each
 * exposed as a final field. Instances come only from inflate or bind. Binding looks the children
 * up in a fixed order and stops at the first absent id with an exception naming it, so it never
 * builds a partly bound object.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

public final class ComponentExerciseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout looked up by id beneath the root, separately from rootView.
   */
  @NonNull
  public final ConstraintLayout clExerciseRoot;

  @NonNull
  public final FrameLayout flAnswer;

  @NonNull
  public final FrameLayout flExercise;

  @NonNull
  public final FrameLayout flKehou;

  @NonNull
  public final FrameLayout flPkResult;

  @NonNull
  public final FrameLayout flRank;

  @NonNull
  public final FrameLayout flV1Interrupt;

  @NonNull
  public final FrameLayout flV21Eval;

  @NonNull
  public final TextView ivV2TimeTitle;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final LinearLayout spinnerContainer;

  /**
   * Private; it only stores views that bind has already found to be non-null.
   */
  private ComponentExerciseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clExerciseRoot, @NonNull FrameLayout flAnswer,
      @NonNull FrameLayout flExercise, @NonNull FrameLayout flKehou,
      @NonNull FrameLayout flPkResult, @NonNull FrameLayout flRank,
      @NonNull FrameLayout flV1Interrupt, @NonNull FrameLayout flV21Eval,
      @NonNull TextView ivV2TimeTitle, @NonNull Spinner spinner,
      @NonNull LinearLayout spinnerContainer) {
    this.rootView = rootView;
    this.clExerciseRoot = clExerciseRoot;
    this.flAnswer = flAnswer;
    this.flExercise = flExercise;
    this.flKehou = flKehou;
    this.flPkResult = flPkResult;
    this.flRank = flRank;
    this.flV1Interrupt = flV1Interrupt;
    this.flV21Eval = flV21Eval;
    this.ivV2TimeTitle = ivV2TimeTitle;
    this.spinner = spinner;
    this.spinnerContainer = spinnerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and attaches afterwards, so bind receives the layout root
    // rather than the parent; a true attachToParent with a null parent throws in addView.
    View root = inflater.inflate(R.layout.component_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentExerciseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block acts as a single exit: every failed lookup breaks out with id still naming
    // that view, and only full success returns.
    missingId: {
      // Lookups run in this order; if two views are missing, e.g. fl_rank and spinner, the error
      // names fl_rank because it is checked first.
      id = R.id.cl_exercise_root;
      ConstraintLayout clExerciseRoot = ViewBindings.findChildViewById(rootView, id);
      if (clExerciseRoot == null) {
        break missingId;
      }

      id = R.id.fl_answer;
      FrameLayout flAnswer = ViewBindings.findChildViewById(rootView, id);
      if (flAnswer == null) {
        break missingId;
      }

      id = R.id.fl_exercise;
      FrameLayout flExercise = ViewBindings.findChildViewById(rootView, id);
      if (flExercise == null) {
        break missingId;
      }

      id = R.id.fl_kehou;
      FrameLayout flKehou = ViewBindings.findChildViewById(rootView, id);
      if (flKehou == null) {
        break missingId;
      }

      id = R.id.fl_pk_result;
      FrameLayout flPkResult = ViewBindings.findChildViewById(rootView, id);
      if (flPkResult == null) {
        break missingId;
      }

      id = R.id.fl_rank;
      FrameLayout flRank = ViewBindings.findChildViewById(rootView, id);
      if (flRank == null) {
        break missingId;
      }

      id = R.id.fl_v1_interrupt;
      FrameLayout flV1Interrupt = ViewBindings.findChildViewById(rootView, id);
      if (flV1Interrupt == null) {
        break missingId;
      }

      id = R.id.fl_v21_eval;
      FrameLayout flV21Eval = ViewBindings.findChildViewById(rootView, id);
      if (flV21Eval == null) {
        break missingId;
      }

      id = R.id.iv_v2_time_title;
      TextView ivV2TimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivV2TimeTitle == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinner_container;
      LinearLayout spinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerContainer == null) {
        break missingId;
      }

      // All eleven lookups succeeded; the root cast fails with ClassCastException if the layout's
      // root is not a ConstraintLayout.
      return new ComponentExerciseBinding((ConstraintLayout) rootView, clExerciseRoot, flAnswer,
          flExercise, flKehou, flPkResult, flRank, flV1Interrupt, flV21Eval, ivV2TimeTitle, spinner,
          spinnerContainer);
    }
    // Resolves the numeric id to its package:type/name string so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException, so callers are not forced to
    // handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
