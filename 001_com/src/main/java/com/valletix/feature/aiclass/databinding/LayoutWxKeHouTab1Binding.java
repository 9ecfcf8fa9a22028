/*
 * Binds the child views of one inflated layout to typed final fields, so callers can reach each
 * view without looking it up again. The two inflate overloads build the view tree and pass it to
 * bind, and callers can also call bind directly on a tree that already exists. bind looks up every
 * field's view by id in a fixed order. It then either builds the binding from all of them or
 * throws with the name of the first id it could not find. An instance holds only the references
 * found at bind time, so it reflects the tree as it was when bound.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.LabelView;
import com.valletix.feature.aiclass.view.PercentPaddingImageView;

/**
 * Implements ViewBinding, so code that only knows that interface can still reach the bound tree
 * through getRoot.
 */
public final class LayoutWxKeHouTab1Binding implements ViewBinding {
  /**
   * Top of the bound tree; bind casts the view it is given to ConstraintLayout before storing it
   * here, and getRoot is the only way out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Space fields take no part in drawing; they are bound only because the layout gives them
   * ids.
   */
  @NonNull
  public final Space centerLayout1;

  @NonNull
  public final Space centerLayout2;

  @NonNull
  public final Space centerLayout3;

  @NonNull
  public final Space centerLayout4;

  @NonNull
  public final ImageView groupBg1;

  @NonNull
  public final ImageView groupBg2;

  /**
   * PercentPaddingImageView and LabelView are project view classes; their lookups below are typed
   * by these fields, so the layout must declare those exact classes under the matching ids.
   */
  @NonNull
  public final PercentPaddingImageView groupHead1;

  @NonNull
  public final PercentPaddingImageView groupHead2;

  @NonNull
  public final LabelView groupInfo1;

  @NonNull
  public final LabelView groupInfo2;

  @NonNull
  public final LabelView groupNumberOne1;

  @NonNull
  public final LabelView groupNumberOne2;

  @NonNull
  public final LabelView groupScore1;

  @NonNull
  public final LabelView groupScore2;

  @NonNull
  public final LabelView groupScoreTitle1;

  @NonNull
  public final LabelView groupScoreTitle2;

  @NonNull
  public final LabelView groupTitle1;

  @NonNull
  public final LabelView groupTitle2;

  @NonNull
  public final ImageView img0;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final ImageView img3;

  @NonNull
  public final ImageView img4;

  @NonNull
  public final ImageView img5;

  @NonNull
  public final ImageView meTag;

  /**
   * Bound like any other descendant, so it is a child container inside the root rather than the
   * root itself; pkResultText is looked up separately under its own id.
   */
  @NonNull
  public final ConstraintLayout pkResult;

  @NonNull
  public final LabelView pkResultText;

  @NonNull
  public final ImageView pkTitle;

  @NonNull
  public final Space topLayout;

  @NonNull
  public final Space topLayout2;

  /**
   * Fields and constructor parameters follow string order of the id names, so vGuideline10 and
   * vGuideline11 sit between vGuideline1 and vGuideline2.
   */
  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline10;

  @NonNull
  public final Guideline vGuideline11;

  @NonNull
  public final Guideline vGuideline2;

  @NonNull
  public final Guideline vGuideline3;

  @NonNull
  public final Guideline vGuideline4;

  @NonNull
  public final Guideline vGuideline5;

  @NonNull
  public final Guideline vGuideline6;

  @NonNull
  public final Guideline vGuideline7;

  @NonNull
  public final Guideline vGuideline8;

  @NonNull
  public final Guideline vGuideline9;

