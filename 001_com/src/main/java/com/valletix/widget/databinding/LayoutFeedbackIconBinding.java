/*
 * Binds layout_feedback_icon, a ConstraintLayout holding a ClickReadTabView menu entry and a tip
 * built from a ShapeTextView and a BubbleView. inflate creates the tree without the inflater
 * attaching it and hands the root to bind. bind finds the three children in order and throws if
 * any is missing. LayoutFeedbackIconPadBinding looks up the same three ids, so any
 * ConstraintLayout tree that holds them, including a pad-layout tree, satisfies this binding's
 * lookups.
 */
package com.valletix.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jaldezo.shapes.BubbleView;
import com.hjq.shape.view.ShapeTextView;
import com.valletix.widget.R;
import com.valletix.widget.button.ClickReadTabView;

public final class LayoutFeedbackIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView feedbackTips;

  @NonNull
  public final BubbleView feedbackTipsView;

  @NonNull
  public final ClickReadTabView menuFeedback;

  private LayoutFeedbackIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView feedbackTips, @NonNull BubbleView feedbackTipsView,
      @NonNull ClickReadTabView menuFeedback) {
    this.rootView = rootView;
    this.feedbackTips = feedbackTips;
    this.feedbackTipsView = feedbackTipsView;
    this.menuFeedback = menuFeedback;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackIconBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout params are not resolved against a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_feedback_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackIconBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // feedback_tips is searched first, so it is the id reported when the whole tip and menu
      // group is absent.
      id = R.id.feedback_tips;
      ShapeTextView feedbackTips = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTips == null) {
        break missingId;
      }

      id = R.id.feedback_tips_view;
      BubbleView feedbackTipsView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTipsView == null) {
        break missingId;
      }

      id = R.id.menu_feedback;
      ClickReadTabView menuFeedback = ViewBindings.findChildViewById(rootView, id);
      if (menuFeedback == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; another root type throws ClassCastException.
      return new LayoutFeedbackIconBinding((ConstraintLayout) rootView, feedbackTips,
          feedbackTipsView, menuFeedback);
    }
    // Example: a tree with both tip views but no menu_feedback passes two lookups and reports
    // menu_feedback.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
