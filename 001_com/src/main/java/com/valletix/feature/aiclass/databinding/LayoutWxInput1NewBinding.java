/*
 * Binds the nineteen views of R.layout.layout_wx_input1_new to final fields: inputNext, the twelve
 * key TextViews, keyboardLayout, two Space views and three Guidelines (topGuideLine, vGuideline1,
 * vGuideline2). Unlike the binding for layout_wx_input1, it has no MathView or ImageView field.
 * inflate builds the view tree and delegates to bind. bind resolves each ID in turn and either
 * constructs the binding with all views present or throws for the first one that is missing.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

/**
 * A ViewBinding whose getRoot returns the ConstraintLayout at the top of the layout.
 */
public final class LayoutWxInput1NewBinding implements ViewBinding {
  /**
   * Holds the view passed to bind after the cast; callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView inputNext;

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
  public final Space space1;

  @NonNull
  public final Space space2;

  /**
   * Only this layout's binding among the three carries topGuideLine; like every other field, it is
   * guaranteed non-null once an instance exists.
   */
  @NonNull
  public final Guideline topGuideLine;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  /**
   * Reachable only from bind, which has already checked all nineteen arguments for null, so the
   * constructor simply assigns them.
   */
  private LayoutWxInput1NewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView inputNext,
      @NonNull TextView key0, @NonNull TextView key1, @NonNull TextView key2, @NonNull TextView key3,
      @NonNull TextView key4, @NonNull TextView key5, @NonNull TextView key6,
      @NonNull TextView key7, @NonNull TextView key8, @NonNull TextView key9,
      @NonNull TextView keyDel, @NonNull TextView keyDot, @NonNull ConstraintLayout keyboardLayout,
      @NonNull Space space1, @NonNull Space space2, @NonNull Guideline topGuideLine,
      @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline2) {
    this.rootView = rootView;
    this.inputNext = inputNext;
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
    this.space1 = space1;
    this.space2 = space2;
    this.topGuideLine = topGuideLine;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxInput1NewBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: the layout is inflated detached, and the caller is responsible for
    // placing getRoot() into a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxInput1NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root params generated by parent while still
    // returning the root itself for bind. When attachToParent is true, addView attaches it, so
    // parent must not be null in that case.
    View root = inflater.inflate(R.layout.layout_wx_input1_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxInput1NewBinding bind(@NonNull View rootView) {
    // Updated before every lookup; after a break it identifies exactly which required view was
    // absent.
    int id;
    missingId: {
      // Each failed lookup jumps past the constructor call to the exception code. For example, if
      // top_guide_line is missing, the sixteen lookups before it succeed, id is left at
      // R.id.top_guide_line, and that name appears in the message.
      id = R.id.input_next;
      TextView inputNext = ViewBindings.findChildViewById(rootView, id);
      if (inputNext == null) {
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

      id = R.id.top_guide_line;
      Guideline topGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (topGuideLine == null) {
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

      // Reached only when no lookup failed. The cast to ConstraintLayout throws ClassCastException
      // if the layout's root element is of another type.
      return new LayoutWxInput1NewBinding((ConstraintLayout) rootView, inputNext, key0, key1, key2,
          key3, key4, key5, key6, key7, key8, key9, keyDel, keyDot, keyboardLayout, space1, space2,
          topGuideLine, vGuideline1, vGuideline2);
    }
    // Converts the failing ID into its resource name so the NullPointerException names the view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