  /**
   * Private, so bind is the only creator, and every argument it passes has already passed a null
   * check.
   */
  private LayoutWxKeHouTab1Binding(@NonNull ConstraintLayout rootView, @NonNull Space centerLayout1,
      @NonNull Space centerLayout2, @NonNull Space centerLayout3, @NonNull Space centerLayout4,
      @NonNull ImageView groupBg1, @NonNull ImageView groupBg2,
      @NonNull PercentPaddingImageView groupHead1, @NonNull PercentPaddingImageView groupHead2,
      @NonNull LabelView groupInfo1, @NonNull LabelView groupInfo2,
      @NonNull LabelView groupNumberOne1, @NonNull LabelView groupNumberOne2,
      @NonNull LabelView groupScore1, @NonNull LabelView groupScore2,
      @NonNull LabelView groupScoreTitle1, @NonNull LabelView groupScoreTitle2,
      @NonNull LabelView groupTitle1, @NonNull LabelView groupTitle2, @NonNull ImageView img0,
      @NonNull ImageView img1, @NonNull ImageView img2, @NonNull ImageView img3,
      @NonNull ImageView img4, @NonNull ImageView img5, @NonNull ImageView meTag,
      @NonNull ConstraintLayout pkResult, @NonNull LabelView pkResultText,
      @NonNull ImageView pkTitle, @NonNull Space topLayout, @NonNull Space topLayout2,
      @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline10,
      @NonNull Guideline vGuideline11, @NonNull Guideline vGuideline2,
      @NonNull Guideline vGuideline3, @NonNull Guideline vGuideline4,
      @NonNull Guideline vGuideline5, @NonNull Guideline vGuideline6,
      @NonNull Guideline vGuideline7, @NonNull Guideline vGuideline8,
      @NonNull Guideline vGuideline9) {
    // Plain reference copies; the order of these assignments has no effect, unlike the order of
    // the constructor arguments.
    this.rootView = rootView;
    this.centerLayout1 = centerLayout1;
    this.centerLayout2 = centerLayout2;
    this.centerLayout3 = centerLayout3;
    this.centerLayout4 = centerLayout4;
    this.groupBg1 = groupBg1;
    this.groupBg2 = groupBg2;
    this.groupHead1 = groupHead1;
    this.groupHead2 = groupHead2;
    this.groupInfo1 = groupInfo1;
    this.groupInfo2 = groupInfo2;
    this.groupNumberOne1 = groupNumberOne1;
    this.groupNumberOne2 = groupNumberOne2;
    this.groupScore1 = groupScore1;
    this.groupScore2 = groupScore2;
    this.groupScoreTitle1 = groupScoreTitle1;
    this.groupScoreTitle2 = groupScoreTitle2;
    this.groupTitle1 = groupTitle1;
    this.groupTitle2 = groupTitle2;
    this.img0 = img0;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
    this.meTag = meTag;
    this.pkResult = pkResult;
    this.pkResultText = pkResultText;
    this.pkTitle = pkTitle;
    this.topLayout = topLayout;
    this.topLayout2 = topLayout2;
    this.vGuideline1 = vGuideline1;
    this.vGuideline10 = vGuideline10;
    this.vGuideline11 = vGuideline11;
    this.vGuideline2 = vGuideline2;
    this.vGuideline3 = vGuideline3;
    this.vGuideline4 = vGuideline4;
    this.vGuideline5 = vGuideline5;
    this.vGuideline6 = vGuideline6;
    this.vGuideline7 = vGuideline7;
    this.vGuideline8 = vGuideline8;
    this.vGuideline9 = vGuideline9;
  }

