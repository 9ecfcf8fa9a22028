/*
 * Gives typed access to the two views of a ConstraintLayout-rooted share layout. inflate builds
 * the tree and passes its root to bind. bind finds the share icon and then the text view by ID,
 * returning a binding or throwing an exception naming the first ID not found.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.valletix.booknb.R;
import com.valletix.widget.tips.ShareIconView;

public final class LayoutScoreShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShareIconView menuShare;

  @NonNull
  public final ShapeTextView tvShare;

  private LayoutScoreShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShareIconView menuShare, @NonNull ShapeTextView tvShare) {
    this.rootView = rootView;
    this.menuShare = menuShare;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScoreShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScoreShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root returned is this layout's root; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_score_share, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScoreShareBinding bind(@NonNull View rootView) {
    int id;
    // menu_share is checked before tv_share, so when both are absent the exception names
    // menu_share.
    missingId: {
      id = R.id.menu_share;
      ShareIconView menuShare = ViewBindings.findChildViewById(rootView, id);
      if (menuShare == null) {
        break missingId;
      }

      id = R.id.tv_share;
      ShapeTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutScoreShareBinding((ConstraintLayout) rootView, menuShare, tvShare);
    }
    // id still holds the failed lookup, so the resource name identifies exactly which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
