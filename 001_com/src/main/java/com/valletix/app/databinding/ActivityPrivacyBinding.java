/*
 * Binds the privacy screen layout to typed references for its two buttons, two text views,
 * containers, scroll view and five guidelines. inflate builds the tree and hands it to bind, which
 * looks up fourteen required children by id in turn and throws on the first that is absent. The
 * outermost view is a RelativeLayout held as rootLayout, while the public rootView field is a
 * child ConstraintLayout found by its own id.
 */
package com.valletix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valletix.app.R;

public final class ActivityPrivacyBinding implements ViewBinding {
  /**
   * Outermost view of the layout, which getRoot returns; it is a different view from the public
   * rootView field.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final MaterialButton agree;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final MaterialButton cancelExit;

  @NonNull
  public final TextView content;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * ScrollView found by the content_layout id, as distinct from contentLayout, which is the
   * ConstraintLayout found by the contentLayout id.
   */
  @NonNull
  public final ScrollView contentLayout1;

  @NonNull
  public final Guideline contentTopGuideLine;

  @NonNull
  public final ConstraintLayout csContent;

  @NonNull
  public final Guideline leftGuideLine;

  @NonNull
  public final Guideline rightGuideLine;

  /**
   * A child ConstraintLayout looked up by the root_view id, not the layout's outermost view;
   * getRoot gives that one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Guideline titleBottomGuideLine;

  @NonNull
  public final Guideline topGuideLine;

  private ActivityPrivacyBinding(@NonNull RelativeLayout rootLayout, @NonNull MaterialButton agree,
      @NonNull ConstraintLayout bottom, @NonNull MaterialButton cancelExit,
      @NonNull TextView content, @NonNull ConstraintLayout contentLayout,
      @NonNull ScrollView contentLayout1, @NonNull Guideline contentTopGuideLine,
      @NonNull ConstraintLayout csContent, @NonNull Guideline leftGuideLine,
      @NonNull Guideline rightGuideLine, @NonNull ConstraintLayout rootView,
      @NonNull TextView title, @NonNull Guideline titleBottomGuideLine,
      @NonNull Guideline topGuideLine) {
    this.rootLayout = rootLayout;
    this.agree = agree;
    this.bottom = bottom;
    this.cancelExit = cancelExit;
    this.content = content;
    this.contentLayout = contentLayout;
    this.contentLayout1 = contentLayout1;
    this.contentTopGuideLine = contentTopGuideLine;
    this.csContent = csContent;
    this.leftGuideLine = leftGuideLine;
    this.rightGuideLine = rightGuideLine;
    this.rootView = rootView;
    this.title = title;
    this.titleBottomGuideLine = titleBottomGuideLine;
    this.topGuideLine = topGuideLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only guides the layout params; the view is attached by hand below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // Each check sets id first, so breaking out of this labeled block leaves id on the first view
    // that was not found, and the remaining lookups are skipped.
    missingId: {
      id = R.id.agree;
      MaterialButton agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.cancel_exit;
      MaterialButton cancelExit = ViewBindings.findChildViewById(rootView, id);
      if (cancelExit == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      // content_layout and contentLayout are separate ids, so this lookup is distinct from the one
      // just above.
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.content_top_guide_line;
      Guideline contentTopGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (contentTopGuideLine == null) {
        break missingId;
      }

      id = R.id.cs_content;
      ConstraintLayout csContent = ViewBindings.findChildViewById(rootView, id);
      if (csContent == null) {
        break missingId;
      }

      id = R.id.left_guide_line;
      Guideline leftGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideLine == null) {
        break missingId;
      }

      id = R.id.right_guide_line;
      Guideline rightGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideLine == null) {
        break missingId;
      }

      id = R.id.root_view;
      // Named with a trailing underscore because the parameter rootView already holds the
      // outermost view being searched.
      ConstraintLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bottom_guide_line;
      Guideline titleBottomGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (titleBottomGuideLine == null) {
        break missingId;
      }

      id = R.id.top_guide_line;
      Guideline topGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (topGuideLine == null) {
        break missingId;
      }

      // The cast assumes the outermost element is a RelativeLayout; any other type throws
      // ClassCastException here, even after every lookup has succeeded.
      return new ActivityPrivacyBinding((RelativeLayout) rootView, agree, bottom, cancelExit,
          content, contentLayout, contentScroll, contentTopGuideLine, csContent, leftGuideLine,
          rightGuideLine, rootView_, title, titleBottomGuideLine, topGuideLine);
    }
    // Turns the stored id into its full resource name so the message identifies the view; for
    // example, the name ends in id/top_guide_line if only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
