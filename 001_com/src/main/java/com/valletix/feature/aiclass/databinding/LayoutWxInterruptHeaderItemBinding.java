/*
 * Binds the layout resource layout_wx_interrupt_header_item to typed references for its five child
 * views: plain ImageViews, a CircleImageView and a LottieAnimationView. inflate builds the tree
 * and passes its root to bind, which finds each child by ID. bind constructs the binding only when
 * all five are present and otherwise throws a NullPointerException naming the first missing ID.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valletix.feature.aiclass.R;
import com.valletix.view.CircleImageView;

public final class LayoutWxInterruptHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDefaultHeader;

  /**
   * Typed as CircleImageView, so the layout's ivHeader entry must be that class or a subclass.
   * Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView ivHeader;

  @NonNull
  public final ImageView ivHeaderBg;

  @NonNull
  public final ImageView ivMe;

  /**
   * Typed as LottieAnimationView, so callers drive its animation through this reference. The
   * layout entry must be of that class.
   */
  @NonNull
  public final LottieAnimationView resultAV;

  private LayoutWxInterruptHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDefaultHeader, @NonNull CircleImageView ivHeader,
      @NonNull ImageView ivHeaderBg, @NonNull ImageView ivMe,
      @NonNull LottieAnimationView resultAV) {
    this.rootView = rootView;
    this.ivDefaultHeader = ivDefaultHeader;
    this.ivHeader = ivHeader;
    this.ivHeaderBg = ivHeaderBg;
    this.ivMe = ivMe;
    this.resultAV = resultAV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxInterruptHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxInterruptHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies LayoutParams here. It must be non-null when
    // attachToParent is true, because addView is called on it below.
    View root = inflater.inflate(R.layout.layout_wx_interrupt_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxInterruptHeaderItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view. Lookups run in
    // the order ivDefaultHeader, ivHeader, ivHeaderBg, ivMe, resultAV, and only the first absent
    // one is reported.
    missingId: {
      id = R.id.ivDefaultHeader;
      ImageView ivDefaultHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultHeader == null) {
        break missingId;
      }

      id = R.id.ivHeader;
      CircleImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.ivHeaderBg;
      ImageView ivHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBg == null) {
        break missingId;
      }

      id = R.id.ivMe;
      ImageView ivMe = ViewBindings.findChildViewById(rootView, id);
      if (ivMe == null) {
        break missingId;
      }

      id = R.id.resultAV;
      LottieAnimationView resultAV = ViewBindings.findChildViewById(rootView, id);
      if (resultAV == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // all five children were found.
      return new LayoutWxInterruptHeaderItemBinding((ConstraintLayout) rootView, ivDefaultHeader,
          ivHeader, ivHeaderBg, ivMe, resultAV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
