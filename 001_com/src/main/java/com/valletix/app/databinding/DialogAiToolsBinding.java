/*
 * Wraps an inflated dialog_ai_tools layout: its ConstraintLayout root, four ImageViews and a
 * MaxHeightRecyclerView, each held in a final field. Both inflate overloads build the view tree
 * and pass it to bind, and bind can also be called on a tree that already exists. bind resolves
 * every child once, in a fixed order, and either returns an instance whose child fields are all
 * non-null or throws.
 */
package com.valletix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.app.R;
import com.valletix.widget.recyclerview.MaxHeightRecyclerView;

public final class DialogAiToolsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBottomBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMiddleBg;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final MaxHeightRecyclerView rvTools;

  private DialogAiToolsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBottomBg,
      @NonNull ImageView ivClose, @NonNull ImageView ivMiddleBg, @NonNull ImageView ivTopBg,
      @NonNull MaxHeightRecyclerView rvTools) {
    this.rootView = rootView;
    this.ivBottomBg = ivBottomBg;
    this.ivClose = ivClose;
    this.ivMiddleBg = ivMiddleBg;
    this.ivTopBg = ivTopBg;
    this.rvTools = rvTools;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent only shapes the root's
    // LayoutParams, and the attaching happens below. Passing attachToParent as true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_ai_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiToolsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a null result breaks out with the id of the first
    // absent child. The order checked is ivBottomBg, ivClose, ivMiddleBg, ivTopBg, rvTools.
    missingId: {
      id = R.id.ivBottomBg;
      ImageView ivBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomBg == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivMiddleBg;
      ImageView ivMiddleBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMiddleBg == null) {
        break missingId;
      }

      id = R.id.ivTopBg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.rvTools;
      // The result is cast to MaxHeightRecyclerView on assignment, so a view of another class
      // under this id throws ClassCastException here.
      MaxHeightRecyclerView rvTools = ViewBindings.findChildViewById(rootView, id);
      if (rvTools == null) {
        break missingId;
      }

      return new DialogAiToolsBinding((ConstraintLayout) rootView, ivBottomBg, ivClose, ivMiddleBg,
          ivTopBg, rvTools);
    }
    // For example, if only ivClose is absent, id still equals R.id.ivClose and the message ends
    // with its resource name in package:id/ivClose form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
