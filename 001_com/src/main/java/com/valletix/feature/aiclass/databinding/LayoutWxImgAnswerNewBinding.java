/*
 * Gives typed access to the views of layout_wx_img_answer_new: four choice containers, a result
 * image for each, four further choice images and three guidelines, one of them topGuideLine. The
 * inflate overloads inflate the layout and pass its root to bind, which can also be called
 * directly on a root inflated elsewhere. bind looks up all fifteen children by id in a fixed order
 * and throws at the first one that is absent. Otherwise it passes them, with the root, to the
 * private constructor that stores them.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

public final class LayoutWxImgAnswerNewBinding implements ViewBinding {
  /**
   * Root as given to bind, already cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout choice1;

  @NonNull
  public final ImageView choice1Result;

  @NonNull
  public final RelativeLayout choice2;

  @NonNull
  public final ImageView choice2Result;

  @NonNull
  public final RelativeLayout choice3;

  @NonNull
  public final ImageView choice3Result;

  @NonNull
  public final RelativeLayout choice4;

  @NonNull
  public final ImageView choice4Result;

  @NonNull
  public final ImageView choiceImg1;

  @NonNull
  public final ImageView choiceImg2;

  @NonNull
  public final ImageView choiceImg3;

  @NonNull
  public final ImageView choiceImg4;

  /**
   * Bound like every other child, so its absence from the layout makes bind throw even if nothing
   * reads this field.
   */
  @NonNull
  public final Guideline topGuideLine;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  private LayoutWxImgAnswerNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout choice1, @NonNull ImageView choice1Result,
      @NonNull RelativeLayout choice2, @NonNull ImageView choice2Result,
      @NonNull RelativeLayout choice3, @NonNull ImageView choice3Result,
      @NonNull RelativeLayout choice4, @NonNull ImageView choice4Result,
      @NonNull ImageView choiceImg1, @NonNull ImageView choiceImg2, @NonNull ImageView choiceImg3,
      @NonNull ImageView choiceImg4, @NonNull Guideline topGuideLine, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline2) {
    this.rootView = rootView;
    this.choice1 = choice1;
    this.choice1Result = choice1Result;
    this.choice2 = choice2;
    this.choice2Result = choice2Result;
    this.choice3 = choice3;
    this.choice3Result = choice3Result;
    this.choice4 = choice4;
    this.choice4Result = choice4Result;
    this.choiceImg1 = choiceImg1;
    this.choiceImg2 = choiceImg2;
    this.choiceImg3 = choiceImg3;
    this.choiceImg4 = choiceImg4;
    this.topGuideLine = topGuideLine;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. The caller must add the returned root to a
   * container, and its layout_ attributes get no parent to build layout params from.
   */
  @NonNull
  public static LayoutWxImgAnswerNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxImgAnswerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false so the returned view is the layout root rather than
    // parent; the addView step is done explicitly. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_wx_img_answer_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose descendants hold every id below with the declared
   * view class. Otherwise a cast fails with ClassCastException, or the missing-view exception is
   * thrown.
   */
  @NonNull
  public static LayoutWxImgAnswerNewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    // id always holds the id of the lookup in progress, so a break reports exactly the first one
    // that failed. Example: with top_guide_line absent, the twelve choice lookups succeed and id
    // is R.id.top_guide_line when the break fires. v_guideline1 and v_guideline2 are never
    // checked.
    missingId: {
      id = R.id.choice1;
      // Searches the children of rootView and their subtrees, never rootView itself. A null result
      // breaks out of the block, and a non-null one is cast to RelativeLayout at this assignment.
      RelativeLayout choice1 = ViewBindings.findChildViewById(rootView, id);
      if (choice1 == null) {
        break missingId;
      }

      id = R.id.choice1_result;
      ImageView choice1Result = ViewBindings.findChildViewById(rootView, id);
      if (choice1Result == null) {
        break missingId;
      }

      id = R.id.choice2;
      RelativeLayout choice2 = ViewBindings.findChildViewById(rootView, id);
      if (choice2 == null) {
        break missingId;
      }

      id = R.id.choice2_result;
      ImageView choice2Result = ViewBindings.findChildViewById(rootView, id);
      if (choice2Result == null) {
        break missingId;
      }

      id = R.id.choice3;
      RelativeLayout choice3 = ViewBindings.findChildViewById(rootView, id);
      if (choice3 == null) {
        break missingId;
      }

      id = R.id.choice3_result;
      ImageView choice3Result = ViewBindings.findChildViewById(rootView, id);
      if (choice3Result == null) {
        break missingId;
      }

      id = R.id.choice4;
      RelativeLayout choice4 = ViewBindings.findChildViewById(rootView, id);
      if (choice4 == null) {
        break missingId;
      }

      id = R.id.choice4_result;
      ImageView choice4Result = ViewBindings.findChildViewById(rootView, id);
      if (choice4Result == null) {
        break missingId;
      }

      id = R.id.choice_img1;
      ImageView choiceImg1 = ViewBindings.findChildViewById(rootView, id);
      if (choiceImg1 == null) {
        break missingId;
      }

      id = R.id.choice_img2;
      ImageView choiceImg2 = ViewBindings.findChildViewById(rootView, id);
      if (choiceImg2 == null) {
        break missingId;
      }

      id = R.id.choice_img3;
      ImageView choiceImg3 = ViewBindings.findChildViewById(rootView, id);
      if (choiceImg3 == null) {
        break missingId;
      }

      id = R.id.choice_img4;
      ImageView choiceImg4 = ViewBindings.findChildViewById(rootView, id);
      if (choiceImg4 == null) {
        break missingId;
      }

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

      // Reached only when every lookup above returned a view.
      return new LayoutWxImgAnswerNewBinding((ConstraintLayout) rootView, choice1, choice1Result,
          choice2, choice2Result, choice3, choice3Result, choice4, choice4Result, choiceImg1,
          choiceImg2, choiceImg3, choiceImg4, topGuideLine, vGuideline1, vGuideline2);
    }
    // Converts the failing integer id into its full package:id/name resource name, so the
    // exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
