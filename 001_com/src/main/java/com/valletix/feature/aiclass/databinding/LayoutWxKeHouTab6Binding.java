/*
 * Holds typed references to the 23 child views of the layout_wx_ke_hou_tab6 layout, plus its
 * ConstraintLayout root, so calling code can reach each view through a field. Both inflate
 * overloads inflate that layout and hand its root to bind, and bind can also be called on a view
 * inflated elsewhere. bind checks each id in a fixed order and stops at the first one it cannot
 * find, throwing with that resource's name, so a returned binding always has every field filled.
 * Nothing is cached: each call does fresh lookups and returns a new instance.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.LabelView;

public final class LayoutWxKeHouTab6Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDiliver1;

  @NonNull
  public final View bottomDiliver2;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final Space bottomSpace1;

  @NonNull
  public final Guideline hGuideline1;

  @NonNull
  public final Guideline hGuideline2;

  @NonNull
  public final Guideline hGuideline3;

  @NonNull
  public final Guideline hGuideline4;

  @NonNull
  public final Space tipsSpace;

  @NonNull
  public final LabelView tipsView;

  @NonNull
  public final Space titleSpace;

  @NonNull
  public final LabelView titleView;

  @NonNull
  public final View topDiliver1;

  @NonNull
  public final View topDiliver2;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final Space topSpace2;

  @NonNull
  public final TextView tvNoZuoye;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  @NonNull
  public final Guideline vGuideline3;

  @NonNull
  public final ScrollView zuoYeFrame;

  @NonNull
  public final ImageView zuoYeImg;

  @NonNull
  public final LinearLayout zuoYeList;

  private LayoutWxKeHouTab6Binding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDiliver1, @NonNull View bottomDiliver2, @NonNull Space bottomSpace,
      @NonNull Space bottomSpace1, @NonNull Guideline hGuideline1, @NonNull Guideline hGuideline2,
      @NonNull Guideline hGuideline3, @NonNull Guideline hGuideline4, @NonNull Space tipsSpace,
      @NonNull LabelView tipsView, @NonNull Space titleSpace, @NonNull LabelView titleView,
      @NonNull View topDiliver1, @NonNull View topDiliver2, @NonNull Space topSpace,
      @NonNull Space topSpace2, @NonNull TextView tvNoZuoye, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline2, @NonNull Guideline vGuideline3,
      @NonNull ScrollView zuoYeFrame, @NonNull ImageView zuoYeImg,
      @NonNull LinearLayout zuoYeList) {
    this.rootView = rootView;
    this.bottomDiliver1 = bottomDiliver1;
    this.bottomDiliver2 = bottomDiliver2;
    this.bottomSpace = bottomSpace;
    this.bottomSpace1 = bottomSpace1;
    this.hGuideline1 = hGuideline1;
    this.hGuideline2 = hGuideline2;
    this.hGuideline3 = hGuideline3;
    this.hGuideline4 = hGuideline4;
    this.tipsSpace = tipsSpace;
    this.tipsView = tipsView;
    this.titleSpace = titleSpace;
    this.titleView = titleView;
    this.topDiliver1 = topDiliver1;
    this.topDiliver2 = topDiliver2;
    this.topSpace = topSpace;
    this.topSpace2 = topSpace2;
    this.tvNoZuoye = tvNoZuoye;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
    this.vGuideline3 = vGuideline3;
    this.zuoYeFrame = zuoYeFrame;
    this.zuoYeImg = zuoYeImg;
    this.zuoYeList = zuoYeList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxKeHouTab6Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params built from its layout_ attributes and
    // stays unattached until the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxKeHouTab6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; with true it would return
    // parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.layout_wx_ke_hou_tab6, parent, false);
    // A true value requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxKeHouTab6Binding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so when the block is left by a break it names the
    // first view that was not found.
    int id;
    // Each break jumps past the return to the throw below. For example, if bottom_diliver_1 and
    // bottom_diliver_2 exist but bottom_space does not, id stays R.id.bottom_space and the
    // remaining twenty ids are never looked up.
    missingId: {
      id = R.id.bottom_diliver_1;
      // The result is assigned to a typed local, so a view that has this id but is of another type
      // fails here with ClassCastException rather than returning null.
      View bottomDiliver1 = ViewBindings.findChildViewById(rootView, id);
      if (bottomDiliver1 == null) {
        break missingId;
      }

      id = R.id.bottom_diliver_2;
      View bottomDiliver2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomDiliver2 == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.bottom_space1;
      Space bottomSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace1 == null) {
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

      id = R.id.h_guideline3;
      Guideline hGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline3 == null) {
        break missingId;
      }

      id = R.id.h_guideline4;
      Guideline hGuideline4 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline4 == null) {
        break missingId;
      }

      id = R.id.tips_space;
      Space tipsSpace = ViewBindings.findChildViewById(rootView, id);
      if (tipsSpace == null) {
        break missingId;
      }

      id = R.id.tips_view;
      LabelView tipsView = ViewBindings.findChildViewById(rootView, id);
      if (tipsView == null) {
        break missingId;
      }

      id = R.id.title_space;
      Space titleSpace = ViewBindings.findChildViewById(rootView, id);
      if (titleSpace == null) {
        break missingId;
      }

      id = R.id.title_view;
      LabelView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.top_diliver_1;
      View topDiliver1 = ViewBindings.findChildViewById(rootView, id);
      if (topDiliver1 == null) {
        break missingId;
      }

      id = R.id.top_diliver_2;
      View topDiliver2 = ViewBindings.findChildViewById(rootView, id);
      if (topDiliver2 == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.top_space2;
      Space topSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (topSpace2 == null) {
        break missingId;
      }

      id = R.id.tv_no_zuoye;
      TextView tvNoZuoye = ViewBindings.findChildViewById(rootView, id);
      if (tvNoZuoye == null) {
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

      id = R.id.zuo_ye_frame;
      ScrollView zuoYeFrame = ViewBindings.findChildViewById(rootView, id);
      if (zuoYeFrame == null) {
        break missingId;
      }

      id = R.id.zuo_ye_img;
      ImageView zuoYeImg = ViewBindings.findChildViewById(rootView, id);
      if (zuoYeImg == null) {
        break missingId;
      }

      id = R.id.zuo_ye_list;
      LinearLayout zuoYeList = ViewBindings.findChildViewById(rootView, id);
      if (zuoYeList == null) {
        break missingId;
      }

      // All 23 lookups have succeeded at this point. The root is cast to ConstraintLayout, so a
      // root of any other type fails with ClassCastException before reaching the constructor.
      return new LayoutWxKeHouTab6Binding((ConstraintLayout) rootView, bottomDiliver1,
          bottomDiliver2, bottomSpace, bottomSpace1, hGuideline1, hGuideline2, hGuideline3,
          hGuideline4, tipsSpace, tipsView, titleSpace, titleView, topDiliver1, topDiliver2,
          topSpace, topSpace2, tvNoZuoye, vGuideline1, vGuideline2, vGuideline3, zuoYeFrame,
          zuoYeImg, zuoYeList);
    }
    // Converts the numeric id into its package:id/name form so the exception message shows which
    // required view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