  /**
   * Returns the exact view passed to bind, typed as ConstraintLayout through the cast done there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot build layout params for the root, so the root's layout_
   * attributes from XML are dropped until the caller adds the view to a container.
   */
  @NonNull
  public static LayoutWxKeHouTab1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxKeHouTab1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the parent is used only to create the root's layout params; with
    // true, inflate would return the parent instead of the layout's own root, and bind would then
    // search the wrong tree.
    View root = inflater.inflate(R.layout.layout_wx_ke_hou_tab1, parent, false);
    // Precondition: attachToParent true with a null parent reaches addView on null and throws
    // NullPointerException before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching first does not change the result, because bind searches only below root.
    return bind(root);
  }

  /**
   * Result or failure example: if every lookup up to group_head1 succeeds but group_head2 is
   * absent, id still holds R.id.group_head2 when the block is left, and the exception names that
   * id rather than any later missing one.
   */
  @NonNull
  public static LayoutWxKeHouTab1Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block at the first missing view, with its id kept in `id`.
    int id;
    // A break from this labeled block skips the constructor call and lands on the error path after
    // the block; only a normal run to the end returns a binding.
    missingId: {
      id = R.id.center_layout1;
      // findChildViewById searches the views below rootView, not rootView itself; its generic
      // result takes the type of the local it is assigned to, so a view of another class under
      // this id fails with ClassCastException rather than a null result.
      Space centerLayout1 = ViewBindings.findChildViewById(rootView, id);
      // A null here means this id is absent under rootView. The loop stops at the first failure,
      // so later views are never looked up and no partial binding is returned.
      if (centerLayout1 == null) {
        break missingId;
      }

      id = R.id.center_layout2;
      Space centerLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout2 == null) {
        break missingId;
      }

      id = R.id.center_layout3;
      Space centerLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout3 == null) {
        break missingId;
      }

      id = R.id.center_layout4;
      Space centerLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout4 == null) {
        break missingId;
      }

      id = R.id.group_bg1;
      ImageView groupBg1 = ViewBindings.findChildViewById(rootView, id);
      if (groupBg1 == null) {
        break missingId;
      }

      id = R.id.group_bg2;
      ImageView groupBg2 = ViewBindings.findChildViewById(rootView, id);
      if (groupBg2 == null) {
        break missingId;
      }

      // Typed lookup: the view under group_head2's sibling id must really be a
      // PercentPaddingImageView, or the assignment's cast fails even though the id exists.
      id = R.id.group_head1;
      PercentPaddingImageView groupHead1 = ViewBindings.findChildViewById(rootView, id);
      if (groupHead1 == null) {
        break missingId;
      }

      id = R.id.group_head2;
      PercentPaddingImageView groupHead2 = ViewBindings.findChildViewById(rootView, id);
      if (groupHead2 == null) {
        break missingId;
      }

      id = R.id.group_info1;
      LabelView groupInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo1 == null) {
        break missingId;
      }

      id = R.id.group_info2;
      LabelView groupInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo2 == null) {
        break missingId;
      }

      id = R.id.group_number_one1;
      LabelView groupNumberOne1 = ViewBindings.findChildViewById(rootView, id);
      if (groupNumberOne1 == null) {
        break missingId;
      }

      id = R.id.group_number_one2;
      LabelView groupNumberOne2 = ViewBindings.findChildViewById(rootView, id);
      if (groupNumberOne2 == null) {
        break missingId;
      }

      id = R.id.group_score1;
      LabelView groupScore1 = ViewBindings.findChildViewById(rootView, id);
      if (groupScore1 == null) {
        break missingId;
      }

      id = R.id.group_score2;
      LabelView groupScore2 = ViewBindings.findChildViewById(rootView, id);
      if (groupScore2 == null) {
        break missingId;
      }

      id = R.id.group_score_title1;
      LabelView groupScoreTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (groupScoreTitle1 == null) {
        break missingId;
      }

      id = R.id.group_score_title2;
      LabelView groupScoreTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (groupScoreTitle2 == null) {
        break missingId;
      }

      id = R.id.group_title1;
      LabelView groupTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle1 == null) {
        break missingId;
      }

      id = R.id.group_title2;
      LabelView groupTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle2 == null) {
        break missingId;
      }

      // The six image lookups run in index order, so when several are missing the error always
      // names the lowest-numbered one.
      id = R.id.img0;
      ImageView img0 = ViewBindings.findChildViewById(rootView, id);
      if (img0 == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      ImageView img3 = ViewBindings.findChildViewById(rootView, id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      ImageView img4 = ViewBindings.findChildViewById(rootView, id);
      if (img4 == null) {
        break missingId;
      }

      id = R.id.img5;
      ImageView img5 = ViewBindings.findChildViewById(rootView, id);
      if (img5 == null) {
        break missingId;
      }

      id = R.id.me_tag;
      ImageView meTag = ViewBindings.findChildViewById(rootView, id);
      if (meTag == null) {
        break missingId;
      }

      // A nested ConstraintLayout found by id, like any other view; its own children such as
      // pk_result_text are still searched from rootView, not from this container.
      id = R.id.pk_result;
      ConstraintLayout pkResult = ViewBindings.findChildViewById(rootView, id);
      if (pkResult == null) {
        break missingId;
      }

      id = R.id.pk_result_text;
      LabelView pkResultText = ViewBindings.findChildViewById(rootView, id);
      if (pkResultText == null) {
        break missingId;
      }

      id = R.id.pk_title;
      ImageView pkTitle = ViewBindings.findChildViewById(rootView, id);
      if (pkTitle == null) {
        break missingId;
      }

      id = R.id.top_layout;
      Space topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_layout2;
      Space topLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (topLayout2 == null) {
        break missingId;
      }

      // Guideline lookups run in the same string order as the fields, so the check for
      // v_guideline10 comes before the one for v_guideline2.
      id = R.id.v_guideline1;
      Guideline vGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline1 == null) {
        break missingId;
      }

      id = R.id.v_guideline10;
      Guideline vGuideline10 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline10 == null) {
        break missingId;
      }

      id = R.id.v_guideline11;
      Guideline vGuideline11 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline11 == null) {
        break missingId;
      }

      id = R.id.v_guideline2;
      Guideline vGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline2 == null) {
        break missingId;
      }

      id = R.id.v_guideline3;
      Guideline vGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline3 == null) {
        break missingId;
      }

      id = R.id.v_guideline4;
      Guideline vGuideline4 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline4 == null) {
        break missingId;
      }

      id = R.id.v_guideline5;
      Guideline vGuideline5 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline5 == null) {
        break missingId;
      }

      id = R.id.v_guideline6;
      Guideline vGuideline6 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline6 == null) {
        break missingId;
      }

      id = R.id.v_guideline7;
      Guideline vGuideline7 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline7 == null) {
        break missingId;
      }

      id = R.id.v_guideline8;
      Guideline vGuideline8 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline8 == null) {
        break missingId;
      }

      id = R.id.v_guideline9;
      Guideline vGuideline9 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline9 == null) {
        break missingId;
      }

      // The argument list must match the constructor's parameter order exactly. The eleven
      // Guideline arguments share one type, so two of them swapped would still compile and
      // silently bind the wrong guideline. The cast throws ClassCastException if the root is not a
      // ConstraintLayout, since nothing checks its type earlier.
      return new LayoutWxKeHouTab1Binding((ConstraintLayout) rootView, centerLayout1, centerLayout2,
          centerLayout3, centerLayout4, groupBg1, groupBg2, groupHead1, groupHead2, groupInfo1,
          groupInfo2, groupNumberOne1, groupNumberOne2, groupScore1, groupScore2, groupScoreTitle1,
          groupScoreTitle2, groupTitle1, groupTitle2, img0, img1, img2, img3, img4, img5, meTag,
          pkResult, pkResultText, pkTitle, topLayout, topLayout2, vGuideline1, vGuideline10,
          vGuideline11, vGuideline2, vGuideline3, vGuideline4, vGuideline5, vGuideline6, vGuideline7,
          vGuideline8, vGuideline9);
    }
    // Turns the int id into its readable package:type/entry name, so the message shows the layout
    // id that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an exception instead of a null or partly filled binding, so any code that holds
    // a binding can rely on every field being non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
