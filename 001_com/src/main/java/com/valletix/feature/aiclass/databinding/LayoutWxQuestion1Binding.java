/*
 * Holds typed references to the eleven required views of the first question layout, whose root is
 * a ConstraintLayout. Callers either inflate the layout, optionally attaching it to a parent, or
 * bind an existing root. Both paths end in bind, which throws a NullPointerException naming the
 * first ID it cannot find below the root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

public final class LayoutWxQuestion1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView questionAttachImage;

  @NonNull
  public final TextView questionAttachText;

  @NonNull
  public final NestedScrollView questionAttachTextBg;

  @NonNull
  public final ImageView questionReference;

  /**
   * Typed as a plain View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View questionReferenceSpace;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final Space titleLayout;

  @NonNull
  public final Space topPaddingSpace;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  private LayoutWxQuestion1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView questionAttachImage, @NonNull TextView questionAttachText,
      @NonNull NestedScrollView questionAttachTextBg, @NonNull ImageView questionReference,
      @NonNull View questionReferenceSpace, @NonNull TextView questionText,
      @NonNull TextView questionTitle, @NonNull Space titleLayout, @NonNull Space topPaddingSpace,
      @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline2) {
    this.rootView = rootView;
    this.questionAttachImage = questionAttachImage;
    this.questionAttachText = questionAttachText;
    this.questionAttachTextBg = questionAttachTextBg;
    this.questionReference = questionReference;
    this.questionReferenceSpace = questionReferenceSpace;
    this.questionText = questionText;
    this.questionTitle = questionTitle;
    this.titleLayout = titleLayout;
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
   * Shortcut with no parent, so the inflated root gets no layout params from a container and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static LayoutWxQuestion1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxQuestion1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params suited to parent
    // while leaving the add to the step below, so this method decides attachment itself.
    View root = inflater.inflate(R.layout.layout_wx_question1, parent, false);
    // attachToParent true requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Used by both inflate paths and directly on a root obtained elsewhere. Lookups run in field
   * order, so the reported ID is the first missing one in that order.
   */
  @NonNull
  public static LayoutWxQuestion1Binding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the code after the block can name whichever view was
    // missing.
    int id;
    missingId: {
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

      id = R.id.question_title;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      Space titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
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

      // The cast runs only after every lookup succeeds, so a root that holds all the IDs but is
      // not a ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new LayoutWxQuestion1Binding((ConstraintLayout) rootView, questionAttachImage,
          questionAttachText, questionAttachTextBg, questionReference, questionReferenceSpace,
          questionText, questionTitle, titleLayout, topPaddingSpace, vGuideline1, vGuideline2);
    }
    // Reached only through a break; resolves the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
