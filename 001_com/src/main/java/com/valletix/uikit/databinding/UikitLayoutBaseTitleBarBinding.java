/*
 * Binds a title bar layout: a ConstraintLayout root with three TextViews and one View, tv_left,
 * tv_right, tv_title and view_spilt_line. Either inflate overload builds the layout and passes its
 * root to bind. bind finds the four children by id in that order and gives them to the private
 * constructor. The first child not found ends binding with a NullPointerException naming its
 * resource, so every binding object has all fields set.
 */
package com.valletix.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.uikit.R;

public final class UikitLayoutBaseTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewSpiltLine;

  private UikitLayoutBaseTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvLeft, @NonNull TextView tvRight, @NonNull TextView tvTitle,
      @NonNull View viewSpiltLine) {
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
  public static UikitLayoutBaseTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitLayoutBaseTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets a parent shape the root's layout parameters without adding
    // it. addView below does the adding and needs a non-null parent.
    View root = inflater.inflate(R.layout.uikit_layout_base_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitLayoutBaseTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // If tv_left and tv_right are found but tv_title is not, the break leaves id at R.id.tv_title
    // and the message names that resource.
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

      return new UikitLayoutBaseTitleBarBinding((ConstraintLayout) rootView, tvLeft, tvRight,
          tvTitle, viewSpiltLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
