/*
 * Holds direct references to the views of the layout_wx_text_sort_new layout, so callers can reach
 * them without doing their own id lookups. Either inflate overload builds the layout and passes
 * its root to bind; bind can also be called on a view tree that is already inflated. bind finds
 * each required child by id, stops at the first one that is absent and throws an exception naming
 * it. Otherwise it passes every reference to the private constructor. The root must be a
 * ConstraintLayout because bind casts it, and all fields are final, so a binding stays tied to the
 * view tree it was built from.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.CheckedTextView;

/**
 * getRoot is the only ViewBinding method this class implements; everything else here is static
 * construction plus public view fields.
 */
public final class LayoutWxTextSortNewBinding implements ViewBinding {
  /**
   * Stays private and is reached through getRoot, which returns it already typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuideLine;

  /**
   * Typed only as View, so callers get plain View methods on it without a cast; line1 and line2
   * are the same.
   */
  @NonNull
  public final View bottomSpaceChoice;

  @NonNull
  public final FrameLayout framelayoutQuestion;

  /**
   * Holds the ViewStub itself, and the same goes for partStub. A stub removes itself from the
   * hierarchy when inflated, so this field keeps pointing at the stub and not at the view that
   * replaced it.
   */
  @NonNull
  public final ViewStub fullStub;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final ViewStub partStub;

  @NonNull
  public final ImageView questionReference;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final ConstraintLayout rlChoice12;

  @NonNull
  public final ConstraintLayout rlChoice34;

  @NonNull
  public final ConstraintLayout rlChoice56;

  /**
   * CheckedTextView is the feature's own class from com.valletix.feature.aiclass.view, not
   * android.widget.CheckedTextView, so its API comes from that class; all six sortChoice fields
   * use it.
   */
  @NonNull
  public final CheckedTextView sortChoice1;

  @NonNull
  public final CheckedTextView sortChoice2;

  @NonNull
  public final CheckedTextView sortChoice3;

  @NonNull
  public final CheckedTextView sortChoice4;

  @NonNull
  public final CheckedTextView sortChoice5;

  @NonNull
  public final CheckedTextView sortChoice6;

  @NonNull
  public final TextView sortNext;

  @NonNull
  public final ImageView sortResult;

  /**
   * Space views reserve room in the layout and draw nothing.
   */
  @NonNull
  public final Space spaceChoice1Bottom;

  @NonNull
  public final Space spaceChoice1Middle;

  @NonNull
  public final Space spaceChoice3Bottom;

  @NonNull
  public final Space spaceChoice3Middle;

  @NonNull
  public final Space spaceChoice5Middle;

  @NonNull
  public final Space spaceLeft;

  @NonNull
  public final Space spaceLine;

  @NonNull
  public final Space spaceRight;

  @NonNull
  public final Space spaceTitle;

  @NonNull
  public final Space spaceVoice;

  @NonNull
  public final Guideline topGuideLine;

  @NonNull
  public final Space topPaddingSpace;

  /**
   * Guidelines are invisible ConstraintLayout helpers that other views are constrained to, so
   * moving one shifts every view anchored to it.
   */
  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  @NonNull
  public final Guideline vGuideline3;

  @NonNull
  public final Guideline vGuideline4;

