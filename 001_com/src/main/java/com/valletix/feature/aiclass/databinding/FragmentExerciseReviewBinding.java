/*
 * Gives typed, final references to the views of the fragment_exercise_review layout. Either
 * inflate overload inflates the layout and hands its root to bind, which looks up each required
 * child by id and passes them to the private constructor; bind also works on a tree inflated
 * elsewhere. A missing child makes bind throw rather than return, so every public field is
 * non-null on any instance that exists.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.GestureScrollView;

public final class FragmentExerciseReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout exerciseFrame;

  /**
   * Typed as the module's GestureScrollView, so the view with id exercise_scroll_view must be that
   * class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GestureScrollView exerciseScrollView;

  /**
   * Guidelines draw nothing; they are ConstraintLayout anchors, and moving one (for example with
   * setGuidelinePercent) shifts every view constrained to it.
   */
  @NonNull
  public final Guideline hGuideline1;

  @NonNull
  public final Guideline hGuideline2;

  @NonNull
  public final ImageView indexLeft;

  @NonNull
  public final ImageView indexRight;

  @NonNull
  public final RecyclerView indexScrollView;

  @NonNull
  public final View topBg;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  /**
   * Arguments are positional and several share a type, so a misordered call still compiles but
   * wires the wrong view to a field.
   */
  private FragmentExerciseReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout exerciseFrame, @NonNull GestureScrollView exerciseScrollView,
      @NonNull Guideline hGuideline1, @NonNull Guideline hGuideline2,
      @NonNull ImageView indexLeft, @NonNull ImageView indexRight,
      @NonNull RecyclerView indexScrollView, @NonNull View topBg, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline2) {
    this.rootView = rootView;
    this.exerciseFrame = exerciseFrame;
    this.exerciseScrollView = exerciseScrollView;
    this.hGuideline1 = hGuideline1;
    this.hGuideline2 = hGuideline2;
    this.indexLeft = indexLeft;
    this.indexRight = indexRight;
    this.indexScrollView = indexScrollView;
    this.topBg = topBg;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExerciseReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no parent-derived layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExerciseReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but never attaching here lets parent shape the root's layout params
    // while the addView below stays optional; a true attachToParent with a null parent fails at
    // that addView.
    View root = inflater.inflate(R.layout.fragment_exercise_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExerciseReviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Lookups run in this fixed order and search the root's descendants at any depth; the first
      // absent id ends the search, so later gaps go unreported.
      id = R.id.exercise_frame;
      LinearLayout exerciseFrame = ViewBindings.findChildViewById(rootView, id);
      if (exerciseFrame == null) {
        break missingId;
      }

      id = R.id.exercise_scroll_view;
      GestureScrollView exerciseScrollView = ViewBindings.findChildViewById(rootView, id);
      if (exerciseScrollView == null) {
        break missingId;
      }

      id = R.id.h_guideline1;
      Guideline hGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline1 == null) {
        break missingId;
      }

      id = R.id.h_guideline2;
      Guideline hGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline2 == null) {
        break missingId;
      }

      id = R.id.index_left;
      ImageView indexLeft = ViewBindings.findChildViewById(rootView, id);
      if (indexLeft == null) {
        break missingId;
      }

      id = R.id.index_right;
      ImageView indexRight = ViewBindings.findChildViewById(rootView, id);
      if (indexRight == null) {
        break missingId;
      }

      id = R.id.index_scroll_view;
      RecyclerView indexScrollView = ViewBindings.findChildViewById(rootView, id);
      if (indexScrollView == null) {
        break missingId;
      }

      id = R.id.top_bg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.v_guideline1;
      Guideline vGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline1 == null) {
        break missingId;
      }

      id = R.id.v_guideline2;
      Guideline vGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentExerciseReviewBinding((ConstraintLayout) rootView, exerciseFrame,
          exerciseScrollView, hGuideline1, hGuideline2, indexLeft, indexRight, indexScrollView,
          topBg, vGuideline1, vGuideline2);
    }
    // id still holds the lookup that failed; getResourceName turns it into a name of the form
    // package:id/index_left for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
