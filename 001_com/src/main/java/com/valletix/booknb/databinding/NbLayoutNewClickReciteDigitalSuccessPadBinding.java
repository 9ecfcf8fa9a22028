/*
 * Gives typed access to the views of the nb_layout_new_click_recite_digital_success_pad layout. It
 * requires the same ids, view types and order of checks as
 * NbLayoutNewClickReciteDigitalSuccessBinding; the difference is the layout resource that inflate
 * loads. Either inflate overload leads into bind, which resolves each child in turn, throws naming
 * the first one absent, and otherwise builds an instance whose final fields never change.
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
 * Its public fields match NbLayoutNewClickReciteDigitalSuccessBinding one for one, so both layouts
 * must keep every one of these ids or bind for that layout throws.
 */
public final class NbLayoutNewClickReciteDigitalSuccessPadBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and the same object that bind stores in reciteSuccessRoot.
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
   * Filled from the root view itself rather than by an id search, so this field can never be the
   * one reported as missing.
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
   * Required like every other looked-up child: if the pad layout lacks any of the four guideline
   * ids, bind throws instead of building the binding.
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
   * Reached only from bind, once all twenty lookups have returned non-null views.
   */
  private NbLayoutNewClickReciteDigitalSuccessPadBinding(@NonNull ConstraintLayout rootView,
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
  public static NbLayoutNewClickReciteDigitalSuccessPadBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes produce no LayoutParams, leaving the
    // caller to supply them when it adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NbLayoutNewClickReciteDigitalSuccessPadBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing in parent with attachToRoot false lets the inflater build LayoutParams that fit
    // parent without attaching; the attach step is the explicit addView below.
    View root = inflater.inflate(R.layout.nb_layout_new_click_recite_digital_success_pad, parent, false);
    // With attachToParent true a null parent throws NullPointerException from addView, so callers
    // must pass a parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the view is attached, so a missing id throws while the root is already
    // a child of parent.
    return bind(root);
  }

  @NonNull
  public static NbLayoutNewClickReciteDigitalSuccessPadBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step stores the id before searching, so a break leaves id naming the failed view. The
    // block ends only by a break or by the return, so the lines after it run only when a view is
    // missing.
    missingId: {
      id = R.id.bgView;
      // Null when no view below the root carries this id. The generic result is cast to the
      // local's type, so a view of the wrong class throws ClassCastException at this point.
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

      // Assigned by a cast of the root, with no search and no change to id; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout reciteSuccessRoot = (ConstraintLayout) rootView;

      id = R.id.recite_success_space;
      View reciteSuccessSpace = ViewBindings.findChildViewById(rootView, id);
      if (reciteSuccessSpace == null) {
        break missingId;
      }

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

      // If recite_success_title resolves but recite_success_title_score does not, id is left at
      // R.id.recite_success_title_score and the score group and guideline lookups are skipped.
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

      // The root is cast again for the first argument, so rootView and reciteSuccessRoot end up as
      // one ConstraintLayout.
      return new NbLayoutNewClickReciteDigitalSuccessPadBinding((ConstraintLayout) rootView, bgView,
          reciteBoom, reciteSuccessAnim1, reciteSuccessAnim2, reciteSuccessBg, reciteSuccessBoom,
          reciteSuccessFlowerAnim, reciteSuccessFlowerAnim1, reciteSuccessFlowerAnimTop,
          reciteSuccessFlowerAnimTop1, reciteSuccessRoot, reciteSuccessSpace, reciteSuccessSpace2,
          reciteSuccessText, reciteSuccessTitle, reciteSuccessTitleScore, resultScoreGroup, vGuide1,
          vGuide2, vGuide3, vGuide4);
    }
    // Turns the numeric id into "package:id/name", for example "com.valletix.booknb:id/v_guide1",
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception instead of a null return keeps the @NonNull result; the text is the fixed
    // prefix plus the resolved name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
