/*
 * Binds the children of the layout_wx_interupt_finish_exercises_new layout to typed fields, so
 * callers can reach each view without their own findViewById calls. Callers get an instance from
 * one of the inflate overloads, which inflate the layout and pass its root to bind, or they call
 * bind directly on a root inflated elsewhere. bind looks up every required child by id in a fixed
 * order. Only when all are present does it build the binding, with the root cast to
 * ConstraintLayout. The first absent id instead raises a NullPointerException that names that
 * resource, and the finished instance holds only final references taken at bind time.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.LabelView;
import com.valletix.view.CircleImageView;

/**
 * Holds one final reference for each of the 50 bound children plus the root. Implementing
 * ViewBinding lets code that only knows the interface reach the hierarchy through getRoot.
 */
public final class LayoutWxInteruptFinishExercisesNewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as ConstraintLayout because bind casts
   * the root to that class before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The paired fields, such as groupName1 and groupName2, header1 and header2, and the left and
   * right families below, are looked up by separate ids. Each side can therefore be changed
   * without touching the other.
   */
  @NonNull
  public final AppCompatTextView groupName1;

  @NonNull
  public final AppCompatTextView groupName2;

  @NonNull
  public final CircleImageView header1;

  @NonNull
  public final CircleImageView header2;

  /**
   * Space views take part in layout but draw nothing. They are still bound and still required, so
   * removing one from the XML makes bind fail.
   */
  @NonNull
  public final Space innerSpace;

  @NonNull
  public final Space innerSpace2;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivHeaderDecor1;

  @NonNull
  public final ImageView ivHeaderDecor2;

  @NonNull
  public final ImageView ivHeaderDecor3;

  @NonNull
  public final ImageView ivHeaderDecor4;

  @NonNull
  public final ImageView ivHeaderDecor5;

  @NonNull
  public final ImageView ivHeaderDecor6;

  @NonNull
  public final ImageView ivLeftGroupBg;

  @NonNull
  public final ImageView ivLeftHeaderBg;

  @NonNull
  public final ImageView ivMyGroup;

  /**
   * Typed as LottieAnimationView, so the element with this id must be that class or a subclass.
   * The lookup's generic result is cast at the assignment in bind, and any other widget type there
   * would throw ClassCastException.
   */
  @NonNull
  public final LottieAnimationView ivResult;

  @NonNull
  public final ImageView ivRightGroupBg;

  @NonNull
  public final ImageView ivRightHeaderBg;

  @NonNull
  public final Space leftContentSpace1;

  @NonNull
  public final Space leftContentSpace2;

  /**
   * A GridView shows items only through an adapter that callers set; the binding supplies just the
   * reference.
   */
  @NonNull
  public final GridView leftHeaderGrid;

  @NonNull
  public final Space leftHeaderSpace1;

  @NonNull
  public final Space leftHeaderSpace2;

  @NonNull
  public final Space leftHeaderSpace3;

  /**
   * leftProgress is a text view separate from leftProgressBar, so any label shown beside the bar
   * has to be updated apart from the bar's own value.
   */
  @NonNull
  public final AppCompatTextView leftProgress;

  /**
   * A standard ProgressBar, which clamps the progress it is given to its configured range, so
   * values outside it are pinned to the nearest end.
   */
  @NonNull
  public final ProgressBar leftProgressBar;

  @NonNull
  public final ImageView leftProgressBg;

  @NonNull
  public final Space leftProgressSpace;

  @NonNull
  public final Space leftSpace;

  @NonNull
  public final ImageView pkBg;

  @NonNull
  public final ImageView resultBg;

  @NonNull
  public final Space rightContentSpace1;

  @NonNull
  public final Space rightContentSpace2;

  @NonNull
  public final GridView rightHeaderGrid;

  @NonNull
  public final Space rightHeaderSpace1;

  @NonNull
  public final Space rightHeaderSpace2;

  @NonNull
  public final Space rightHeaderSpace3;

  @NonNull
  public final AppCompatTextView rightProgress;

  @NonNull
  public final ProgressBar rightProgressBar;

  @NonNull
  public final ImageView rightProgressBg;

  @NonNull
  public final Space rightProgressSpace;

  @NonNull
  public final Space rightSpace;

  /**
   * A ConstraintLayout Group is a helper rather than a drawn view. Changing its visibility applies
   * to the views listed in its referenced ids, not to a visible widget of its own.
   */
  @NonNull
  public final Group scoreGroup;

  @NonNull
  public final Space topPaddingSpace;

  @NonNull
  public final LabelView tvMedal;

  @NonNull
  public final TextView tvMyScore;

  @NonNull
  public final TextView tvMyTime;

  @NonNull
  public final TextView tvScoreValue;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so every instance comes through bind, which has already checked that each argument
   * was found. The parameter order must match the argument list in bind's constructor call. Many
   * parameters share a type, so a swapped pair would still compile but wire the wrong view.
   */
  private LayoutWxInteruptFinishExercisesNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView groupName1, @NonNull AppCompatTextView groupName2,
      @NonNull CircleImageView header1, @NonNull CircleImageView header2, @NonNull Space innerSpace,
      @NonNull Space innerSpace2, @NonNull ImageView ivBg, @NonNull ImageView ivHeaderDecor1,
      @NonNull ImageView ivHeaderDecor2, @NonNull ImageView ivHeaderDecor3,
      @NonNull ImageView ivHeaderDecor4, @NonNull ImageView ivHeaderDecor5,
      @NonNull ImageView ivHeaderDecor6, @NonNull ImageView ivLeftGroupBg,
      @NonNull ImageView ivLeftHeaderBg, @NonNull ImageView ivMyGroup,
      @NonNull LottieAnimationView ivResult, @NonNull ImageView ivRightGroupBg,
      @NonNull ImageView ivRightHeaderBg, @NonNull Space leftContentSpace1,
      @NonNull Space leftContentSpace2, @NonNull GridView leftHeaderGrid,
      @NonNull Space leftHeaderSpace1, @NonNull Space leftHeaderSpace2,
      @NonNull Space leftHeaderSpace3, @NonNull AppCompatTextView leftProgress,
      @NonNull ProgressBar leftProgressBar, @NonNull ImageView leftProgressBg,
      @NonNull Space leftProgressSpace, @NonNull Space leftSpace, @NonNull ImageView pkBg,
      @NonNull ImageView resultBg, @NonNull Space rightContentSpace1,
      @NonNull Space rightContentSpace2, @NonNull GridView rightHeaderGrid,
      @NonNull Space rightHeaderSpace1, @NonNull Space rightHeaderSpace2,
      @NonNull Space rightHeaderSpace3, @NonNull AppCompatTextView rightProgress,
      @NonNull ProgressBar rightProgressBar, @NonNull ImageView rightProgressBg,
      @NonNull Space rightProgressSpace, @NonNull Space rightSpace, @NonNull Group scoreGroup,
      @NonNull Space topPaddingSpace, @NonNull LabelView tvMedal, @NonNull TextView tvMyScore,
      @NonNull TextView tvMyTime, @NonNull TextView tvScoreValue, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.groupName1 = groupName1;
    this.groupName2 = groupName2;
    this.header1 = header1;
    this.header2 = header2;
    this.innerSpace = innerSpace;
    this.innerSpace2 = innerSpace2;
    this.ivBg = ivBg;
    this.ivHeaderDecor1 = ivHeaderDecor1;
    this.ivHeaderDecor2 = ivHeaderDecor2;
    this.ivHeaderDecor3 = ivHeaderDecor3;
    this.ivHeaderDecor4 = ivHeaderDecor4;
    this.ivHeaderDecor5 = ivHeaderDecor5;
    this.ivHeaderDecor6 = ivHeaderDecor6;
    this.ivLeftGroupBg = ivLeftGroupBg;
    this.ivLeftHeaderBg = ivLeftHeaderBg;
    this.ivMyGroup = ivMyGroup;
    this.ivResult = ivResult;
    this.ivRightGroupBg = ivRightGroupBg;
    this.ivRightHeaderBg = ivRightHeaderBg;
    this.leftContentSpace1 = leftContentSpace1;
    this.leftContentSpace2 = leftContentSpace2;
    this.leftHeaderGrid = leftHeaderGrid;
    this.leftHeaderSpace1 = leftHeaderSpace1;
    this.leftHeaderSpace2 = leftHeaderSpace2;
    this.leftHeaderSpace3 = leftHeaderSpace3;
    this.leftProgress = leftProgress;
    this.leftProgressBar = leftProgressBar;
    this.leftProgressBg = leftProgressBg;
    this.leftProgressSpace = leftProgressSpace;
    this.leftSpace = leftSpace;
    this.pkBg = pkBg;
    this.resultBg = resultBg;
    this.rightContentSpace1 = rightContentSpace1;
    this.rightContentSpace2 = rightContentSpace2;
    this.rightHeaderGrid = rightHeaderGrid;
    this.rightHeaderSpace1 = rightHeaderSpace1;
    this.rightHeaderSpace2 = rightHeaderSpace2;
    this.rightHeaderSpace3 = rightHeaderSpace3;
    this.rightProgress = rightProgress;
    this.rightProgressBar = rightProgressBar;
    this.rightProgressBg = rightProgressBg;
    this.rightProgressSpace = rightProgressSpace;
    this.rightSpace = rightSpace;
    this.scoreGroup = scoreGroup;
    this.topPaddingSpace = topPaddingSpace;
    this.tvMedal = tvMedal;
    this.tvMyScore = tvMyScore;
    this.tvMyTime = tvMyTime;
    this.tvScoreValue = tvScoreValue;
    this.tvTime = tvTime;
  }

  /**
   * Returns the same root that was passed to bind. After the inflate overloads that is the freshly
   * inflated layout, and after attachToParent was true it is also already a child of parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. Without a parent, the root's own
   * layout_width and layout_height attributes are not turned into LayoutParams, so the caller must
   * supply suitable parameters when attaching it later.
   */
  @NonNull
  public static LayoutWxInteruptFinishExercisesNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the code calls parent.addView on
   * it directly. When attachToParent is false, parent may be null and is only handed to the
   * inflater.
   */
  @NonNull
  public static LayoutWxInteruptFinishExercisesNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so the returned view is
    // the layout root itself rather than parent. Passing parent still lets the inflater build
    // LayoutParams of parent's type from the root's layout attributes.
    View root = inflater.inflate(R.layout.layout_wx_interupt_finish_exercises_new, parent, false);
    if (attachToParent) {
      // Adding the view after inflation keeps root, not parent, as the value given to bind, which
      // needs the layout root to cast and to search.
      parent.addView(root);
    }
    // Both overloads end in bind, so the same missing-view check applies however the binding is
    // made.
    return bind(root);
  }

  /**
   * Accepts any root whose hierarchy holds this layout's ids. Lookups run in a fixed order and
   * stop at the first failure, so only one missing id is reported even when several are absent.
   */
  @NonNull
  public static LayoutWxInteruptFinishExercisesNewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The labeled block lets each failed lookup jump with one break to the error code after the
    // block. A full pass never reaches that code, because the block ends in a return.
    missingId: {
      // id is reassigned before each lookup, so after a break it names exactly the lookup that
      // failed.
      id = R.id.groupName1;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, so
      // an id placed only on the root element would not be found here.
      AppCompatTextView groupName1 = ViewBindings.findChildViewById(rootView, id);
      // A null result means the id is absent under rootView. The break then skips the remaining 49
      // lookups.
      if (groupName1 == null) {
        break missingId;
      }

      id = R.id.groupName2;
      AppCompatTextView groupName2 = ViewBindings.findChildViewById(rootView, id);
      if (groupName2 == null) {
        break missingId;
      }

      id = R.id.header1;
      CircleImageView header1 = ViewBindings.findChildViewById(rootView, id);
      if (header1 == null) {
        break missingId;
      }

      id = R.id.header2;
      CircleImageView header2 = ViewBindings.findChildViewById(rootView, id);
      if (header2 == null) {
        break missingId;
      }

      id = R.id.innerSpace;
      Space innerSpace = ViewBindings.findChildViewById(rootView, id);
      if (innerSpace == null) {
        break missingId;
      }

      id = R.id.innerSpace2;
      Space innerSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (innerSpace2 == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivHeaderDecor1;
      ImageView ivHeaderDecor1 = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderDecor1 == null) {
        break missingId;
      }

      id = R.id.ivHeaderDecor2;
      ImageView ivHeaderDecor2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderDecor2 == null) {
        break missingId;
      }

      id = R.id.ivHeaderDecor3;
      ImageView ivHeaderDecor3 = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderDecor3 == null) {
        break missingId;
      }

      id = R.id.ivHeaderDecor4;
      ImageView ivHeaderDecor4 = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderDecor4 == null) {
        break missingId;
      }

      id = R.id.ivHeaderDecor5;
      ImageView ivHeaderDecor5 = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderDecor5 == null) {
        break missingId;
      }

      id = R.id.ivHeaderDecor6;
      ImageView ivHeaderDecor6 = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderDecor6 == null) {
        break missingId;
      }

      id = R.id.ivLeftGroupBg;
      ImageView ivLeftGroupBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftGroupBg == null) {
        break missingId;
      }

      id = R.id.ivLeftHeaderBg;
      ImageView ivLeftHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftHeaderBg == null) {
        break missingId;
      }

      id = R.id.ivMyGroup;
      ImageView ivMyGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivMyGroup == null) {
        break missingId;
      }

      id = R.id.ivResult;
      LottieAnimationView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.ivRightGroupBg;
      ImageView ivRightGroupBg = ViewBindings.findChildViewById(rootView, id);
      if (ivRightGroupBg == null) {
        break missingId;
      }

      id = R.id.ivRightHeaderBg;
      ImageView ivRightHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivRightHeaderBg == null) {
        break missingId;
      }

      id = R.id.left_content_space1;
      Space leftContentSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (leftContentSpace1 == null) {
        break missingId;
      }

      id = R.id.left_content_space2;
      Space leftContentSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (leftContentSpace2 == null) {
        break missingId;
      }

      id = R.id.leftHeaderGrid;
      GridView leftHeaderGrid = ViewBindings.findChildViewById(rootView, id);
      if (leftHeaderGrid == null) {
        break missingId;
      }

      id = R.id.left_header_space1;
      Space leftHeaderSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (leftHeaderSpace1 == null) {
        break missingId;
      }

      id = R.id.left_header_space2;
      Space leftHeaderSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (leftHeaderSpace2 == null) {
        break missingId;
      }

      id = R.id.left_header_space3;
      Space leftHeaderSpace3 = ViewBindings.findChildViewById(rootView, id);
      if (leftHeaderSpace3 == null) {
        break missingId;
      }

      id = R.id.leftProgress;
      AppCompatTextView leftProgress = ViewBindings.findChildViewById(rootView, id);
      if (leftProgress == null) {
        break missingId;
      }

      id = R.id.leftProgressBar;
      ProgressBar leftProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (leftProgressBar == null) {
        break missingId;
      }

      id = R.id.leftProgressBg;
      ImageView leftProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (leftProgressBg == null) {
        break missingId;
      }

      id = R.id.left_progress_space;
      Space leftProgressSpace = ViewBindings.findChildViewById(rootView, id);
      if (leftProgressSpace == null) {
        break missingId;
      }

      id = R.id.left_space;
      Space leftSpace = ViewBindings.findChildViewById(rootView, id);
      if (leftSpace == null) {
        break missingId;
      }

      id = R.id.pkBg;
      ImageView pkBg = ViewBindings.findChildViewById(rootView, id);
      if (pkBg == null) {
        break missingId;
      }

      id = R.id.resultBg;
      ImageView resultBg = ViewBindings.findChildViewById(rootView, id);
      if (resultBg == null) {
        break missingId;
      }

      id = R.id.right_content_space1;
      Space rightContentSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (rightContentSpace1 == null) {
        break missingId;
      }

      id = R.id.right_content_space2;
      Space rightContentSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (rightContentSpace2 == null) {
        break missingId;
      }

      id = R.id.rightHeaderGrid;
      GridView rightHeaderGrid = ViewBindings.findChildViewById(rootView, id);
      if (rightHeaderGrid == null) {
        break missingId;
      }

      id = R.id.right_header_space1;
      Space rightHeaderSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (rightHeaderSpace1 == null) {
        break missingId;
      }

      id = R.id.right_header_space2;
      Space rightHeaderSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (rightHeaderSpace2 == null) {
        break missingId;
      }

      id = R.id.right_header_space3;
      Space rightHeaderSpace3 = ViewBindings.findChildViewById(rootView, id);
      if (rightHeaderSpace3 == null) {
        break missingId;
      }

      id = R.id.rightProgress;
      AppCompatTextView rightProgress = ViewBindings.findChildViewById(rootView, id);
      if (rightProgress == null) {
        break missingId;
      }

      id = R.id.rightProgressBar;
      ProgressBar rightProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (rightProgressBar == null) {
        break missingId;
      }

      id = R.id.rightProgressBg;
      ImageView rightProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (rightProgressBg == null) {
        break missingId;
      }

      id = R.id.right_progress_space;
      Space rightProgressSpace = ViewBindings.findChildViewById(rootView, id);
      if (rightProgressSpace == null) {
        break missingId;
      }

      id = R.id.right_space;
      Space rightSpace = ViewBindings.findChildViewById(rootView, id);
      if (rightSpace == null) {
        break missingId;
      }

      // A Group helper carries its id in the hierarchy like an ordinary child, so the same lookup
      // finds it.
      id = R.id.scoreGroup;
      Group scoreGroup = ViewBindings.findChildViewById(rootView, id);
      if (scoreGroup == null) {
        break missingId;
      }

      id = R.id.top_padding_space;
      Space topPaddingSpace = ViewBindings.findChildViewById(rootView, id);
      if (topPaddingSpace == null) {
        break missingId;
      }

      id = R.id.tvMedal;
      LabelView tvMedal = ViewBindings.findChildViewById(rootView, id);
      if (tvMedal == null) {
        break missingId;
      }

      id = R.id.tvMyScore;
      TextView tvMyScore = ViewBindings.findChildViewById(rootView, id);
      if (tvMyScore == null) {
        break missingId;
      }

      id = R.id.tvMyTime;
      TextView tvMyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMyTime == null) {
        break missingId;
      }

      id = R.id.tvScoreValue;
      TextView tvScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreValue == null) {
        break missingId;
      }

      // tvTime is the last of the 50 required children. A layout missing only this id still
      // performs all 49 earlier lookups before failing.
      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all 50 lookups succeeded. The cast assumes the layout's root element is
      // a ConstraintLayout and throws ClassCastException otherwise.
      return new LayoutWxInteruptFinishExercisesNewBinding((ConstraintLayout) rootView,
          groupName1, groupName2, header1, header2, innerSpace, innerSpace2, ivBg, ivHeaderDecor1,
          ivHeaderDecor2, ivHeaderDecor3, ivHeaderDecor4, ivHeaderDecor5, ivHeaderDecor6,
          ivLeftGroupBg, ivLeftHeaderBg, ivMyGroup, ivResult, ivRightGroupBg, ivRightHeaderBg,
          leftContentSpace1, leftContentSpace2, leftHeaderGrid, leftHeaderSpace1, leftHeaderSpace2,
          leftHeaderSpace3, leftProgress, leftProgressBar, leftProgressBg, leftProgressSpace,
          leftSpace, pkBg, resultBg, rightContentSpace1, rightContentSpace2, rightHeaderGrid,
          rightHeaderSpace1, rightHeaderSpace2, rightHeaderSpace3, rightProgress, rightProgressBar,
          rightProgressBg, rightProgressSpace, rightSpace, scoreGroup, topPaddingSpace, tvMedal,
          tvMyScore, tvMyTime, tvScoreValue, tvTime);
    }
    // getResourceName turns the int id into its full name of the form package:id/entry. For
    // example, a failure at R.id.tvMyTime yields a name ending in :id/tvMyTime, which is easier to
    // trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name. No partial binding is ever returned,
    // so a caller gets either every reference or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
