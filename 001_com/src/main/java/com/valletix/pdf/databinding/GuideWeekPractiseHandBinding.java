/*
 * Binds the guide_week_practise_hand layout, a ConstraintLayout root with a FocusView, arrow and
 * hand images, a tips container and text, a Lottie animation view and a mask view. inflate creates
 * the tree and calls bind. bind finds all seven children by id in declaration order and builds the
 * binding only when every one exists; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.valletix.pdf.databinding;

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
import com.hjq.shape.view.ShapeTextView;
import com.valletix.pdf.R;
import com.valletix.widget.guide.FocusView;

public final class GuideWeekPractiseHandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FocusView focusView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivHand;

  /**
   * Declared as a ConstraintLayout, so the view with id ll_tips must be a ConstraintLayout for the
   * lookup's cast to succeed.
   */
  @NonNull
  public final ConstraintLayout llTips;

  @NonNull
  public final LottieAnimationView lottieGuideHand;

  @NonNull
  public final ShapeTextView tvTips;

  /**
   * Typed as plain View, so any view class under view_double_text_mask satisfies this lookup; only
   * its absence makes bind fail.
   */
  @NonNull
  public final View viewDoubleTextMask;

  private GuideWeekPractiseHandBinding(@NonNull ConstraintLayout rootView,
      @NonNull FocusView focusView, @NonNull ImageView ivArrow, @NonNull ImageView ivHand,
      @NonNull ConstraintLayout llTips, @NonNull LottieAnimationView lottieGuideHand,
      @NonNull ShapeTextView tvTips, @NonNull View viewDoubleTextMask) {
    this.rootView = rootView;
    this.focusView = focusView;
    this.ivArrow = ivArrow;
    this.ivHand = ivHand;
    this.llTips = llTips;
    this.lottieGuideHand = lottieGuideHand;
    this.tvTips = tvTips;
    this.viewDoubleTextMask = viewDoubleTextMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideWeekPractiseHandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideWeekPractiseHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; the inflater returns the layout root
    // itself, which is what bind expects.
    View root = inflater.inflate(R.layout.guide_week_practise_hand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideWeekPractiseHandBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives one failure path: each lookup stores its id first, so a break
    // leaves id on the view that was not found. For example, if iv_hand were missing, focus_view
    // and iv_arrow would already be found and the message would name iv_hand.
    missingId: {
      id = R.id.focus_view;
      FocusView focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_hand;
      ImageView ivHand = ViewBindings.findChildViewById(rootView, id);
      if (ivHand == null) {
        break missingId;
      }

      id = R.id.ll_tips;
      ConstraintLayout llTips = ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.lottie_guide_hand;
      LottieAnimationView lottieGuideHand = ViewBindings.findChildViewById(rootView, id);
      if (lottieGuideHand == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      ShapeTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_double_text_mask;
      View viewDoubleTextMask = ViewBindings.findChildViewById(rootView, id);
      if (viewDoubleTextMask == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new GuideWeekPractiseHandBinding((ConstraintLayout) rootView, focusView, ivArrow,
          ivHand, llTips, lottieGuideHand, tvTips, viewDoubleTextMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
