/*
 * Binds the layout_wx_judge_answer_new layout to typed view references. inflate builds the tree
 * and calls bind, which finds two choice texts, their two result images and five guidelines,
 * including topGuideLine, under the root. The private constructor stores these with the root
 * ConstraintLayout. If any of the nine children is missing, bind throws instead of returning, so
 * no field of a binding is ever null.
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
 * Fields are final and set once in the constructor. Binding another view tree means getting a new
 * instance from bind or inflate.
 */
public final class LayoutWxJudgeAnswerNewBinding implements ViewBinding {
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
  public final Guideline topGuideLine;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  /**
   * Private, so every instance comes from bind after all nine lookups have succeeded.
   */
  private LayoutWxJudgeAnswerNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView choice1, @NonNull ImageView choice1Result, @NonNull TextView choice2,
      @NonNull ImageView choice2Result, @NonNull Guideline hGuideline1,
      @NonNull Guideline hGuideline2, @NonNull Guideline topGuideLine,
      @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline2) {
    this.rootView = rootView;
    this.choice1 = choice1;
    this.choice1Result = choice1Result;
    this.choice2 = choice2;
    this.choice2Result = choice2Result;
    this.hGuideline1 = hGuideline1;
    this.hGuideline2 = hGuideline2;
    this.topGuideLine = topGuideLine;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxJudgeAnswerNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for the root's layout params during inflation. If attachToParent is true,
   * parent must be non-null, because addView is called on it before bind runs.
   */
  @NonNull
  public static LayoutWxJudgeAnswerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of parent, which is
    // the view bind expects.
    View root = inflater.inflate(R.layout.layout_wx_judge_answer_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root and a ConstraintLayout. Its type is checked only by the
   * cast after all lookups pass, so a wrong type ends in ClassCastException rather than the
   * missing-id message.
   */
  @NonNull
  public static LayoutWxJudgeAnswerNewBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress, so after a break it identifies the view that was
    // not found.
    int id;
    missingId: {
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

      // A tree without top_guide_line fails here, even when the other eight children are present.
      id = R.id.top_guide_line;
      Guideline topGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (topGuideLine == null) {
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

      // Reached only when every lookup found its view, and the views are passed in field order.
      return new LayoutWxJudgeAnswerNewBinding((ConstraintLayout) rootView, choice1, choice1Result,
          choice2, choice2Result, hGuideline1, hGuideline2, topGuideLine, vGuideline1, vGuideline2);
    }
    // Reached only through a break. getResourceName turns the id into its full package:type/entry
    // name; for instance, a missing top_guide_line gives a message ending in id/top_guide_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
