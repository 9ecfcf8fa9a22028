/*
 * Binds a feedback layout whose ConstraintLayout root holds a ShapeTextView, a BubbleView and a
 * ClickReadTabView. The inflate overloads build the layout and pass the root to bind. bind looks
 * up feedback_tips, feedback_tips_view and menu_feedback in that order and gives the found views
 * to the private constructor. The first one not found stops binding with a NullPointerException
 * carrying its resource name.
 */
package com.valletix.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.github.jaldezo.shapes.BubbleView;
import com.valletix.uikit.R;
import com.valletix.uikit.widget.button.ClickReadTabView;

public final class UikitLayoutFeedbackIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView feedbackTips;

  @NonNull
  public final BubbleView feedbackTipsView;

  @NonNull
  public final ClickReadTabView menuFeedback;

  private UikitLayoutFeedbackIconBinding(@NonNull ConstraintLayout rootView,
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
  public static UikitLayoutFeedbackIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitLayoutFeedbackIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attachment to the addView call, which requires parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.uikit_layout_feedback_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitLayoutFeedbackIconBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break carries the failing id to the error path
    // below.
    missingId: {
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

      return new UikitLayoutFeedbackIconBinding((ConstraintLayout) rootView, feedbackTips,
          feedbackTipsView, menuFeedback);
    }
    // getResourceName turns the integer id into its full resource name so the message identifies
    // the missing layout child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
