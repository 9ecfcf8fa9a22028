/*
 * Binds the views of the layout_wx_select_question layout to typed fields, either by inflating
 * that layout or by wrapping an existing root. bind looks up eleven required children by id, in
 * the same order as the constructor parameters, and stops at the first one missing. The missing id
 * is then reported by its resource name in a NullPointerException. The root must be a
 * ConstraintLayout, because bind casts it when building the instance.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

public final class LayoutWxSelectQuestionBinding implements ViewBinding {
  /**
   * The same view passed to bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAnalysis;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final ImageView ivQuestionImage;

  /**
   * A LinearLayout container, unlike the other fields, which are single ImageView, Space or
   * TextView widgets.
   */
  @NonNull
  public final LinearLayout llUserAnswer;

  /**
   * One of three Space views; Space draws nothing and only occupies layout room, so these fields
   * serve for sizing or visibility changes rather than content.
   */
  @NonNull
  public final Space spaceAnalysis;

  @NonNull
  public final Space spaceAnswer;

  @NonNull
  public final Space spaceQuestion;

  @NonNull
  public final TextView tvAnalysis;

  @NonNull
  public final TextView tvCorrectAnswer;

  @NonNull
  public final TextView tvMyAnswer;

  @NonNull
  public final TextView tvMyAnswerLabel;

  /**
   * Private so that only bind creates instances, and only with every one of the eleven views
   * found.
   */
  private LayoutWxSelectQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAnalysis, @NonNull ImageView ivQuestion,
      @NonNull ImageView ivQuestionImage, @NonNull LinearLayout llUserAnswer,
      @NonNull Space spaceAnalysis, @NonNull Space spaceAnswer, @NonNull Space spaceQuestion,
      @NonNull TextView tvAnalysis, @NonNull TextView tvCorrectAnswer, @NonNull TextView tvMyAnswer,
      @NonNull TextView tvMyAnswerLabel) {
    this.rootView = rootView;
    this.ivAnalysis = ivAnalysis;
    this.ivQuestion = ivQuestion;
    this.ivQuestionImage = ivQuestionImage;
    this.llUserAnswer = llUserAnswer;
    this.spaceAnalysis = spaceAnalysis;
    this.spaceAnswer = spaceAnswer;
    this.spaceQuestion = spaceQuestion;
    this.tvAnalysis = tvAnalysis;
    this.tvCorrectAnswer = tvCorrectAnswer;
    this.tvMyAnswer = tvMyAnswer;
    this.tvMyAnswerLabel = tvMyAnswerLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxSelectQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxSelectQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches; when attachToParent is
    // true, addView attaches the root explicitly before bind, which needs only the root itself.
    View root = inflater.inflate(R.layout.layout_wx_select_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxSelectQuestionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The checks run in constructor order, so with iv_question and tv_my_answer_label both
      // absent, the block exits at iv_question and that is the only id named.
      id = R.id.iv_analysis;
      ImageView ivAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (ivAnalysis == null) {
        break missingId;
      }

      id = R.id.iv_question;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.iv_question_image;
      ImageView ivQuestionImage = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionImage == null) {
        break missingId;
      }

      id = R.id.ll_user_answer;
      LinearLayout llUserAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llUserAnswer == null) {
        break missingId;
      }

      id = R.id.space_analysis;
      Space spaceAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (spaceAnalysis == null) {
        break missingId;
      }

      id = R.id.space_answer;
      Space spaceAnswer = ViewBindings.findChildViewById(rootView, id);
      if (spaceAnswer == null) {
        break missingId;
      }

      id = R.id.space_question;
      Space spaceQuestion = ViewBindings.findChildViewById(rootView, id);
      if (spaceQuestion == null) {
        break missingId;
      }

      id = R.id.tv_analysis;
      TextView tvAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysis == null) {
        break missingId;
      }

      id = R.id.tv_correct_answer;
      TextView tvCorrectAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.tv_my_answer;
      TextView tvMyAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvMyAnswer == null) {
        break missingId;
      }

      // Last lookup; only after it succeeds does control reach the return, so no partially filled
      // binding can be built.
      id = R.id.tv_my_answer_label;
      TextView tvMyAnswerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMyAnswerLabel == null) {
        break missingId;
      }

      // A ClassCastException is thrown here if the inflated root is not a ConstraintLayout, even
      // though all eleven children were found.
      return new LayoutWxSelectQuestionBinding((ConstraintLayout) rootView, ivAnalysis, ivQuestion,
          ivQuestionImage, llUserAnswer, spaceAnalysis, spaceAnswer, spaceQuestion, tvAnalysis,
          tvCorrectAnswer, tvMyAnswer, tvMyAnswerLabel);
    }
    // Reached only through a break, with id left at the failed lookup; getResourceName gives its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
