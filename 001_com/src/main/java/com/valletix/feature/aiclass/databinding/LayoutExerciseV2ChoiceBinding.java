/*
 * Maps the layout_exercise_v2_choice layout onto typed fields. Both inflate overloads end in bind,
 * which looks up 25 required views by ID in a fixed order and passes them, with the root, to the
 * private constructor. A caller can inflate a fresh tree or bind one that is already inflated;
 * either way the same lookups and checks run. Every field is final, so a binding keeps the same
 * view references for as long as it exists and holds no other state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.HorizontalProgressView;
import com.valletix.feature.aiclass.view.LabelView;

public final class LayoutExerciseV2ChoiceBinding implements ViewBinding {
  /**
   * The inflated tree's top view, returned by getRoot. bind casts the passed root to
   * ConstraintLayout, so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The first of four guidelines whose names pair them with the option area: bottom, left, right
   * and top.
   */
  @NonNull
  public final Guideline guideOptionBottom;

  @NonNull
  public final Guideline guideOptionLeft;

  @NonNull
  public final Guideline guideOptionRight;

  @NonNull
  public final Guideline guideOptionTop;

  @NonNull
  public final HorizontalProgressView horizontalProgress;

  @NonNull
  public final ConstraintLayout normalLayout;

  /**
   * The four option containers are declared in name order (four, one, three, two), not numeric
   * order, so match them by name rather than by position.
   */
  @NonNull
  public final ConstraintLayout normalOptionFour;

  /**
   * The four option images are numbered 1 to 4, separately from the option containers spelled out
   * as one to four.
   */
  @NonNull
  public final ImageView normalOptionImg1;

  @NonNull
  public final ImageView normalOptionImg2;

  @NonNull
  public final ImageView normalOptionImg3;

  @NonNull
  public final ImageView normalOptionImg4;

  @NonNull
  public final ConstraintLayout normalOptionOne;

  @NonNull
  public final ConstraintLayout normalOptionThree;

  /**
   * The four option labels use the same 1 to 4 numbering as the images.
   */
  @NonNull
  public final LabelView normalOptionTv1;

  @NonNull
  public final LabelView normalOptionTv2;

  @NonNull
  public final LabelView normalOptionTv3;

  @NonNull
  public final LabelView normalOptionTv4;

  @NonNull
  public final ConstraintLayout normalOptionTwo;

  @NonNull
  public final ConstraintLayout normalOptionsLayout;

  /**
   * The two pk views are RelativeLayouts, unlike the other containers here, which are
   * ConstraintLayouts.
   */
  @NonNull
  public final RelativeLayout pkChoiceLayout;

  @NonNull
  public final RelativeLayout pkLayout;

  /**
   * There are three result guidelines, for bottom, left and top; no right one is declared.
   */
  @NonNull
  public final Guideline resultGuidBottom;

  @NonNull
  public final Guideline resultGuidLeft;

  @NonNull
  public final Guideline resultGuidTop;

  @NonNull
  public final RecyclerView resultRecycler;

  private LayoutExerciseV2ChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideOptionBottom, @NonNull Guideline guideOptionLeft,
      @NonNull Guideline guideOptionRight, @NonNull Guideline guideOptionTop,
      @NonNull HorizontalProgressView horizontalProgress, @NonNull ConstraintLayout normalLayout,
      @NonNull ConstraintLayout normalOptionFour, @NonNull ImageView normalOptionImg1,
      @NonNull ImageView normalOptionImg2, @NonNull ImageView normalOptionImg3,
      @NonNull ImageView normalOptionImg4, @NonNull ConstraintLayout normalOptionOne,
      @NonNull ConstraintLayout normalOptionThree, @NonNull LabelView normalOptionTv1,
      @NonNull LabelView normalOptionTv2, @NonNull LabelView normalOptionTv3,
      @NonNull LabelView normalOptionTv4, @NonNull ConstraintLayout normalOptionTwo,
      @NonNull ConstraintLayout normalOptionsLayout, @NonNull RelativeLayout pkChoiceLayout,
      @NonNull RelativeLayout pkLayout, @NonNull Guideline resultGuidBottom,
      @NonNull Guideline resultGuidLeft, @NonNull Guideline resultGuidTop,
      @NonNull RecyclerView resultRecycler) {
    this.rootView = rootView;
    this.guideOptionBottom = guideOptionBottom;
    this.guideOptionLeft = guideOptionLeft;
    this.guideOptionRight = guideOptionRight;
    this.guideOptionTop = guideOptionTop;
    this.horizontalProgress = horizontalProgress;
    this.normalLayout = normalLayout;
    this.normalOptionFour = normalOptionFour;
    this.normalOptionImg1 = normalOptionImg1;
    this.normalOptionImg2 = normalOptionImg2;
    this.normalOptionImg3 = normalOptionImg3;
    this.normalOptionImg4 = normalOptionImg4;
    this.normalOptionOne = normalOptionOne;
    this.normalOptionThree = normalOptionThree;
    this.normalOptionTv1 = normalOptionTv1;
    this.normalOptionTv2 = normalOptionTv2;
    this.normalOptionTv3 = normalOptionTv3;
    this.normalOptionTv4 = normalOptionTv4;
    this.normalOptionTwo = normalOptionTwo;
    this.normalOptionsLayout = normalOptionsLayout;
    this.pkChoiceLayout = pkChoiceLayout;
    this.pkLayout = pkLayout;
    this.resultGuidBottom = resultGuidBottom;
    this.resultGuidLeft = resultGuidLeft;
    this.resultGuidTop = resultGuidTop;
    this.resultRecycler = resultRecycler;
  }

  /**
   * Returns the same root object that was passed to bind, now typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given layout params by a parent, so the
   * caller must add it to a view hierarchy before it can show.
   */
  @NonNull
  public static LayoutExerciseV2ChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because the method calls parent.addView on
   * it.
   */
  @NonNull
  public static LayoutExerciseV2ChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with false so that it returns the inflated root itself rather
    // than the parent. The parent is still passed so that the root's layout parameters are built
    // for it.
    View root = inflater.inflate(R.layout.layout_exercise_v2_choice, parent, false);
    // Attaching by hand here has the same end effect as letting the inflater attach, while keeping
    // the root view for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of a tree inflated from this layout. Every lookup is required, so any single
   * missing ID makes the whole bind fail; no partial binding is ever returned.
   */
  @NonNull
  public static LayoutExerciseV2ChoiceBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the missing view's ID in id.
    int id;
    // The lookups run in field order and stop at the first one that fails. For example, if only
    // normal_option_img_3 is absent, the first nine lookups succeed, the tenth breaks out, and id
    // still holds R.id.normal_option_img_3.
    missingId: {
      // id is set before each lookup so that, on a break, it names the view that was not found and
      // not one that was.
      id = R.id.guide_option_bottom;
      Guideline guideOptionBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideOptionBottom == null) {
        break missingId;
      }

      id = R.id.guide_option_left;
      Guideline guideOptionLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideOptionLeft == null) {
        break missingId;
      }

      id = R.id.guide_option_right;
      Guideline guideOptionRight = ViewBindings.findChildViewById(rootView, id);
      if (guideOptionRight == null) {
        break missingId;
      }

      id = R.id.guide_option_top;
      Guideline guideOptionTop = ViewBindings.findChildViewById(rootView, id);
      if (guideOptionTop == null) {
        break missingId;
      }

      id = R.id.horizontalProgress;
      HorizontalProgressView horizontalProgress = ViewBindings.findChildViewById(rootView, id);
      if (horizontalProgress == null) {
        break missingId;
      }

      id = R.id.normal_layout;
      ConstraintLayout normalLayout = ViewBindings.findChildViewById(rootView, id);
      if (normalLayout == null) {
        break missingId;
      }

      id = R.id.normal_option_four;
      ConstraintLayout normalOptionFour = ViewBindings.findChildViewById(rootView, id);
      if (normalOptionFour == null) {
        break missingId;
      }

      id = R.id.normal_option_img_1;
      ImageView normalOptionImg1 = ViewBindings.findChildViewById(rootView, id);
      if (normalOptionImg1 == null) {
        break missingId;
      }

      id = R.id.normal_option_img_2;
      ImageView normalOptionImg2 = ViewBindings.findChildViewById(rootView, id);
      if (normalOptionImg2 == null) {
        break missingId;
      }

      id = R.id.normal_option_img_3;
      ImageView normalOptionImg3 = ViewBindings.findChildViewById(rootView, id);
      if (normalOptionImg3 == null) {
        break missingId;
      }

      id = R.id.normal_option_img_4;
      ImageView normalOptionImg4 = ViewBindings.findChildViewById(rootView, id);
      if (normalOptionImg4 == null) {
        break missingId;
      }

      id = R.id.normal_option_one;
      ConstraintLayout normalOptionOne = ViewBindings.findChildViewById(rootView, id);
      if (normalOptionOne == null) {
        break missingId;
      }

      id = R.id.normal_option_three;
      ConstraintLayout normalOptionThree = ViewBindings.findChildViewById(rootView, id);
      if (normalOptionThree == null) {
        break missingId;
      }

      id = R.id.normal_option_tv_1;
      LabelView normalOptionTv1 = ViewBindings.findChildViewById(rootView, id);
      if (normalOptionTv1 == null) {
        break missingId;
      }

      id = R.id.normal_option_tv_2;
      LabelView normalOptionTv2 = ViewBindings.findChildViewById(rootView, id);
      if (normalOptionTv2 == null) {
        break missingId;
      }

      id = R.id.normal_option_tv_3;
      LabelView normalOptionTv3 = ViewBindings.findChildViewById(rootView, id);
      if (normalOptionTv3 == null) {
        break missingId;
      }

      id = R.id.normal_option_tv_4;
      LabelView normalOptionTv4 = ViewBindings.findChildViewById(rootView, id);
      if (normalOptionTv4 == null) {
        break missingId;
      }

      id = R.id.normal_option_two;
      ConstraintLayout normalOptionTwo = ViewBindings.findChildViewById(rootView, id);
      if (normalOptionTwo == null) {
        break missingId;
      }

      id = R.id.normal_options_layout;
      ConstraintLayout normalOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (normalOptionsLayout == null) {
        break missingId;
      }

      id = R.id.pk_choice_layout;
      RelativeLayout pkChoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkChoiceLayout == null) {
        break missingId;
      }

      id = R.id.pk_layout;
      RelativeLayout pkLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkLayout == null) {
        break missingId;
      }

      id = R.id.result_guid_bottom;
      Guideline resultGuidBottom = ViewBindings.findChildViewById(rootView, id);
      if (resultGuidBottom == null) {
        break missingId;
      }

      id = R.id.result_guid_left;
      Guideline resultGuidLeft = ViewBindings.findChildViewById(rootView, id);
      if (resultGuidLeft == null) {
        break missingId;
      }

      id = R.id.result_guid_top;
      Guideline resultGuidTop = ViewBindings.findChildViewById(rootView, id);
      if (resultGuidTop == null) {
        break missingId;
      }

      id = R.id.result_recycler;
      RecyclerView resultRecycler = ViewBindings.findChildViewById(rootView, id);
      if (resultRecycler == null) {
        break missingId;
      }

      // This line is reached only when all 25 lookups have succeeded. The cast of rootView is not
      // checked before it runs.
      return new LayoutExerciseV2ChoiceBinding((ConstraintLayout) rootView, guideOptionBottom,
          guideOptionLeft, guideOptionRight, guideOptionTop, horizontalProgress, normalLayout,
          normalOptionFour, normalOptionImg1, normalOptionImg2, normalOptionImg3, normalOptionImg4,
          normalOptionOne, normalOptionThree, normalOptionTv1, normalOptionTv2, normalOptionTv3,
          normalOptionTv4, normalOptionTwo, normalOptionsLayout, pkChoiceLayout, pkLayout,
          resultGuidBottom, resultGuidLeft, resultGuidTop, resultRecycler);
    }
    // Reached only by a break. getResourceName turns the numeric ID into its package:type/entry
    // name, for example ending in id/normal_option_img_3, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException with that name, not by returning
    // null, so callers of bind and inflate get either a full binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
