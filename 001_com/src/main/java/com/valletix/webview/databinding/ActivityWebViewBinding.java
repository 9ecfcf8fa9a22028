/*
 * Holds typed references to the views of the activity_web_view layout. inflate builds the view
 * tree unattached, adds it to parent only when asked, and hands it to bind. bind looks up each
 * required child by id in field order and, at the first one missing, throws with that view's
 * resource name. The root must be a ConstraintLayout, because bind casts it.
 */
package com.valletix.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valletix.webview.R;
import com.valletix.webview.widget.WebViewTitleBar;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final View bgBlackboard;

  @NonNull
  public final FragmentContainerView flContainer;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivMiddle;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final WebViewTitleBar titleBar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg, @NonNull View bgBlackboard, @NonNull FragmentContainerView flContainer, @NonNull ImageView ivLeft, @NonNull ImageView ivMiddle, @NonNull ImageView ivRight, @NonNull WebViewTitleBar titleBar) {
    this.rootView = rootView;
    this.bg = bg;
    this.bgBlackboard = bgBlackboard;
    this.flContainer = flContainer;
    this.ivLeft = ivLeft;
    this.ivMiddle = ivMiddle;
    this.ivRight = ivRight;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own root. Inflating with attach true
    // would return parent instead, and the cast in bind would then apply to the wrong view.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so the error path can name the view that failed.
    int id;
    // Any break jumps to the error path below, so only a root with all seven views reaches the
    // constructor.
    missingId: {
      id = R.id.bg;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself.
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bg_blackboard;
      View bgBlackboard = ViewBindings.findChildViewById(rootView, id);
      if (bgBlackboard == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FragmentContainerView flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_middle;
      ImageView ivMiddle = ViewBindings.findChildViewById(rootView, id);
      if (ivMiddle == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.title_bar;
      WebViewTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityWebViewBinding((ConstraintLayout) rootView, bg, bgBlackboard, flContainer, ivLeft, ivMiddle, ivRight, titleBar);
    }
    // If bg and bg_blackboard are found but fl_container is not, id still holds R.id.fl_container,
    // so the message names that view as package:id/fl_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