  /**
   * Private, so bind is the only way to build an instance; it stores each reference as given and
   * checks nothing, relying on bind to have rejected nulls.
   */
  private LayoutWxTextSortNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuideLine, @NonNull View bottomSpaceChoice,
      @NonNull FrameLayout framelayoutQuestion, @NonNull ViewStub fullStub, @NonNull View line1,
      @NonNull View line2, @NonNull ViewStub partStub, @NonNull ImageView questionReference,
      @NonNull TextView questionTitle, @NonNull ConstraintLayout rlChoice12,
      @NonNull ConstraintLayout rlChoice34, @NonNull ConstraintLayout rlChoice56,
      @NonNull CheckedTextView sortChoice1, @NonNull CheckedTextView sortChoice2,
      @NonNull CheckedTextView sortChoice3, @NonNull CheckedTextView sortChoice4,
      @NonNull CheckedTextView sortChoice5, @NonNull CheckedTextView sortChoice6,
      @NonNull TextView sortNext, @NonNull ImageView sortResult, @NonNull Space spaceChoice1Bottom,
      @NonNull Space spaceChoice1Middle, @NonNull Space spaceChoice3Bottom,
      @NonNull Space spaceChoice3Middle, @NonNull Space spaceChoice5Middle, @NonNull Space spaceLeft,
      @NonNull Space spaceLine, @NonNull Space spaceRight, @NonNull Space spaceTitle,
      @NonNull Space spaceVoice, @NonNull Guideline topGuideLine, @NonNull Space topPaddingSpace,
      @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline2,
      @NonNull Guideline vGuideline3, @NonNull Guideline vGuideline4) {
    this.rootView = rootView;
    this.bottomGuideLine = bottomGuideLine;
    this.bottomSpaceChoice = bottomSpaceChoice;
    this.framelayoutQuestion = framelayoutQuestion;
    this.fullStub = fullStub;
    this.line1 = line1;
    this.line2 = line2;
    this.partStub = partStub;
    this.questionReference = questionReference;
    this.questionTitle = questionTitle;
    this.rlChoice12 = rlChoice12;
    this.rlChoice34 = rlChoice34;
    this.rlChoice56 = rlChoice56;
    this.sortChoice1 = sortChoice1;
    this.sortChoice2 = sortChoice2;
    this.sortChoice3 = sortChoice3;
    this.sortChoice4 = sortChoice4;
    this.sortChoice5 = sortChoice5;
    this.sortChoice6 = sortChoice6;
    this.sortNext = sortNext;
    this.sortResult = sortResult;
    this.spaceChoice1Bottom = spaceChoice1Bottom;
    this.spaceChoice1Middle = spaceChoice1Middle;
    this.spaceChoice3Bottom = spaceChoice3Bottom;
    this.spaceChoice3Middle = spaceChoice3Middle;
    this.spaceChoice5Middle = spaceChoice5Middle;
    this.spaceLeft = spaceLeft;
    this.spaceLine = spaceLine;
    this.spaceRight = spaceRight;
    this.spaceTitle = spaceTitle;
    this.spaceVoice = spaceVoice;
    this.topGuideLine = topGuideLine;
    this.topPaddingSpace = topPaddingSpace;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
    this.vGuideline3 = vGuideline3;
    this.vGuideline4 = vGuideline4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view object that bind received.
    return rootView;
  }

  @NonNull
  public static LayoutWxTextSortNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from its XML attributes; a
    // parent it is later added to without params supplies default ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxTextSortNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the layout's own root rather
    // than the parent. A non-null parent here only supplies layout params, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.layout_wx_text_sort_new, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if bind throws for a missing id the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutWxTextSortNewBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the error below with its id.
    int id;
    // id is assigned before each lookup, so after any break it still holds the id that failed. The
    // fixed order of checks only decides which id is reported when several are missing.
    missingId: {
      id = R.id.bottom_guide_line;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when nothing matches. If rootView is not a ViewGroup at all, for example a plain TextView,
      // this first lookup fails and the error names bottom_guide_line.
      Guideline bottomGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideLine == null) {
        break missingId;
      }

      id = R.id.bottom_space_choice;
      View bottomSpaceChoice = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpaceChoice == null) {
        break missingId;
      }

      id = R.id.framelayout_question;
      FrameLayout framelayoutQuestion = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutQuestion == null) {
        break missingId;
      }

      id = R.id.full_stub;
      // A stub removes itself once inflated, so calling bind on a tree whose stub was already
      // inflated can fail at this check.
      ViewStub fullStub = ViewBindings.findChildViewById(rootView, id);
      if (fullStub == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.part_stub;
      ViewStub partStub = ViewBindings.findChildViewById(rootView, id);
      if (partStub == null) {
        break missingId;
      }

      id = R.id.question_reference;
      ImageView questionReference = ViewBindings.findChildViewById(rootView, id);
      if (questionReference == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.rl_choice12;
      ConstraintLayout rlChoice12 = ViewBindings.findChildViewById(rootView, id);
      if (rlChoice12 == null) {
        break missingId;
      }

      id = R.id.rl_choice34;
      ConstraintLayout rlChoice34 = ViewBindings.findChildViewById(rootView, id);
      if (rlChoice34 == null) {
        break missingId;
      }

      id = R.id.rl_choice56;
      ConstraintLayout rlChoice56 = ViewBindings.findChildViewById(rootView, id);
      if (rlChoice56 == null) {
        break missingId;
      }

      id = R.id.sort_choice1;
      CheckedTextView sortChoice1 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice1 == null) {
        break missingId;
      }

      id = R.id.sort_choice2;
      CheckedTextView sortChoice2 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice2 == null) {
        break missingId;
      }

      id = R.id.sort_choice3;
      CheckedTextView sortChoice3 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice3 == null) {
        break missingId;
      }

      id = R.id.sort_choice4;
      CheckedTextView sortChoice4 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice4 == null) {
        break missingId;
      }

      id = R.id.sort_choice5;
      CheckedTextView sortChoice5 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice5 == null) {
        break missingId;
      }

      id = R.id.sort_choice6;
      CheckedTextView sortChoice6 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice6 == null) {
        break missingId;
      }

      id = R.id.sort_next;
      TextView sortNext = ViewBindings.findChildViewById(rootView, id);
      if (sortNext == null) {
        break missingId;
      }

      id = R.id.sort_result;
      ImageView sortResult = ViewBindings.findChildViewById(rootView, id);
      if (sortResult == null) {
        break missingId;
      }

      id = R.id.space_choice1_bottom;
      Space spaceChoice1Bottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceChoice1Bottom == null) {
        break missingId;
      }

      id = R.id.space_choice1_middle;
      Space spaceChoice1Middle = ViewBindings.findChildViewById(rootView, id);
      if (spaceChoice1Middle == null) {
        break missingId;
      }

      id = R.id.space_choice3_bottom;
      Space spaceChoice3Bottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceChoice3Bottom == null) {
        break missingId;
      }

      id = R.id.space_choice3_middle;
      Space spaceChoice3Middle = ViewBindings.findChildViewById(rootView, id);
      if (spaceChoice3Middle == null) {
        break missingId;
      }

      id = R.id.space_choice5_middle;
      Space spaceChoice5Middle = ViewBindings.findChildViewById(rootView, id);
      if (spaceChoice5Middle == null) {
        break missingId;
      }

      id = R.id.space_left;
      Space spaceLeft = ViewBindings.findChildViewById(rootView, id);
      if (spaceLeft == null) {
        break missingId;
      }

      id = R.id.space_line;
      Space spaceLine = ViewBindings.findChildViewById(rootView, id);
      if (spaceLine == null) {
        break missingId;
      }

      id = R.id.space_right;
      Space spaceRight = ViewBindings.findChildViewById(rootView, id);
      if (spaceRight == null) {
        break missingId;
      }

      id = R.id.space_title;
      Space spaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (spaceTitle == null) {
        break missingId;
      }

      id = R.id.space_voice;
      Space spaceVoice = ViewBindings.findChildViewById(rootView, id);
      if (spaceVoice == null) {
        break missingId;
      }

      id = R.id.top_guide_line;
      Guideline topGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (topGuideLine == null) {
        break missingId;
      }

      id = R.id.top_padding_space;
      Space topPaddingSpace = ViewBindings.findChildViewById(rootView, id);
      if (topPaddingSpace == null) {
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

      // The cast comes only after every lookup succeeds. A root that is some other ViewGroup with
      // all these children passes the checks and then throws ClassCastException here.
      return new LayoutWxTextSortNewBinding((ConstraintLayout) rootView, bottomGuideLine,
          bottomSpaceChoice, framelayoutQuestion, fullStub, line1, line2, partStub,
          questionReference, questionTitle, rlChoice12, rlChoice34, rlChoice56, sortChoice1,
          sortChoice2, sortChoice3, sortChoice4, sortChoice5, sortChoice6, sortNext, sortResult,
          spaceChoice1Bottom, spaceChoice1Middle, spaceChoice3Bottom, spaceChoice3Middle,
          spaceChoice5Middle, spaceLeft, spaceLine, spaceRight, spaceTitle, spaceVoice, topGuideLine,
          topPaddingSpace, vGuideline1, vGuideline2, vGuideline3, vGuideline4);
    }
    // getResourceName turns the numeric id into its package:type/entry name, ending in
    // id/sort_next when sortNext is absent, so the message names the view instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
