/*
 * Binds the after-class screen layout, whose root is a ConstraintLayout, to typed fields for its
 * buttons, content frames, tabs, guidelines and loading image. A caller either inflates the layout
 * through one of the inflate overloads or hands an existing tree to bind. bind looks up each
 * field's id under the root in a fixed order and casts each result to its field type. If any id is
 * absent it throws, naming the first absent one; otherwise all references are fixed in the private
 * constructor.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.LabelView;

/**
 * Every public field is final and non-null because only bind constructs instances, and it does so
 * only after each lookup succeeds.
 */
public final class FragmentWxKeHouBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the other fields it comes from the bind argument, not from a
   * lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnPk;

  @NonNull
  public final ImageView btnRank;

  @NonNull
  public final ImageView contentBg;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout contentFrame2;

  /**
   * A ConstraintLayout that bind finds by id among the root's descendants, so it is a separate
   * view from the root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Guidelines are views inside ConstraintLayout, so they are found by id like any other child,
   * and a missing one fails bind in the same way.
   */
  @NonNull
  public final Guideline frame2BottomGuideline;

  @NonNull
  public final Guideline frame2LeftGuideline;

  @NonNull
  public final Guideline frame2RightGuideline;

  @NonNull
  public final Guideline frame2TopGuideline;

  @NonNull
  public final Guideline hGuideline1;

  @NonNull
  public final Guideline hGuideline2;

  @NonNull
  public final ImageView kehouBack;

  @NonNull
  public final ImageView loadingLayout;

  @NonNull
  public final LabelView tab1;

  /**
   * Declared as AppCompatCheckedTextView, so the view under tab1_bg must be that class or a
   * subclass, or the cast in bind fails.
   */
  @NonNull
  public final AppCompatCheckedTextView tab1Bg;

  @NonNull
  public final Space tabLayout;

  @NonNull
  public final Space tabLayout2;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  @NonNull
  public final Guideline vGuideline3;

  @NonNull
  public final Guideline vGuideline4;

  /**
   * Parameter order must match the single call in bind; many parameters are Guideline or
   * ImageView, so a reordering there would compile and silently swap views.
   */
  private FragmentWxKeHouBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView btnPk, @NonNull ImageView btnRank, @NonNull ImageView contentBg,
      @NonNull FrameLayout contentFrame, @NonNull FrameLayout contentFrame2,
      @NonNull ConstraintLayout contentLayout, @NonNull Guideline frame2BottomGuideline,
      @NonNull Guideline frame2LeftGuideline, @NonNull Guideline frame2RightGuideline,
      @NonNull Guideline frame2TopGuideline, @NonNull Guideline hGuideline1,
      @NonNull Guideline hGuideline2, @NonNull ImageView kehouBack, @NonNull ImageView loadingLayout,
      @NonNull LabelView tab1, @NonNull AppCompatCheckedTextView tab1Bg, @NonNull Space tabLayout,
      @NonNull Space tabLayout2, @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline2,
      @NonNull Guideline vGuideline3, @NonNull Guideline vGuideline4) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPk = btnPk;
    this.btnRank = btnRank;
    this.contentBg = contentBg;
    this.contentFrame = contentFrame;
    this.contentFrame2 = contentFrame2;
    this.contentLayout = contentLayout;
    this.frame2BottomGuideline = frame2BottomGuideline;
    this.frame2LeftGuideline = frame2LeftGuideline;
    this.frame2RightGuideline = frame2RightGuideline;
    this.frame2TopGuideline = frame2TopGuideline;
    this.hGuideline1 = hGuideline1;
    this.hGuideline2 = hGuideline2;
    this.kehouBack = kehouBack;
    this.loadingLayout = loadingLayout;
    this.tab1 = tab1;
    this.tab1Bg = tab1Bg;
    this.tabLayout = tabLayout;
    this.tabLayout2 = tabLayout2;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
    this.vGuideline3 = vGuideline3;
    this.vGuideline4 = vGuideline4;
  }

  /**
   * Exposes the ConstraintLayout root so callers can pass it to the host without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the XML root's layout_ attributes are not turned into layout params at
   * inflate time.
   */
  @NonNull
  public static FragmentWxKeHouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWxKeHouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params; attaching is done
    // separately so the returned view is the layout root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_wx_ke_hou, parent, false);
    // Callers passing true must supply a non-null parent, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a binding with every field set or throws; the root argument must be a
   * ConstraintLayout for the final cast to succeed.
   */
  @NonNull
  public static FragmentWxKeHouBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Any break here skips the constructor call and falls through to the throw, with id left at
    // the id whose lookup returned null.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById returns a generic type that is cast to ImageView on assignment, so a
      // view of another class with this id ends in ClassCastException instead of the missing-view
      // message.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_pk;
      ImageView btnPk = ViewBindings.findChildViewById(rootView, id);
      if (btnPk == null) {
        break missingId;
      }

      id = R.id.btn_rank;
      ImageView btnRank = ViewBindings.findChildViewById(rootView, id);
      if (btnRank == null) {
        break missingId;
      }

      id = R.id.content_bg;
      ImageView contentBg = ViewBindings.findChildViewById(rootView, id);
      if (contentBg == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.content_frame2;
      FrameLayout contentFrame2 = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame2 == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.frame2_bottom_guideline;
      Guideline frame2BottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (frame2BottomGuideline == null) {
        break missingId;
      }

      id = R.id.frame2_left_guideline;
      Guideline frame2LeftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (frame2LeftGuideline == null) {
        break missingId;
      }

      id = R.id.frame2_right_guideline;
      Guideline frame2RightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (frame2RightGuideline == null) {
        break missingId;
      }

      id = R.id.frame2_top_guideline;
      Guideline frame2TopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (frame2TopGuideline == null) {
        break missingId;
      }

      id = R.id.h_guideline1;
      Guideline hGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline1 == null) {
        break missingId;
      }

      id = R.id.h_guideline2;
      Guideline hGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline2 == null) {
        break missingId;
      }

      id = R.id.kehou_back;
      ImageView kehouBack = ViewBindings.findChildViewById(rootView, id);
      if (kehouBack == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      ImageView loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.tab1;
      LabelView tab1 = ViewBindings.findChildViewById(rootView, id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab1_bg;
      AppCompatCheckedTextView tab1Bg = ViewBindings.findChildViewById(rootView, id);
      if (tab1Bg == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      Space tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout2;
      Space tabLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout2 == null) {
        break missingId;
      }

      id = R.id.v_guideline1;
      Guideline vGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline1 == null) {
        break missingId;
      }

      id = R.id.v_guideline2;
      Guideline vGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline2 == null) {
        break missingId;
      }

      id = R.id.v_guideline3;
      Guideline vGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline3 == null) {
        break missingId;
      }

      id = R.id.v_guideline4;
      Guideline vGuideline4 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline4 == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the root is cast here, so a root of another type
      // fails at this point, after all the lookups.
      return new FragmentWxKeHouBinding((ConstraintLayout) rootView, btnClose, btnPk, btnRank,
          contentBg, contentFrame, contentFrame2, contentLayout, frame2BottomGuideline,
          frame2LeftGuideline, frame2RightGuideline, frame2TopGuideline, hGuideline1, hGuideline2,
          kehouBack, loadingLayout, tab1, tab1Bg, tabLayout, tabLayout2, vGuideline1, vGuideline2,
          vGuideline3, vGuideline4);
    }
    // For example, if only v_guideline4 is missing, every earlier check passes, id holds
    // R.id.v_guideline4, and the message ends with its package:id/v_guideline4 style name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
