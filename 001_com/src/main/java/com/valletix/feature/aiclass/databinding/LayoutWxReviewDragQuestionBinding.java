/*
 * Binds the views of the layout_wx_review_drag_question layout to typed fields. It can inflate
 * that layout or wrap an existing root, and both inflate overloads route through bind. bind looks
 * up eight required children by id in a fixed order, including a DragArrayLayout and two
 * AppCompatButton instances, and throws on the first one it cannot find. A returned instance
 * therefore never has a null field. The root must be a ConstraintLayout, because bind casts it
 * before calling the private constructor.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.DragArrayLayout;

public final class LayoutWxReviewDragQuestionBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCorrectAnswer;

  @NonNull
  public final AppCompatButton btnUserAnswer;

  @NonNull
  public final DragArrayLayout dragQuestionView;

  /**
   * A ConstraintLayout Group, which toggles the visibility of the views it references as one unit.
   */
  @NonNull
  public final Group groupCorrectAnswer;

  @NonNull
  public final ImageView ivAnalysis;

  @NonNull
  public final ImageView ivQuestionImage;

  @NonNull
  public final Space spaceAnalysis;

  @NonNull
  public final TextView tvAnalysis;

  /**
   * Only bind calls this, so the constructor receives every view already resolved and non-null.
   */
  private LayoutWxReviewDragQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCorrectAnswer, @NonNull AppCompatButton btnUserAnswer,
      @NonNull DragArrayLayout dragQuestionView, @NonNull Group groupCorrectAnswer,
      @NonNull ImageView ivAnalysis, @NonNull ImageView ivQuestionImage,
      @NonNull Space spaceAnalysis, @NonNull TextView tvAnalysis) {
    this.rootView = rootView;
    this.btnCorrectAnswer = btnCorrectAnswer;
    this.btnUserAnswer = btnUserAnswer;
    this.dragQuestionView = dragQuestionView;
    this.groupCorrectAnswer = groupCorrectAnswer;
    this.ivAnalysis = ivAnalysis;
    this.ivQuestionImage = ivQuestionImage;
    this.spaceAnalysis = spaceAnalysis;
    this.tvAnalysis = tvAnalysis;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxReviewDragQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is returned detached and without
    // parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxReviewDragQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the parent only shapes the layout params; the
    // optional attach happens through addView below, before bind runs.
    View root = inflater.inflate(R.layout.layout_wx_review_drag_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxReviewDragQuestionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The order of checks fixes which id the error names: with drag_question_view and
      // tv_analysis both absent, only drag_question_view is reported, because the block exits at
      // the first null.
      id = R.id.btn_correct_answer;
      AppCompatButton btnCorrectAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btnCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.btn_user_answer;
      AppCompatButton btnUserAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btnUserAnswer == null) {
        break missingId;
      }

      id = R.id.drag_question_view;
      DragArrayLayout dragQuestionView = ViewBindings.findChildViewById(rootView, id);
      if (dragQuestionView == null) {
        break missingId;
      }

      id = R.id.group_correct_answer;
      Group groupCorrectAnswer = ViewBindings.findChildViewById(rootView, id);
      if (groupCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.iv_analysis;
      ImageView ivAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (ivAnalysis == null) {
        break missingId;
      }

      id = R.id.iv_question_image;
      ImageView ivQuestionImage = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionImage == null) {
        break missingId;
      }

      id = R.id.space_analysis;
      Space spaceAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (spaceAnalysis == null) {
        break missingId;
      }

      id = R.id.tv_analysis;
      TextView tvAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysis == null) {
        break missingId;
      }

      // Runs only after all eight views were found; the cast throws ClassCastException if the
      // inflated root is some other view type.
      return new LayoutWxReviewDragQuestionBinding((ConstraintLayout) rootView, btnCorrectAnswer,
          btnUserAnswer, dragQuestionView, groupCorrectAnswer, ivAnalysis, ivQuestionImage,
          spaceAnalysis, tvAnalysis);
    }
    // The stored id belongs to the lookup that returned null, and getResourceName turns it into
    // the readable resource name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
