/*
 * Binds layout_base_title_bar, a ConstraintLayout title bar with left, title and right text views
 * and a divider view. inflate creates the layout without the inflater attaching it and then calls
 * bind. bind looks up the four children in a fixed order and returns a binding only when all are
 * present. Each field is final, so a binding keeps the same view references for as long as it
 * lives.
 */
package com.valletix.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.widget.R;

public final class LayoutBaseTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Held as a plain View, so the lookup accepts any view class with the view_spilt_line id, and
   * callers get only View methods.
   */
  @NonNull
  public final View viewSpiltLine;

  private LayoutBaseTitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvLeft,
      @NonNull TextView tvRight, @NonNull TextView tvTitle, @NonNull View viewSpiltLine) {
    this.rootView = rootView;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.viewSpiltLine = viewSpiltLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBaseTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBaseTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null and attachToParent is false, the parent still shapes the root's
    // layout params but the root is not added to it.
    View root = inflater.inflate(R.layout.layout_base_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBaseTitleBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_spilt_line;
      View viewSpiltLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSpiltLine == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast requires the inflated root to be a
      // ConstraintLayout; another root type throws ClassCastException here.
      return new LayoutBaseTitleBarBinding((ConstraintLayout) rootView, tvLeft, tvRight, tvTitle,
          viewSpiltLine);
    }
    // Example: a tree with tv_left and tv_right but no tv_title stops at the third lookup, so the
    // message names tv_title even if view_spilt_line is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
