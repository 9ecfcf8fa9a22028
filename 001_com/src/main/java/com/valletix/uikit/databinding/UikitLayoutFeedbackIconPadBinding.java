/*
 * Binds the pad form of the feedback layout under a ConstraintLayout root. It has the same
 * ShapeTextView, BubbleView and ClickReadTabView children as the feedback icon binding, plus a
 * Space named space_share. The inflate overloads create the layout and pass its root to bind,
 * which looks up the four children by id in field order. A complete set goes to the private
 * constructor; the first absent child ends binding with a NullPointerException naming its
 * resource.
 */
package com.valletix.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.github.jaldezo.shapes.BubbleView;
import com.valletix.uikit.R;
import com.valletix.uikit.widget.button.ClickReadTabView;

public final class UikitLayoutFeedbackIconPadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView feedbackTips;

  @NonNull
  public final BubbleView feedbackTipsView;

  @NonNull
  public final ClickReadTabView menuFeedback;

  @NonNull
  public final Space spaceShare;

  private UikitLayoutFeedbackIconPadBinding(@NonNull ConstraintLayout rootView,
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
  public static UikitLayoutFeedbackIconPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitLayoutFeedbackIconPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false means a parent only supplies layout parameters here. The root joins the parent
    // through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.uikit_layout_feedback_icon_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitLayoutFeedbackIconPadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss: for a root lacking only space_share, the first three
    // succeed, id becomes R.id.space_share, and the error names it.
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

      id = R.id.space_share;
      Space spaceShare = ViewBindings.findChildViewById(rootView, id);
      if (spaceShare == null) {
        break missingId;
      }

      // The root cast expects a ConstraintLayout; all four children are non-null by this point.
      return new UikitLayoutFeedbackIconPadBinding((ConstraintLayout) rootView, feedbackTips,
          feedbackTipsView, menuFeedback, spaceShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
