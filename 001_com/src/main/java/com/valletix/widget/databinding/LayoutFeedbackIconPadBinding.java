/*
 * Binds layout_feedback_icon_pad, which holds the same menu entry, tip text and bubble ids as the
 * feedback icon layout plus a Space named space_share. inflate builds the tree without the
 * inflater attaching it and passes the root to bind. bind finds all four children in order and
 * builds the binding only when none is missing; otherwise it throws with the first missing id.
 * Callers that need only the three shared views could also bind this tree with
 * LayoutFeedbackIconBinding, which skips the space_share lookup.
 */
package com.valletix.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jaldezo.shapes.BubbleView;
import com.hjq.shape.view.ShapeTextView;
import com.valletix.widget.R;
import com.valletix.widget.button.ClickReadTabView;

public final class LayoutFeedbackIconPadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView feedbackTips;

  @NonNull
  public final BubbleView feedbackTipsView;

  @NonNull
  public final ClickReadTabView menuFeedback;

  /**
   * An android.widget.Space takes up layout room without drawing. It is still required like the
   * other children, so a tree without space_share fails bind.
   */
  @NonNull
  public final Space spaceShare;

  private LayoutFeedbackIconPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView feedbackTips, @NonNull BubbleView feedbackTipsView,
      @NonNull ClickReadTabView menuFeedback, @NonNull Space spaceShare) {
    this.rootView = rootView;
    this.feedbackTips = feedbackTips;
    this.feedbackTipsView = feedbackTipsView;
    this.menuFeedback = menuFeedback;
    this.spaceShare = spaceShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackIconPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackIconPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params here. Attaching happens below, and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_feedback_icon_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackIconPadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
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

      // Checked last: a tree that matches layout_feedback_icon but lacks this Space passes the
      // first three lookups and fails here, reporting space_share.
      id = R.id.space_share;
      Space spaceShare = ViewBindings.findChildViewById(rootView, id);
      if (spaceShare == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; another root type throws ClassCastException.
      return new LayoutFeedbackIconPadBinding((ConstraintLayout) rootView, feedbackTips, feedbackTipsView, menuFeedback, spaceShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
