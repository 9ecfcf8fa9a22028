/*
 * Gives typed access to the views of the nb_layout_new_click_recite_digital_success layout, so
 * callers read fields instead of searching the tree themselves. Control runs from either inflate
 * overload into bind, or straight into bind for a tree the caller already inflated. bind resolves
 * every required child by id in a fixed order and stops at the first one that is absent. Only
 * after all succeed does it call the private constructor, and every reference stays final and set
 * once.
 */
package com.valletix.booknb.databinding;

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

import com.airbnb.lottie.LottieAnimationView;
import com.valletix.booknb.R;
import com.valletix.booknb.widget.ScoreGroup;
import com.valletix.widget.score.StarScoreView;

/**
 * An instance exists only when the root and all twenty looked-up children were found, so every
 * public field may be used without a null check.
 */
public final class NbLayoutNewClickReciteDigitalSuccessBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind passes the same object as reciteSuccessRoot, so the
   * two always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final LottieAnimationView reciteBoom;

  @NonNull
  public final LottieAnimationView reciteSuccessAnim1;

  @NonNull
  public final LottieAnimationView reciteSuccessAnim2;

  @NonNull
  public final ImageView reciteSuccessBg;

  @NonNull
  public final LottieAnimationView reciteSuccessBoom;

  @NonNull
  public final LottieAnimationView reciteSuccessFlowerAnim;

  @NonNull
  public final LottieAnimationView reciteSuccessFlowerAnim1;

  @NonNull
  public final LottieAnimationView reciteSuccessFlowerAnimTop;

  @NonNull
  public final LottieAnimationView reciteSuccessFlowerAnimTop1;

  /**
   * Never searched for by id: bind sets it to the root view itself, so it can never cause a
   * missing-view error.
   */
  @NonNull
  public final ConstraintLayout reciteSuccessRoot;

  @NonNull
  public final View reciteSuccessSpace;

  @NonNull
  public final View reciteSuccessSpace2;

  @NonNull
  public final TextView reciteSuccessText;

  @NonNull
  public final StarScoreView reciteSuccessTitle;

  @NonNull
  public final TextView reciteSuccessTitleScore;

  @NonNull
  public final ScoreGroup resultScoreGroup;

  /**
   * The four guidelines are required like any other child, so removing one from the layout makes
   * bind throw instead of leaving the field empty.
   */
  @NonNull
  public final Guideline vGuide1;

  @NonNull
  public final Guideline vGuide2;

  @NonNull
  public final Guideline vGuide3;

  @NonNull
  public final Guideline vGuide4;

  /**
   * Private so that bind, after checking every lookup, is the only way to build an instance; the
   * arguments are stored without further checks.
   */
  private NbLayoutNewClickReciteDigitalSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgView, @NonNull LottieAnimationView reciteBoom,
      @NonNull LottieAnimationView reciteSuccessAnim1,
      @NonNull LottieAnimationView reciteSuccessAnim2, @NonNull ImageView reciteSuccessBg,
      @NonNull LottieAnimationView reciteSuccessBoom,
      @NonNull LottieAnimationView reciteSuccessFlowerAnim,
      @NonNull LottieAnimationView reciteSuccessFlowerAnim1,
      @NonNull LottieAnimationView reciteSuccessFlowerAnimTop,
      @NonNull LottieAnimationView reciteSuccessFlowerAnimTop1,
      @NonNull ConstraintLayout reciteSuccessRoot, @NonNull View reciteSuccessSpace,
      @NonNull View reciteSuccessSpace2, @NonNull TextView reciteSuccessText,
      @NonNull StarScoreView reciteSuccessTitle, @NonNull TextView reciteSuccessTitleScore,
      @NonNull ScoreGroup resultScoreGroup, @NonNull Guideline vGuide1, @NonNull Guideline vGuide2,
      @NonNull Guideline vGuide3, @NonNull Guideline vGuide4) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.reciteBoom = reciteBoom;
    this.reciteSuccessAnim1 = reciteSuccessAnim1;
    this.reciteSuccessAnim2 = reciteSuccessAnim2;
    this.reciteSuccessBg = reciteSuccessBg;
    this.reciteSuccessBoom = reciteSuccessBoom;
    this.reciteSuccessFlowerAnim = reciteSuccessFlowerAnim;
    this.reciteSuccessFlowerAnim1 = reciteSuccessFlowerAnim1;
    this.reciteSuccessFlowerAnimTop = reciteSuccessFlowerAnimTop;
    this.reciteSuccessFlowerAnimTop1 = reciteSuccessFlowerAnimTop1;
    this.reciteSuccessRoot = reciteSuccessRoot;
    this.reciteSuccessSpace = reciteSuccessSpace;
    this.reciteSuccessSpace2 = reciteSuccessSpace2;
    this.reciteSuccessText = reciteSuccessText;
    this.reciteSuccessTitle = reciteSuccessTitle;
    this.reciteSuccessTitleScore = reciteSuccessTitleScore;
    this.resultScoreGroup = resultScoreGroup;
    this.vGuide1 = vGuide1;
    this.vGuide2 = vGuide2;
    this.vGuide3 = vGuide3;
    this.vGuide4 = vGuide4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NbLayoutNewClickReciteDigitalSuccessBinding inflate(@NonNull LayoutInflater inflater
  ) {
    // With no parent the inflater has nothing to build LayoutParams from, so the layout_*
    // attributes on the layout's root are dropped and the caller supplies its own when attaching
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NbLayoutNewClickReciteDigitalSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater still turns the root's layout_*
    // attributes into LayoutParams that fit this parent, while attaching is left to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.nb_layout_new_click_recite_digital_success, parent, false);
    // When attachToParent is true, parent must be non-null, because a null parent throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static NbLayoutNewClickReciteDigitalSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Every lookup assigns id before it searches, so a break leaves id holding exactly the view
    // that failed. The only way out of the block without a break is the return, so the code after
    // the block runs only on failure.
    missingId: {
      id = R.id.bgView;
      // findChildViewById returns null when no view under the root has this id. Its result is
      // generic and takes the type of the local variable, so a view with the right id but an
      // unrelated class fails here with ClassCastException instead of reaching the missing-id
      // path.
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.recite_boom;
      LottieAnimationView reciteBoom = ViewBindings.findChildViewById(rootView, id);
      if (reciteBoom == null) {
        break missingId;
      }

      id = R.id.recite_success_anim1;
      LottieAnimationView reciteSuccessAnim1 = ViewBindings.findChildViewById(rootView, id);
      if (reciteSuccessAnim1 == null) {
        break missingId;
      }

      id = R.id.recite_success_anim2;
      LottieAnimationView reciteSuccessAnim2 = ViewBindings.findChildViewById(rootView, id);
      if (reciteSuccessAnim2 == null) {
        break missingId;
      }

      id = R.id.recite_success_bg;
      ImageView reciteSuccessBg = ViewBindings.findChildViewById(rootView, id);
      if (reciteSuccessBg == null) {
        break missingId;
      }

      id = R.id.recite_success_boom;
      LottieAnimationView reciteSuccessBoom = ViewBindings.findChildViewById(rootView, id);
      if (reciteSuccessBoom == null) {
        break missingId;
      }

      id = R.id.recite_success_flower_anim;
      LottieAnimationView reciteSuccessFlowerAnim = ViewBindings.findChildViewById(rootView, id);
      if (reciteSuccessFlowerAnim == null) {
        break missingId;
      }

      id = R.id.recite_success_flower_anim1;
      LottieAnimationView reciteSuccessFlowerAnim1 = ViewBindings.findChildViewById(rootView, id);
      if (reciteSuccessFlowerAnim1 == null) {
        break missingId;
      }

      id = R.id.recite_success_flower_anim_top;
      LottieAnimationView reciteSuccessFlowerAnimTop = ViewBindings.findChildViewById(rootView, id);
      if (reciteSuccessFlowerAnimTop == null) {
        break missingId;
      }

      id = R.id.recite_success_flower_anim_top1;
      LottieAnimationView reciteSuccessFlowerAnimTop1 = ViewBindings.findChildViewById(rootView, id);
      if (reciteSuccessFlowerAnimTop1 == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so id is not changed and this step can never be
      // reported as missing; a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout reciteSuccessRoot = (ConstraintLayout) rootView;

      id = R.id.recite_success_space;
      View reciteSuccessSpace = ViewBindings.findChildViewById(rootView, id);
      if (reciteSuccessSpace == null) {
        break missingId;
      }

      // Checks run strictly in order. If every view up to recite_success_space is found but
      // recite_success_space2 is absent, id stays R.id.recite_success_space2, the text, title,
      // score and guideline lookups never run, and only that one name is reported.
      id = R.id.recite_success_space2;
      View reciteSuccessSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (reciteSuccessSpace2 == null) {
        break missingId;
      }

      id = R.id.recite_success_text;
      TextView reciteSuccessText = ViewBindings.findChildViewById(rootView, id);
      if (reciteSuccessText == null) {
        break missingId;
      }

      id = R.id.recite_success_title;
      StarScoreView reciteSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (reciteSuccessTitle == null) {
        break missingId;
      }

      id = R.id.recite_success_title_score;
      TextView reciteSuccessTitleScore = ViewBindings.findChildViewById(rootView, id);
      if (reciteSuccessTitleScore == null) {
        break missingId;
      }

      id = R.id.result_score_group;
      ScoreGroup resultScoreGroup = ViewBindings.findChildViewById(rootView, id);
      if (resultScoreGroup == null) {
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

      id = R.id.v_guide3;
      Guideline vGuide3 = ViewBindings.findChildViewById(rootView, id);
      if (vGuide3 == null) {
        break missingId;
      }

      id = R.id.v_guide4;
      Guideline vGuide4 = ViewBindings.findChildViewById(rootView, id);
      if (vGuide4 == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so the first argument and reciteSuccessRoot
      // are the same ConstraintLayout.
      return new NbLayoutNewClickReciteDigitalSuccessBinding((ConstraintLayout) rootView, bgView,
          reciteBoom, reciteSuccessAnim1, reciteSuccessAnim2, reciteSuccessBg, reciteSuccessBoom,
          reciteSuccessFlowerAnim, reciteSuccessFlowerAnim1, reciteSuccessFlowerAnimTop,
          reciteSuccessFlowerAnimTop1, reciteSuccessRoot, reciteSuccessSpace, reciteSuccessSpace2,
          reciteSuccessText, reciteSuccessTitle, reciteSuccessTitleScore, resultScoreGroup, vGuide1,
          vGuide2, vGuide3, vGuide4);
    }
    // getResourceName gives the full name, for example "com.valletix.booknb:id/recite_boom", so the
    // message names the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return promise; the message is the
    // fixed prefix followed by the resolved name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
