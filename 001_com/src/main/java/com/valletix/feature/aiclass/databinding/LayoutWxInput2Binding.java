/*
 * Binds the six views of R.layout.layout_wx_input2: an ImageView, a TextInputView, two Space views
 * and two Guidelines. inflate creates the view tree and passes its root to bind. bind finds each
 * view by ID and builds the binding only when all six are present; otherwise it throws naming the
 * first missing ID.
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
import com.valletix.feature.aiclass.view.TextInputView;

/**
 * Implements ViewBinding; getRoot gives back the ConstraintLayout root that bind received.
 */
public final class LayoutWxInput2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView inputResult;

  @NonNull
  public final TextInputView questionTextInput;

  @NonNull
  public final Space topSpace1;

  @NonNull
  public final Space topSpace2;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  /**
   * Only bind calls this constructor, after confirming every argument is non-null.
   */
  private LayoutWxInput2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView inputResult,
      @NonNull TextInputView questionTextInput, @NonNull Space topSpace1, @NonNull Space topSpace2,
      @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline2) {
    this.rootView = rootView;
    this.inputResult = inputResult;
    this.questionTextInput = questionTextInput;
    this.topSpace1 = topSpace1;
    this.topSpace2 = topSpace2;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxInput2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxInput2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root that bind expects; the
    // optional addView then attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_wx_input2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxInput2Binding bind(@NonNull View rootView) {
    // id tracks the ID being looked up, so a break reports the one that failed.
    int id;
    missingId: {
      // Checks run in order and stop at the first miss; for example, if top_space_2 is absent,
      // input_result, question_text_input and top_space_1 are found and the exception names
      // top_space_2.
      id = R.id.input_result;
      ImageView inputResult = ViewBindings.findChildViewById(rootView, id);
      if (inputResult == null) {
        break missingId;
      }

      id = R.id.question_text_input;
      TextInputView questionTextInput = ViewBindings.findChildViewById(rootView, id);
      if (questionTextInput == null) {
        break missingId;
      }

      id = R.id.top_space_1;
      Space topSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (topSpace1 == null) {
        break missingId;
      }

      id = R.id.top_space_2;
      Space topSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (topSpace2 == null) {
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

      // The cast requires the layout's root element to be a ConstraintLayout; otherwise
      // ClassCastException is thrown here.
      return new LayoutWxInput2Binding((ConstraintLayout) rootView, inputResult, questionTextInput,
          topSpace1, topSpace2, vGuideline1, vGuideline2);
    }
    // Builds a readable package:type/entry name from the missing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
