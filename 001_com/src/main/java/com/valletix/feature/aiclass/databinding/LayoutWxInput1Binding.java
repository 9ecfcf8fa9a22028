/*
 * Holds typed references to the twenty views of R.layout.layout_wx_input1: a MathView, an
 * ImageView, the inputNext TextView, twelve key TextViews (key0 to key9, keyDel, keyDot),
 * keyboardLayout, two Space views and two Guidelines. Both inflate overloads build the view tree
 * and pass its root to bind. bind looks up every child by ID and hands the results to the private
 * constructor. Because bind is the only caller of that constructor, an instance exists only when
 * every view was found, so callers can read each public field without null checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.MathView;

/**
 * Implements the androidx ViewBinding contract, so code that only knows the interface can still
 * reach the root through getRoot.
 */
public final class LayoutWxInput1Binding implements ViewBinding {
  /**
   * The same View object that was given to bind, cast to ConstraintLayout; it is private and
   * exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView inputNext;

  @NonNull
  public final ImageView inputResult;

  /**
   * key0 to key9, keyDel and keyDot are each looked up separately in bind; if the layout lacks any
   * one of them, bind throws instead of leaving the field null.
   */
  @NonNull
  public final TextView key0;

  @NonNull
  public final TextView key1;

  @NonNull
  public final TextView key2;

  @NonNull
  public final TextView key3;

  @NonNull
  public final TextView key4;

  @NonNull
  public final TextView key5;

  @NonNull
  public final TextView key6;

  @NonNull
  public final TextView key7;

  @NonNull
  public final TextView key8;

  @NonNull
  public final TextView key9;

  @NonNull
  public final TextView keyDel;

  @NonNull
  public final TextView keyDot;

  @NonNull
  public final ConstraintLayout keyboardLayout;

  @NonNull
  public final MathView questionMathInput;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  /**
   * Private, so bind is the single place that creates instances; the constructor only stores the
   * references and does no checking of its own.
   */
  private LayoutWxInput1Binding(@NonNull ConstraintLayout rootView, @NonNull TextView inputNext,
      @NonNull ImageView inputResult, @NonNull TextView key0, @NonNull TextView key1,
      @NonNull TextView key2, @NonNull TextView key3, @NonNull TextView key4, @NonNull TextView key5,
      @NonNull TextView key6, @NonNull TextView key7, @NonNull TextView key8,
      @NonNull TextView key9, @NonNull TextView keyDel, @NonNull TextView keyDot,
      @NonNull ConstraintLayout keyboardLayout, @NonNull MathView questionMathInput,
      @NonNull Space space1, @NonNull Space space2, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline2) {
    this.rootView = rootView;
    this.inputNext = inputNext;
    this.inputResult = inputResult;
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.keyDel = keyDel;
    this.keyDot = keyDot;
    this.keyboardLayout = keyboardLayout;
    this.questionMathInput = questionMathInput;
    this.space1 = space1;
    this.space2 = space2;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxInput1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not turned into container
    // layout params, and the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxInput1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // while passing parent still lets the root's layout attributes become params that suit it.
    // Attaching is left to the addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_wx_input1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxInput1Binding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a lookup fails and control breaks out of the
    // labelled block, id still holds the ID that was not found.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. For example, if key_3 is absent,
      // input_next, input_result, key_0, key_1 and key_2 are found, the break leaves id at
      // R.id.key_3, and only key_3 is named in the exception even if later views are missing too.
      id = R.id.input_next;
      // ViewBindings.findChildViewById searches the descendants of rootView for the ID and returns
      // null when none matches.
      TextView inputNext = ViewBindings.findChildViewById(rootView, id);
      if (inputNext == null) {
        break missingId;
      }

      id = R.id.input_result;
      ImageView inputResult = ViewBindings.findChildViewById(rootView, id);
      if (inputResult == null) {
        break missingId;
      }

      id = R.id.key_0;
      TextView key0 = ViewBindings.findChildViewById(rootView, id);
      if (key0 == null) {
        break missingId;
      }

      id = R.id.key_1;
      TextView key1 = ViewBindings.findChildViewById(rootView, id);
      if (key1 == null) {
        break missingId;
      }

      id = R.id.key_2;
      TextView key2 = ViewBindings.findChildViewById(rootView, id);
      if (key2 == null) {
        break missingId;
      }

      id = R.id.key_3;
      TextView key3 = ViewBindings.findChildViewById(rootView, id);
      if (key3 == null) {
        break missingId;
      }

      id = R.id.key_4;
      TextView key4 = ViewBindings.findChildViewById(rootView, id);
      if (key4 == null) {
        break missingId;
      }

      id = R.id.key_5;
      TextView key5 = ViewBindings.findChildViewById(rootView, id);
      if (key5 == null) {
        break missingId;
      }

      id = R.id.key_6;
      TextView key6 = ViewBindings.findChildViewById(rootView, id);
      if (key6 == null) {
        break missingId;
      }

      id = R.id.key_7;
      TextView key7 = ViewBindings.findChildViewById(rootView, id);
      if (key7 == null) {
        break missingId;
      }

      id = R.id.key_8;
      TextView key8 = ViewBindings.findChildViewById(rootView, id);
      if (key8 == null) {
        break missingId;
      }

      id = R.id.key_9;
      TextView key9 = ViewBindings.findChildViewById(rootView, id);
      if (key9 == null) {
        break missingId;
      }

      id = R.id.key_del;
      TextView keyDel = ViewBindings.findChildViewById(rootView, id);
      if (keyDel == null) {
        break missingId;
      }

      id = R.id.key_dot;
      TextView keyDot = ViewBindings.findChildViewById(rootView, id);
      if (keyDot == null) {
        break missingId;
      }

      id = R.id.keyboard_layout;
      ConstraintLayout keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }

      id = R.id.question_math_input;
      MathView questionMathInput = ViewBindings.findChildViewById(rootView, id);
      if (questionMathInput == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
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

      // Reached only after all twenty lookups succeed. The cast assumes the layout's root element
      // is a ConstraintLayout; any other root type throws ClassCastException here.
      return new LayoutWxInput1Binding((ConstraintLayout) rootView, inputNext, inputResult, key0,
          key1, key2, key3, key4, key5, key6, key7, key8, key9, keyDel, keyDot, keyboardLayout,
          questionMathInput, space1, space2, vGuideline1, vGuideline2);
    }
    // getResourceName turns the numeric ID into its full resource name (package:type/entry), so
    // the message identifies the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
