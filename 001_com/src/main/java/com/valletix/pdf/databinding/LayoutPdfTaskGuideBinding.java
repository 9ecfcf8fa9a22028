/*
 * Binds the task guide overlay layout by finding three required children under a ConstraintLayout
 * root. bind checks them in field order and throws for the first one that is absent, so a caller
 * gets either a complete binding or an exception.
 */
package com.valletix.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeTextView;
import com.valletix.pdf.R;
import com.valletix.widget.guide.FocusView;

public final class LayoutPdfTaskGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FocusView focusView;

  @NonNull
  public final LottieAnimationView ivTap;

  @NonNull
  public final ShapeTextView tvHint;

  private LayoutPdfTaskGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull FocusView focusView, @NonNull LottieAnimationView ivTap,
      @NonNull ShapeTextView tvHint) {
    this.rootView = rootView;
    this.focusView = focusView;
    this.ivTap = ivTap;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfTaskGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfTaskGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; passing attachToParent as true adds the view to the parent, which must
    // then be non-null.
    View root = inflater.inflate(R.layout.layout_pdf_task_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfTaskGuideBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it set to the missing view's ID.
    missingId: {
      id = R.id.focus_view;
      FocusView focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.ivTap;
      LottieAnimationView ivTap = ViewBindings.findChildViewById(rootView, id);
      if (ivTap == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      ShapeTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // All three views were found; the cast assumes the root is a ConstraintLayout.
      return new LayoutPdfTaskGuideBinding((ConstraintLayout) rootView, focusView, ivTap, tvHint);
    }
    // Resolves the failing ID to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
