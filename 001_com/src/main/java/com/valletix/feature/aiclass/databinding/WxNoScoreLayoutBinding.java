/*
 * Binds the wx_no_score_layout layout, whose root is a ConstraintLayout, to ten child views. These
 * are six Guidelines, a divider typed as a plain View, a CircleImageView header, and two TextViews
 * for a name and a notice. inflate loads the layout and passes the root to bind. bind resolves all
 * ten ids in a fixed order, guidelines first, and builds the binding only when every one is found;
 * otherwise it throws, naming the first missing id.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.view.CircleImageView;

public final class WxNoScoreLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are bound like any other child, so the layout must keep all six of them. Removing
   * one from the layout makes bind throw even if no code ever reads that field.
   */
  @NonNull
  public final Guideline hGuideline1;

  @NonNull
  public final Guideline hGuideline2;

  @NonNull
  public final Guideline hGuideline3;

  /**
   * The vertical guidelines are numbered 1, 3 and 4. Each field maps one-to-one to the id with the
   * same suffix.
   */
  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline3;

  @NonNull
  public final Guideline vGuideline4;

  /**
   * The divider is typed as View, so code that uses it gets only base View methods without a cast.
   */
  @NonNull
  public final View wxKeHouDivider;

  @NonNull
  public final CircleImageView wxKeHouNoScoreHeader;

  @NonNull
  public final TextView wxKeHouNoScoreName;

  @NonNull
  public final TextView wxKeHouNoScoreNotice;

  private WxNoScoreLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline hGuideline1,
      @NonNull Guideline hGuideline2, @NonNull Guideline hGuideline3, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline3, @NonNull Guideline vGuideline4, @NonNull View wxKeHouDivider,
      @NonNull CircleImageView wxKeHouNoScoreHeader, @NonNull TextView wxKeHouNoScoreName,
      @NonNull TextView wxKeHouNoScoreNotice) {
    this.rootView = rootView;
    this.hGuideline1 = hGuideline1;
    this.hGuideline2 = hGuideline2;
    this.hGuideline3 = hGuideline3;
    this.vGuideline1 = vGuideline1;
    this.vGuideline3 = vGuideline3;
    this.vGuideline4 = vGuideline4;
    this.wxKeHouDivider = wxKeHouDivider;
    this.wxKeHouNoScoreHeader = wxKeHouNoScoreHeader;
    this.wxKeHouNoScoreName = wxKeHouNoScoreName;
    this.wxKeHouNoScoreNotice = wxKeHouNoScoreNotice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WxNoScoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxNoScoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching, so the inflater returns the ConstraintLayout root itself. When
    // attachToParent is true, the root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.wx_no_score_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxNoScoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search order decides which id is reported. Example: if both v_guideline3 and
      // wx_ke_hou_divider are missing, the break happens at v_guideline3, because it is looked up
      // fifth and the divider seventh.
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

      id = R.id.wx_ke_hou_no_score_header;
      CircleImageView wxKeHouNoScoreHeader = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouNoScoreHeader == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_no_score_name;
      TextView wxKeHouNoScoreName = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouNoScoreName == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_no_score_notice;
      TextView wxKeHouNoScoreNotice = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouNoScoreNotice == null) {
        break missingId;
      }

      // Reached only after all ten lookups return non-null, so every @NonNull field of the binding
      // holds a real view.
      return new WxNoScoreLayoutBinding((ConstraintLayout) rootView, hGuideline1, hGuideline2,
          hGuideline3, vGuideline1, vGuideline3, vGuideline4, wxKeHouDivider, wxKeHouNoScoreHeader,
          wxKeHouNoScoreName, wxKeHouNoScoreNotice);
    }
    // Builds the error text from the id left by the failing step. The same message style is used
    // by all the bindings above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
