/*
 * Holds typed references to the views of the layout_wx_fenzu_group_result layout, so callers can
 * reach them without repeated lookups. Callers get an instance from either inflate overload, which
 * inflates the layout and passes its root to bind, or by calling bind on a root inflated
 * elsewhere. bind looks up every required child by id in a fixed order and throws at the first one
 * that is absent. Otherwise it passes all of them to the private constructor, which stores them in
 * final fields. The root must be a ConstraintLayout; it is exposed through getRoot and also as
 * wxFenzuRlResult.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.valletix.feature.aiclass.view.HeadGridView;
import com.valletix.feature.aiclass.view.LabelView;
import com.valletix.view.CircleImageView;

public final class LayoutWxFenzuGroupResultBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy as handed to bind, and the value getRoot returns. bind casts it
   * to ConstraintLayout before the constructor sees it, so it is never another view class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space centerBg;

  @NonNull
  public final TextView fenzuLoading;

  @NonNull
  public final Space groupBg;

  @NonNull
  public final ImageView groupBg1;

  @NonNull
  public final ImageView groupBg2;

  @NonNull
  public final CircleImageView groupHeader1;

  @NonNull
  public final CircleImageView groupHeader2;

  @NonNull
  public final TextView groupInfo1;

  @NonNull
  public final TextView groupInfo2;

  @NonNull
  public final LabelView groupName1;

  @NonNull
  public final LabelView groupName2;

  @NonNull
  public final LabelView groupNum1;

  @NonNull
  public final LabelView groupNum2;

  @NonNull
  public final ScrollView groupScroll1;

  @NonNull
  public final ScrollView groupScroll2;

  @NonNull
  public final LabelView groupSlogan1;

  @NonNull
  public final LabelView groupSlogan2;

  @NonNull
  public final HeadGridView groupUsers1;

  @NonNull
  public final HeadGridView groupUsers2;

  @NonNull
  public final Space headerBg1;

  @NonNull
  public final Space headerBg2;

  @NonNull
  public final Space topBg;

  /**
   * The six guidelines are bound like any other child. Removing one from the layout therefore
   * makes bind throw, even if no code reads the field.
   */
  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  @NonNull
  public final Guideline vGuideline3;

  @NonNull
  public final Guideline vGuideline4;

  @NonNull
  public final Guideline vGuideline5;

  @NonNull
  public final Guideline vGuideline6;

  /**
   * Filled from the root itself rather than from a child lookup, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout wxFenzuRlResult;

  /**
   * Private, so only bind calls it, and only after every lookup has succeeded; it just stores each
   * reference in the matching field.
   */
  private LayoutWxFenzuGroupResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space centerBg, @NonNull TextView fenzuLoading, @NonNull Space groupBg,
      @NonNull ImageView groupBg1, @NonNull ImageView groupBg2,
      @NonNull CircleImageView groupHeader1, @NonNull CircleImageView groupHeader2,
      @NonNull TextView groupInfo1, @NonNull TextView groupInfo2, @NonNull LabelView groupName1,
      @NonNull LabelView groupName2, @NonNull LabelView groupNum1, @NonNull LabelView groupNum2,
      @NonNull ScrollView groupScroll1, @NonNull ScrollView groupScroll2,
      @NonNull LabelView groupSlogan1, @NonNull LabelView groupSlogan2,
      @NonNull HeadGridView groupUsers1, @NonNull HeadGridView groupUsers2, @NonNull Space headerBg1,
      @NonNull Space headerBg2, @NonNull Space topBg, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline2, @NonNull Guideline vGuideline3, @NonNull Guideline vGuideline4,
      @NonNull Guideline vGuideline5, @NonNull Guideline vGuideline6,
      @NonNull ConstraintLayout wxFenzuRlResult) {
    this.rootView = rootView;
    this.centerBg = centerBg;
    this.fenzuLoading = fenzuLoading;
    this.groupBg = groupBg;
    this.groupBg1 = groupBg1;
    this.groupBg2 = groupBg2;
    this.groupHeader1 = groupHeader1;
    this.groupHeader2 = groupHeader2;
    this.groupInfo1 = groupInfo1;
    this.groupInfo2 = groupInfo2;
    this.groupName1 = groupName1;
    this.groupName2 = groupName2;
    this.groupNum1 = groupNum1;
    this.groupNum2 = groupNum2;
    this.groupScroll1 = groupScroll1;
    this.groupScroll2 = groupScroll2;
    this.groupSlogan1 = groupSlogan1;
    this.groupSlogan2 = groupSlogan2;
    this.groupUsers1 = groupUsers1;
    this.groupUsers2 = groupUsers2;
    this.headerBg1 = headerBg1;
    this.headerBg2 = headerBg2;
    this.topBg = topBg;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
    this.vGuideline3 = vGuideline3;
    this.vGuideline4 = vGuideline4;
    this.vGuideline5 = vGuideline5;
    this.vGuideline6 = vGuideline6;
    this.wxFenzuRlResult = wxFenzuRlResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching. With no parent, the root's
   * layout_ attributes have nothing to build layout params from until the caller adds the view to
   * a container.
   */
  @NonNull
  public static LayoutWxFenzuGroupResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because it is the target of addView when
   * attaching is requested.
   */
  @NonNull
  public static LayoutWxFenzuGroupResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself. With true it
    // would return parent, and bind would search the wrong view. Passing parent still lets the
    // inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.layout_wx_fenzu_group_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose descendants carry every id below, each with the
   * declared view class. A view of the wrong class fails with ClassCastException at its
   * assignment; a missing id fails with the exception at the end.
   */
  @NonNull
  public static LayoutWxFenzuGroupResultBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    // id is set before each lookup, so when a break leaves this block it still holds the id that
    // failed. A full pass returns from inside and never reaches the throw. Example: if group_bg_1
    // is absent, the first four lookups succeed and id equals R.id.group_bg_1 when the break
    // fires. Only that id is reported, even if later views are missing too.
    missingId: {
      id = R.id.center_bg;
      // findChildViewById searches only the root's descendants, not the root itself. It returns
      // null when no child has the id or when rootView is not a ViewGroup. The generic result is
      // cast to Space at this assignment.
      Space centerBg = ViewBindings.findChildViewById(rootView, id);
      if (centerBg == null) {
        break missingId;
      }

      id = R.id.fenzu_loading;
      TextView fenzuLoading = ViewBindings.findChildViewById(rootView, id);
      if (fenzuLoading == null) {
        break missingId;
      }

      id = R.id.group_bg;
      Space groupBg = ViewBindings.findChildViewById(rootView, id);
      if (groupBg == null) {
        break missingId;
      }

      id = R.id.group_bg_1;
      ImageView groupBg1 = ViewBindings.findChildViewById(rootView, id);
      if (groupBg1 == null) {
        break missingId;
      }

      id = R.id.group_bg_2;
      ImageView groupBg2 = ViewBindings.findChildViewById(rootView, id);
      if (groupBg2 == null) {
        break missingId;
      }

      id = R.id.group_header1;
      CircleImageView groupHeader1 = ViewBindings.findChildViewById(rootView, id);
      if (groupHeader1 == null) {
        break missingId;
      }

      id = R.id.group_header2;
      CircleImageView groupHeader2 = ViewBindings.findChildViewById(rootView, id);
      if (groupHeader2 == null) {
        break missingId;
      }

      id = R.id.group_info1;
      TextView groupInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo1 == null) {
        break missingId;
      }

      id = R.id.group_info2;
      TextView groupInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo2 == null) {
        break missingId;
      }

      id = R.id.group_name1;
      LabelView groupName1 = ViewBindings.findChildViewById(rootView, id);
      if (groupName1 == null) {
        break missingId;
      }

      id = R.id.group_name2;
      LabelView groupName2 = ViewBindings.findChildViewById(rootView, id);
      if (groupName2 == null) {
        break missingId;
      }

      id = R.id.group_num1;
      LabelView groupNum1 = ViewBindings.findChildViewById(rootView, id);
      if (groupNum1 == null) {
        break missingId;
      }

      id = R.id.group_num2;
      LabelView groupNum2 = ViewBindings.findChildViewById(rootView, id);
      if (groupNum2 == null) {
        break missingId;
      }

      id = R.id.group_scroll1;
      ScrollView groupScroll1 = ViewBindings.findChildViewById(rootView, id);
      if (groupScroll1 == null) {
        break missingId;
      }

      id = R.id.group_scroll2;
      ScrollView groupScroll2 = ViewBindings.findChildViewById(rootView, id);
      if (groupScroll2 == null) {
        break missingId;
      }

      id = R.id.group_slogan1;
      LabelView groupSlogan1 = ViewBindings.findChildViewById(rootView, id);
      if (groupSlogan1 == null) {
        break missingId;
      }

      id = R.id.group_slogan2;
      LabelView groupSlogan2 = ViewBindings.findChildViewById(rootView, id);
      if (groupSlogan2 == null) {
        break missingId;
      }

      id = R.id.group_users1;
      HeadGridView groupUsers1 = ViewBindings.findChildViewById(rootView, id);
      if (groupUsers1 == null) {
        break missingId;
      }

      id = R.id.group_users2;
      HeadGridView groupUsers2 = ViewBindings.findChildViewById(rootView, id);
      if (groupUsers2 == null) {
        break missingId;
      }

      id = R.id.header_bg1;
      Space headerBg1 = ViewBindings.findChildViewById(rootView, id);
      if (headerBg1 == null) {
        break missingId;
      }

      id = R.id.header_bg2;
      Space headerBg2 = ViewBindings.findChildViewById(rootView, id);
      if (headerBg2 == null) {
        break missingId;
      }

      id = R.id.top_bg;
      Space topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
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

      id = R.id.v_guideline5;
      Guideline vGuideline5 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline5 == null) {
        break missingId;
      }

      id = R.id.v_guideline6;
      Guideline vGuideline6 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline6 == null) {
        break missingId;
      }

      // Taken from the root by cast instead of by a lookup, because findChildViewById only
      // searches below the root.
      ConstraintLayout wxFenzuRlResult = (ConstraintLayout) rootView;

      // Reached only when no lookup above broke out; the root is cast again for the rootView
      // argument.
      return new LayoutWxFenzuGroupResultBinding((ConstraintLayout) rootView, centerBg, fenzuLoading,
          groupBg, groupBg1, groupBg2, groupHeader1, groupHeader2, groupInfo1, groupInfo2,
          groupName1, groupName2, groupNum1, groupNum2, groupScroll1, groupScroll2, groupSlogan1,
          groupSlogan2, groupUsers1, groupUsers2, headerBg1, headerBg2, topBg, vGuideline1,
          vGuideline2, vGuideline3, vGuideline4, vGuideline5, vGuideline6, wxFenzuRlResult);
    }
    // getResourceName turns the integer into its full package:id/name form, ending in
    // id/group_bg_1 in the example above, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The view's absence is reported as a NullPointerException here, so a layout that no longer
    // matches this class fails at bind time rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
