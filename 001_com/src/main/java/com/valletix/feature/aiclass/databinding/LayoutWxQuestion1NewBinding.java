/*
 * Holds typed references to the seventeen required views of the newer question layout. It binds
 * the same views as the first question layout plus a MathView, a TextInputView, an extra image, a
 * FrameLayout, a Space and a top guideline, all under a ConstraintLayout root. inflate creates the
 * view tree, optionally attaches it, and hands it to bind. bind checks each ID in turn and either
 * builds the instance or throws a NullPointerException naming the first ID not found.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.MathView;
import com.valletix.feature.aiclass.view.TextInputView;

public final class LayoutWxQuestion1NewBinding implements ViewBinding {
  /**
   * This is the layout's own root, unlike the PK result binding, where the root is the parent that
   * received the views.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView inputResult;

  @NonNull
  public final ImageView questionAttachImage;

  @NonNull
  public final TextView questionAttachText;

  @NonNull
  public final NestedScrollView questionAttachTextBg;

  /**
   * bind requires only that a view with this ID exists and is a MathView; nothing here configures
   * it.
   */
  @NonNull
  public final MathView questionMathInput;

  @NonNull
  public final ImageView questionReference;

  @NonNull
  public final View questionReferenceSpace;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final TextInputView questionTextInput;

  @NonNull
  public final TextView questionTitle;

  /**
   * questionTitleLayout is a FrameLayout while titleLayout is a Space; they use different IDs and
   * both must be present.
   */
  @NonNull
  public final FrameLayout questionTitleLayout;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space titleLayout;

  @NonNull
  public final Guideline topGuideLine;

  @NonNull
  public final Space topPaddingSpace;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  private LayoutWxQuestion1NewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView inputResult, @NonNull ImageView questionAttachImage,
      @NonNull TextView questionAttachText, @NonNull NestedScrollView questionAttachTextBg,
      @NonNull MathView questionMathInput, @NonNull ImageView questionReference,
      @NonNull View questionReferenceSpace, @NonNull TextView questionText,
      @NonNull TextInputView questionTextInput, @NonNull TextView questionTitle,
      @NonNull FrameLayout questionTitleLayout, @NonNull Space space1, @NonNull Space titleLayout,
      @NonNull Guideline topGuideLine, @NonNull Space topPaddingSpace, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline2) {
    this.rootView = rootView;
    this.inputResult = inputResult;
    this.questionAttachImage = questionAttachImage;
    this.questionAttachText = questionAttachText;
    this.questionAttachTextBg = questionAttachTextBg;
    this.questionMathInput = questionMathInput;
    this.questionReference = questionReference;
    this.questionReferenceSpace = questionReferenceSpace;
    this.questionText = questionText;
    this.questionTextInput = questionTextInput;
    this.questionTitle = questionTitle;
    this.questionTitleLayout = questionTitleLayout;
    this.space1 = space1;
    this.titleLayout = titleLayout;
    this.topGuideLine = topGuideLine;
    this.topPaddingSpace = topPaddingSpace;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are dropped and the result is
   * unattached.
   */
  @NonNull
  public static LayoutWxQuestion1NewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxQuestion1NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the new root rather than parent,
    // which bind needs as its search root.
    View root = inflater.inflate(R.layout.layout_wx_question1_new, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup result is assigned to a variable of a concrete type. A view with the right ID but
   * a different class therefore throws ClassCastException at that assignment instead of reaching
   * the missing-view path.
   */
  @NonNull
  public static LayoutWxQuestion1NewBinding bind(@NonNull View rootView) {
    // id always holds the ID of the latest lookup, which is the one reported on failure. For
    // example, if every view through question_text_input is found but question_title is missing,
    // the block is left with id equal to R.id.question_title.
    int id;
    missingId: {
      id = R.id.input_result;
      ImageView inputResult = ViewBindings.findChildViewById(rootView, id);
      if (inputResult == null) {
        break missingId;
      }

      id = R.id.question_attach_image;
      ImageView questionAttachImage = ViewBindings.findChildViewById(rootView, id);
      if (questionAttachImage == null) {
        break missingId;
      }

      id = R.id.question_attach_text;
      TextView questionAttachText = ViewBindings.findChildViewById(rootView, id);
      if (questionAttachText == null) {
        break missingId;
      }

      id = R.id.question_attach_text_bg;
      NestedScrollView questionAttachTextBg = ViewBindings.findChildViewById(rootView, id);
      if (questionAttachTextBg == null) {
        break missingId;
      }

      id = R.id.question_math_input;
      MathView questionMathInput = ViewBindings.findChildViewById(rootView, id);
      if (questionMathInput == null) {
        break missingId;
      }

      id = R.id.question_reference;
      ImageView questionReference = ViewBindings.findChildViewById(rootView, id);
      if (questionReference == null) {
        break missingId;
      }

      id = R.id.question_reference_space;
      View questionReferenceSpace = ViewBindings.findChildViewById(rootView, id);
      if (questionReferenceSpace == null) {
        break missingId;
      }

      id = R.id.question_text;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.question_text_input;
      TextInputView questionTextInput = ViewBindings.findChildViewById(rootView, id);
      if (questionTextInput == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.question_title_layout;
      FrameLayout questionTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionTitleLayout == null) {
        break missingId;
      }

      // Spacer and guideline views are required just like content views, so deleting one from the
      // layout makes every bind throw.
      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.title_layout;
      Space titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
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

      // The cast to ConstraintLayout happens only after all seventeen lookups pass; a different
      // root type then fails with ClassCastException.
      return new LayoutWxQuestion1NewBinding((ConstraintLayout) rootView, inputResult,
          questionAttachImage, questionAttachText, questionAttachTextBg, questionMathInput,
          questionReference, questionReferenceSpace, questionText, questionTextInput, questionTitle,
          questionTitleLayout, space1, titleLayout, topGuideLine, topPaddingSpace, vGuideline1,
          vGuideline2);
    }
    // Resolves the numeric ID to its package:type/entry resource name so the exception identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
