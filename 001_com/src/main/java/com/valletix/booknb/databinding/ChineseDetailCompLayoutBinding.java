/*
 * Binds the views of the chinese_detail_comp_layout resource to typed fields, so callers reach
 * each view without repeated lookups. Both inflate overloads end in bind, and callers holding an
 * already inflated view call bind directly. bind resolves eight required children in a fixed order
 * and only then calls the private constructor, so an instance never exists with a missing view.
 * The fields are final and are set once, reflecting the view tree as it was at bind time.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jaldezo.shapes.RoundRectView;
import com.hjq.shape.view.ShapeView;
import com.valletix.booknb.R;

public final class ChineseDetailCompLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout chineseContentLayout;

  /**
   * Same object as rootView: bind casts the root itself instead of searching for it, so this field
   * and getRoot return one FrameLayout.
   */
  @NonNull
  public final FrameLayout chineseRootLayout;

  @NonNull
  public final FrameLayout fragmentContentLayout;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCloseLandscape;

  @NonNull
  public final ImageView ivClosePortrait;

  @NonNull
  public final RoundRectView roundRectView;

  @NonNull
  public final ShapeView viewShadeBg;

  private ChineseDetailCompLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout chineseContentLayout, @NonNull FrameLayout chineseRootLayout,
      @NonNull FrameLayout fragmentContentLayout, @NonNull Guideline guideLine,
      @NonNull ImageView ivBack, @NonNull ImageView ivCloseLandscape,
      @NonNull ImageView ivClosePortrait, @NonNull RoundRectView roundRectView,
      @NonNull ShapeView viewShadeBg) {
    this.rootView = rootView;
    this.chineseContentLayout = chineseContentLayout;
    this.chineseRootLayout = chineseRootLayout;
    this.fragmentContentLayout = fragmentContentLayout;
    this.guideLine = guideLine;
    this.ivBack = ivBack;
    this.ivCloseLandscape = ivCloseLandscape;
    this.ivClosePortrait = ivClosePortrait;
    this.roundRectView = roundRectView;
    this.viewShadeBg = viewShadeBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Exposes the root under its concrete FrameLayout type rather than plain View, so callers can
    // add or inspect children without a cast.
    return rootView;
  }

  @NonNull
  public static ChineseDetailCompLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChineseDetailCompLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root rather than the parent, and
    // parent only supplies layout params. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.chinese_detail_comp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChineseDetailCompLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup, so when a lookup fails and the block is left, id still names
      // the view that was missing.
      id = R.id.chinese_content_layout;
      ConstraintLayout chineseContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (chineseContentLayout == null) {
        break missingId;
      }

      // Runs only after the first lookup succeeds; a root that is not a FrameLayout raises
      // ClassCastException here instead of the missing-view exception.
      FrameLayout chineseRootLayout = (FrameLayout) rootView;

      id = R.id.fragment_content_layout;
      FrameLayout fragmentContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContentLayout == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close_landscape;
      ImageView ivCloseLandscape = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseLandscape == null) {
        break missingId;
      }

      id = R.id.iv_close_portrait;
      ImageView ivClosePortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivClosePortrait == null) {
        break missingId;
      }

      id = R.id.round_rect_view;
      RoundRectView roundRectView = ViewBindings.findChildViewById(rootView, id);
      if (roundRectView == null) {
        break missingId;
      }

      id = R.id.view_shade_bg;
      ShapeView viewShadeBg = ViewBindings.findChildViewById(rootView, id);
      if (viewShadeBg == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new ChineseDetailCompLayoutBinding((FrameLayout) rootView, chineseContentLayout,
          chineseRootLayout, fragmentContentLayout, guideLine, ivBack, ivCloseLandscape,
          ivClosePortrait, roundRectView, viewShadeBg);
    }
    // Every break lands here. getResourceName turns the numeric id into readable text, so a
    // missing iv_back yields a message ending in its id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
