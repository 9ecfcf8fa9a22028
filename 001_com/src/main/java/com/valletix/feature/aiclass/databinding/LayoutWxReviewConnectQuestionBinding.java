/*
 * Binds the views of the layout_wx_review_connect_question layout to typed fields. It can inflate
 * that layout or wrap a root that was already inflated. Both inflate overloads end in bind, which
 * looks up eight required children by id in a fixed order and throws on the first one it cannot
 * find. A returned instance therefore holds every field non-null. The root must be a
 * ConstraintLayout because bind casts it, and the final fields are set only through the private
 * constructor.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.ConnectArrayLayout;

public final class LayoutWxReviewConnectQuestionBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object handed to bind, after the cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCorrectAnswer;

  @NonNull
  public final Button btnUserAnswer;

  @NonNull
  public final ConnectArrayLayout connectQuestionView;

  /**
   * A ConstraintLayout Group, so the views it references can be shown or hidden together through
   * this single handle.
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
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private LayoutWxReviewConnectQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCorrectAnswer, @NonNull Button btnUserAnswer,
      @NonNull ConnectArrayLayout connectQuestionView, @NonNull Group groupCorrectAnswer,
      @NonNull ImageView ivAnalysis, @NonNull ImageView ivQuestionImage,
      @NonNull Space spaceAnalysis, @NonNull TextView tvAnalysis) {
    this.rootView = rootView;
    this.btnCorrectAnswer = btnCorrectAnswer;
    this.btnUserAnswer = btnUserAnswer;
    this.connectQuestionView = connectQuestionView;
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
  public static LayoutWxReviewConnectQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxReviewConnectQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // done by hand below instead; when attachToParent is false the caller must add getRoot() to a
    // container itself.
    View root = inflater.inflate(R.layout.layout_wx_review_connect_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxReviewConnectQuestionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order and only the first absent id gets reported, so if both buttons
      // were missing the message would name btn_correct_answer.
      id = R.id.btn_correct_answer;
      Button btnCorrectAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btnCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.btn_user_answer;
      Button btnUserAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btnUserAnswer == null) {
        break missingId;
      }

      id = R.id.connect_question_view;
      ConnectArrayLayout connectQuestionView = ViewBindings.findChildViewById(rootView, id);
      if (connectQuestionView == null) {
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

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new LayoutWxReviewConnectQuestionBinding((ConstraintLayout) rootView,
          btnCorrectAnswer, btnUserAnswer, connectQuestionView, groupCorrectAnswer, ivAnalysis,
          ivQuestionImage, spaceAnalysis, tvAnalysis);
    }
    // id still holds the value of the lookup that failed, and getResourceName expands it to the
    // full package:type/entry name appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
