/*
 * Wraps the layout_wx_text_answer layout in typed fields: four answer rows, a result image and an
 * auto-sizing text for each row, and four vertical guidelines instead of the top guideline used by
 * the answer2_new variant. Both inflate overloads funnel into bind, which resolves every id in a
 * fixed order. bind either returns a binding in which all sixteen child references are non-null or
 * throws with the name of the first missing id. Nothing is looked up lazily, so later changes to
 * the tree are not reflected in these final fields.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.AutoSizeTextView;

public final class LayoutWxTextAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout choice1;

  @NonNull
  public final ImageView choice1Result;

  @NonNull
  public final LinearLayout choice2;

  @NonNull
  public final ImageView choice2Result;

  @NonNull
  public final LinearLayout choice3;

  @NonNull
  public final ImageView choice3Result;

  @NonNull
  public final LinearLayout choice4;

  @NonNull
  public final ImageView choice4Result;

  @NonNull
  public final AutoSizeTextView choiceText1;

  @NonNull
  public final AutoSizeTextView choiceText2;

  @NonNull
  public final AutoSizeTextView choiceText3;

  @NonNull
  public final AutoSizeTextView choiceText4;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  @NonNull
  public final Guideline vGuideline3;

  @NonNull
  public final Guideline vGuideline4;

  /**
   * Private, so the only way to get an instance is through bind, after every view has passed its
   * null check.
   */
  private LayoutWxTextAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout choice1, @NonNull ImageView choice1Result,
      @NonNull LinearLayout choice2, @NonNull ImageView choice2Result,
      @NonNull LinearLayout choice3, @NonNull ImageView choice3Result,
      @NonNull LinearLayout choice4, @NonNull ImageView choice4Result,
      @NonNull AutoSizeTextView choiceText1, @NonNull AutoSizeTextView choiceText2,
      @NonNull AutoSizeTextView choiceText3, @NonNull AutoSizeTextView choiceText4,
      @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline2, @NonNull Guideline vGuideline3,
      @NonNull Guideline vGuideline4) {
    this.rootView = rootView;
    this.choice1 = choice1;
    this.choice1Result = choice1Result;
    this.choice2 = choice2;
    this.choice2Result = choice2Result;
    this.choice3 = choice3;
    this.choice3Result = choice3Result;
    this.choice4 = choice4;
    this.choice4Result = choice4Result;
    this.choiceText1 = choiceText1;
    this.choiceText2 = choiceText2;
    this.choiceText3 = choiceText3;
    this.choiceText4 = choiceText4;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
    this.vGuideline3 = vGuideline3;
    this.vGuideline4 = vGuideline4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxTextAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no container supplies layout params, so the XML root's layout_
    // attributes are dropped until the caller adds the root to a container with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxTextAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root. The
    // optional attach is done by hand afterwards, which keeps the parent's layout params while
    // still handing the real root to bind.
    View root = inflater.inflate(R.layout.layout_wx_text_answer, parent, false);
    // A null parent with attachToParent true fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxTextAnswerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, leaving its id in `id`.
    int id;
    // Control only falls out of this block through a break, so the statements after it run solely
    // when some lookup returned null.
    missingId: {
      id = R.id.choice1;
      // Lookups run in declaration order, and the first failure wins. If both choice1 and
      // v_guideline4 were missing, only choice1 would be named.
      LinearLayout choice1 = ViewBindings.findChildViewById(rootView, id);
      if (choice1 == null) {
        break missingId;
      }

      id = R.id.choice1_result;
      ImageView choice1Result = ViewBindings.findChildViewById(rootView, id);
      if (choice1Result == null) {
        break missingId;
      }

      id = R.id.choice2;
      LinearLayout choice2 = ViewBindings.findChildViewById(rootView, id);
      if (choice2 == null) {
        break missingId;
      }

      id = R.id.choice2_result;
      ImageView choice2Result = ViewBindings.findChildViewById(rootView, id);
      if (choice2Result == null) {
        break missingId;
      }

      id = R.id.choice3;
      LinearLayout choice3 = ViewBindings.findChildViewById(rootView, id);
      if (choice3 == null) {
        break missingId;
      }

      id = R.id.choice3_result;
      ImageView choice3Result = ViewBindings.findChildViewById(rootView, id);
      if (choice3Result == null) {
        break missingId;
      }

      id = R.id.choice4;
      LinearLayout choice4 = ViewBindings.findChildViewById(rootView, id);
      if (choice4 == null) {
        break missingId;
      }

      id = R.id.choice4_result;
      ImageView choice4Result = ViewBindings.findChildViewById(rootView, id);
      if (choice4Result == null) {
        break missingId;
      }

      id = R.id.choice_text1;
      AutoSizeTextView choiceText1 = ViewBindings.findChildViewById(rootView, id);
      if (choiceText1 == null) {
        break missingId;
      }

      id = R.id.choice_text2;
      AutoSizeTextView choiceText2 = ViewBindings.findChildViewById(rootView, id);
      if (choiceText2 == null) {
        break missingId;
      }

      id = R.id.choice_text3;
      AutoSizeTextView choiceText3 = ViewBindings.findChildViewById(rootView, id);
      if (choiceText3 == null) {
        break missingId;
      }

      id = R.id.choice_text4;
      AutoSizeTextView choiceText4 = ViewBindings.findChildViewById(rootView, id);
      if (choiceText4 == null) {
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

      // The cast assumes the root passed to bind is a ConstraintLayout. A different root type
      // throws ClassCastException even when all the ids resolve.
      return new LayoutWxTextAnswerBinding((ConstraintLayout) rootView, choice1, choice1Result,
          choice2, choice2Result, choice3, choice3Result, choice4, choice4Result, choiceText1,
          choiceText2, choiceText3, choiceText4, vGuideline1, vGuideline2, vGuideline3,
          vGuideline4);
    }
    // getResourceName yields the package:type/entry form of the failed id. For example, a layout
    // lacking v_guideline3 but having all earlier ids produces a message ending in
    // id/v_guideline3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
