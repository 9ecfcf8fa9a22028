/*
 * Binds the layout_wx_judge_answer layout to typed view references. inflate builds the tree and
 * calls bind, which finds the two choice texts, their two result images and four guidelines under
 * the root; the private constructor then stores these with the root ConstraintLayout. If any of
 * the eight children is missing, bind throws instead of returning, so every field of a binding is
 * non-null.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

/**
 * Fields are final and fixed at construction. A new view tree needs a new binding from bind or
 * inflate.
 */
public final class LayoutWxJudgeAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView choice1;

  @NonNull
  public final ImageView choice1Result;

  @NonNull
  public final TextView choice2;

  @NonNull
  public final ImageView choice2Result;

  @NonNull
  public final Guideline hGuideline1;

  @NonNull
  public final Guideline hGuideline2;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  /**
   * Reached only from bind, after every lookup has returned a view.
   */
  private LayoutWxJudgeAnswerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView choice1,
      @NonNull ImageView choice1Result, @NonNull TextView choice2,
      @NonNull ImageView choice2Result, @NonNull Guideline hGuideline1,
      @NonNull Guideline hGuideline2, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline2) {
    this.rootView = rootView;
    this.choice1 = choice1;
    this.choice1Result = choice1Result;
    this.choice2 = choice2;
    this.choice2Result = choice2Result;
    this.hGuideline1 = hGuideline1;
    this.hGuideline2 = hGuideline2;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxJudgeAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params here, because the inflater is never told to attach. If
   * attachToParent is true, parent must not be null, since the root is added to it by addView
   * before binding.
   */
  @NonNull
  public static LayoutWxJudgeAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout's own root rather than parent, and that
    // root is what bind must receive.
    View root = inflater.inflate(R.layout.layout_wx_judge_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root and a ConstraintLayout. The type is checked only by the
   * cast after all lookups succeed, so a wrong root type ends in ClassCastException.
   */
  @NonNull
  public static LayoutWxJudgeAnswerBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the error path can name the view that was not found.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. If both choice1 and choice2 are
      // absent, only choice1 is reported.
      id = R.id.choice1;
      TextView choice1 = ViewBindings.findChildViewById(rootView, id);
      if (choice1 == null) {
        break missingId;
      }

      id = R.id.choice1_result;
      ImageView choice1Result = ViewBindings.findChildViewById(rootView, id);
      if (choice1Result == null) {
        break missingId;
      }

      id = R.id.choice2;
      TextView choice2 = ViewBindings.findChildViewById(rootView, id);
      if (choice2 == null) {
        break missingId;
      }

      id = R.id.choice2_result;
      ImageView choice2Result = ViewBindings.findChildViewById(rootView, id);
      if (choice2Result == null) {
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

      // Reached only when all eight lookups succeeded.
      return new LayoutWxJudgeAnswerBinding((ConstraintLayout) rootView, choice1, choice1Result,
          choice2, choice2Result, hGuideline1, hGuideline2, vGuideline1, vGuideline2);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name of the
    // missing id, or throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
