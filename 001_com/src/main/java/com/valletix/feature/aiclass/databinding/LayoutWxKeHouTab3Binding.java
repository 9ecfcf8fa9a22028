/*
 * Gives typed access to the views of the layout_wx_ke_hou_tab3 layout. The inflate overloads
 * inflate the layout and pass its root to bind. bind looks up each required child in a fixed order
 * and builds the binding only if all of them are present. The private constructor stores them in
 * final fields, which getRoot and callers read directly.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.view.CircleImageView;

/**
 * View binding for the layout_wx_ke_hou_tab3 layout. {@link #bind} checks
 * that the layout has every required view.
 */
public final class LayoutWxKeHouTab3Binding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot with the ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline hGuideline1;

  @NonNull
  public final Guideline hGuideline2;

  @NonNull
  public final Guideline hGuideline3;

  @NonNull
  public final Space headSpace;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline3;

  @NonNull
  public final Guideline vGuideline4;

  @NonNull
  public final View wxKeHouDivider;

  @NonNull
  public final TextView wxKeHouRankName;

  @NonNull
  public final TextView wxKeHouRankRate;

  /**
   * Declared as CircleImageView from com.valletix.view, so the view found under
   * wx_ke_hou_score_header must be of that class or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CircleImageView wxKeHouScoreHeader;

  @NonNull
  public final RecyclerView wxKeHouScoreList;

  @NonNull
  public final ProgressBar wxKeHouScoreProgress;

  /**
   * Held as a ViewStub. Once inflated, a ViewStub replaces itself in its parent, so this field
   * still points at the detached stub and not at the inflated content.
   */
  @NonNull
  public final ViewStub wxNoScoreView;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded.
   */
  private LayoutWxKeHouTab3Binding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline hGuideline1, @NonNull Guideline hGuideline2, @NonNull Guideline hGuideline3,
      @NonNull Space headSpace, @NonNull Space topSpace, @NonNull TextView tvExplain,
      @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline3, @NonNull Guideline vGuideline4,
      @NonNull View wxKeHouDivider, @NonNull TextView wxKeHouRankName,
      @NonNull TextView wxKeHouRankRate, @NonNull CircleImageView wxKeHouScoreHeader,
      @NonNull RecyclerView wxKeHouScoreList, @NonNull ProgressBar wxKeHouScoreProgress,
      @NonNull ViewStub wxNoScoreView) {
    this.rootView = rootView;
    this.hGuideline1 = hGuideline1;
    this.hGuideline2 = hGuideline2;
    this.hGuideline3 = hGuideline3;
    this.headSpace = headSpace;
    this.topSpace = topSpace;
    this.tvExplain = tvExplain;
    this.vGuideline1 = vGuideline1;
    this.vGuideline3 = vGuideline3;
    this.vGuideline4 = vGuideline4;
    this.wxKeHouDivider = wxKeHouDivider;
    this.wxKeHouRankName = wxKeHouRankName;
    this.wxKeHouRankRate = wxKeHouRankRate;
    this.wxKeHouScoreHeader = wxKeHouScoreHeader;
    this.wxKeHouScoreList = wxKeHouScoreList;
    this.wxKeHouScoreProgress = wxKeHouScoreProgress;
    this.wxNoScoreView = wxNoScoreView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxKeHouTab3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxKeHouTab3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build matching LayoutParams, then attaches manually.
    // The returned binding's root is therefore the layout root. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_wx_ke_hou_tab3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxKeHouTab3Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception.
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing resource, and
    // the code after the block names that id. Ids are checked in the order written, so the first
    // absent one is the one reported.
    missingId: {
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

      id = R.id.h_guideline3;
      Guideline hGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline3 == null) {
        break missingId;
      }

      id = R.id.head_space;
      Space headSpace = ViewBindings.findChildViewById(rootView, id);
      if (headSpace == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // This id is in camel case, unlike the others, so the constant is R.id.tvExplain. Renaming
      // it in the layout means changing this line as well.
      id = R.id.tvExplain;
      TextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.v_guideline1;
      Guideline vGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline1 == null) {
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

      id = R.id.wx_ke_hou_divider;
      View wxKeHouDivider = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouDivider == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_rank_name;
      TextView wxKeHouRankName = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouRankName == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_rank_rate;
      TextView wxKeHouRankRate = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouRankRate == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_score_header;
      CircleImageView wxKeHouScoreHeader = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouScoreHeader == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_score_list;
      RecyclerView wxKeHouScoreList = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouScoreList == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_score_progress;
      ProgressBar wxKeHouScoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouScoreProgress == null) {
        break missingId;
      }

      id = R.id.wx_no_score_view;
      // Binding must happen before the stub is inflated. An inflated ViewStub removes itself from
      // its parent and would no longer be found here, so bind would fail at this id.
      ViewStub wxNoScoreView = ViewBindings.findChildViewById(rootView, id);
      if (wxNoScoreView == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new LayoutWxKeHouTab3Binding((ConstraintLayout) rootView, hGuideline1, hGuideline2,
          hGuideline3, headSpace, topSpace, tvExplain, vGuideline1, vGuideline3, vGuideline4,
          wxKeHouDivider, wxKeHouRankName, wxKeHouRankRate, wxKeHouScoreHeader, wxKeHouScoreList,
          wxKeHouScoreProgress, wxNoScoreView);
    }
    // Resolves the missing id to its resource name so the NullPointerException message identifies
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
