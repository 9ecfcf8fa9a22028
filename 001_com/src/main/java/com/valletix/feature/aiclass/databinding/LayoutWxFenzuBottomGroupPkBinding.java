/*
 * Gives typed access to the views of layout_wx_fenzu_bottom_group_pk, whose root is a
 * ConstraintLayout with sixteen required children. Most children come as twins whose names end in
 * 1 and 2, and each pair shares a type. vGuideline1 and wxFenzuIvGroupPk have no twin. Callers get
 * an instance through inflate, which inflates, optionally attaches and then calls bind, or by
 * calling bind directly on a view they inflated themselves. bind resolves every child in a fixed
 * order. It builds the binding only when all sixteen are present, and otherwise throws an
 * exception naming the first absent id.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.HeadGridView;
import com.valletix.view.CircleImageView;

public final class LayoutWxFenzuBottomGroupPkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HeadGridView groupHeaderContainer1;

  @NonNull
  public final HeadGridView groupHeaderContainer2;

  /**
   * groupInfo1 and groupInfo2 are LinearLayouts bound as containers; their own children may also
   * be bound here separately if they carry ids this class looks up.
   */
  @NonNull
  public final LinearLayout groupInfo1;

  @NonNull
  public final LinearLayout groupInfo2;

  /**
   * A Guideline is a ConstraintLayout helper that positions other views and draws nothing. It is
   * still required like any other child, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final CircleImageView wxFenzuBottomGroupHeader1;

  @NonNull
  public final CircleImageView wxFenzuBottomGroupHeader2;

  @NonNull
  public final TextView wxFenzuBottomGroupName1;

  @NonNull
  public final TextView wxFenzuBottomGroupName2;

  @NonNull
  public final TextView wxFenzuBottomGroupSlogan1;

  @NonNull
  public final TextView wxFenzuBottomGroupSlogan2;

  /**
   * This is one of only two children without a numbered twin, the other being vGuideline1.
   */
  @NonNull
  public final ImageView wxFenzuIvGroupPk;

  @NonNull
  public final ImageView wxFenzuIvPkResult1;

  @NonNull
  public final ImageView wxFenzuIvPkResult2;

  @NonNull
  public final ImageView wxTabPkFinish1;

  @NonNull
  public final ImageView wxTabPkFinish2;

  /**
   * The constructor is private so that every instance passes through bind, which rules out null
   * views before any field is set.
   */
  private LayoutWxFenzuBottomGroupPkBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeadGridView groupHeaderContainer1, @NonNull HeadGridView groupHeaderContainer2,
      @NonNull LinearLayout groupInfo1, @NonNull LinearLayout groupInfo2,
      @NonNull Guideline vGuideline1, @NonNull CircleImageView wxFenzuBottomGroupHeader1,
      @NonNull CircleImageView wxFenzuBottomGroupHeader2,
      @NonNull TextView wxFenzuBottomGroupName1, @NonNull TextView wxFenzuBottomGroupName2,
      @NonNull TextView wxFenzuBottomGroupSlogan1, @NonNull TextView wxFenzuBottomGroupSlogan2,
      @NonNull ImageView wxFenzuIvGroupPk, @NonNull ImageView wxFenzuIvPkResult1,
      @NonNull ImageView wxFenzuIvPkResult2, @NonNull ImageView wxTabPkFinish1,
      @NonNull ImageView wxTabPkFinish2) {
    this.rootView = rootView;
    this.groupHeaderContainer1 = groupHeaderContainer1;
    this.groupHeaderContainer2 = groupHeaderContainer2;
    this.groupInfo1 = groupInfo1;
    this.groupInfo2 = groupInfo2;
    this.vGuideline1 = vGuideline1;
    this.wxFenzuBottomGroupHeader1 = wxFenzuBottomGroupHeader1;
    this.wxFenzuBottomGroupHeader2 = wxFenzuBottomGroupHeader2;
    this.wxFenzuBottomGroupName1 = wxFenzuBottomGroupName1;
    this.wxFenzuBottomGroupName2 = wxFenzuBottomGroupName2;
    this.wxFenzuBottomGroupSlogan1 = wxFenzuBottomGroupSlogan1;
    this.wxFenzuBottomGroupSlogan2 = wxFenzuBottomGroupSlogan2;
    this.wxFenzuIvGroupPk = wxFenzuIvGroupPk;
    this.wxFenzuIvPkResult1 = wxFenzuIvPkResult1;
    this.wxFenzuIvPkResult2 = wxFenzuIvPkResult2;
    this.wxTabPkFinish1 = wxTabPkFinish1;
    this.wxTabPkFinish2 = wxTabPkFinish2;
  }

  /**
   * The root is returned as a ConstraintLayout, so callers can adjust constraints on it without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxFenzuBottomGroupPkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params from the XML are not resolved against a
    // parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxFenzuBottomGroupPkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done below. Therefore parent
    // must not be null when attachToParent is true, or parent.addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_wx_fenzu_bottom_group_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment comes first, so when a child is missing the root is already inside parent at the
    // moment bind throws.
    return bind(root);
  }

  @NonNull
  public static LayoutWxFenzuBottomGroupPkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so after a break it holds the id that was not found.
    // For example, if the slogans are present but wx_fenzu_iv_group_pk is absent, the last five
    // lookups never run and the exception names wx_fenzu_iv_group_pk.
    missingId: {
      id = R.id.group_header_container1;
      HeadGridView groupHeaderContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (groupHeaderContainer1 == null) {
        break missingId;
      }

      id = R.id.group_header_container2;
      HeadGridView groupHeaderContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (groupHeaderContainer2 == null) {
        break missingId;
      }

      id = R.id.group_info1;
      LinearLayout groupInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo1 == null) {
        break missingId;
      }

      id = R.id.group_info2;
      LinearLayout groupInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo2 == null) {
        break missingId;
      }

      // The guideline is looked up in the same way as a visible view, so a layout without
      // v_guideline1 makes bind fail even though nothing visible is missing.
      id = R.id.v_guideline1;
      Guideline vGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline1 == null) {
        break missingId;
      }

      id = R.id.wx_fenzu_bottom_group_header1;
      CircleImageView wxFenzuBottomGroupHeader1 = ViewBindings.findChildViewById(rootView, id);
      if (wxFenzuBottomGroupHeader1 == null) {
        break missingId;
      }

      id = R.id.wx_fenzu_bottom_group_header2;
      CircleImageView wxFenzuBottomGroupHeader2 = ViewBindings.findChildViewById(rootView, id);
      if (wxFenzuBottomGroupHeader2 == null) {
        break missingId;
      }

      id = R.id.wx_fenzu_bottom_group_name1;
      TextView wxFenzuBottomGroupName1 = ViewBindings.findChildViewById(rootView, id);
      if (wxFenzuBottomGroupName1 == null) {
        break missingId;
      }

      id = R.id.wx_fenzu_bottom_group_name2;
      TextView wxFenzuBottomGroupName2 = ViewBindings.findChildViewById(rootView, id);
      if (wxFenzuBottomGroupName2 == null) {
        break missingId;
      }

      id = R.id.wx_fenzu_bottom_group_slogan1;
      TextView wxFenzuBottomGroupSlogan1 = ViewBindings.findChildViewById(rootView, id);
      if (wxFenzuBottomGroupSlogan1 == null) {
        break missingId;
      }

      id = R.id.wx_fenzu_bottom_group_slogan2;
      TextView wxFenzuBottomGroupSlogan2 = ViewBindings.findChildViewById(rootView, id);
      if (wxFenzuBottomGroupSlogan2 == null) {
        break missingId;
      }

      id = R.id.wx_fenzu_iv_group_pk;
      ImageView wxFenzuIvGroupPk = ViewBindings.findChildViewById(rootView, id);
      if (wxFenzuIvGroupPk == null) {
        break missingId;
      }

      id = R.id.wx_fenzu_iv_pk_result1;
      ImageView wxFenzuIvPkResult1 = ViewBindings.findChildViewById(rootView, id);
      if (wxFenzuIvPkResult1 == null) {
        break missingId;
      }

      id = R.id.wx_fenzu_iv_pk_result2;
      ImageView wxFenzuIvPkResult2 = ViewBindings.findChildViewById(rootView, id);
      if (wxFenzuIvPkResult2 == null) {
        break missingId;
      }

      id = R.id.wx_tab_pk_finish1;
      ImageView wxTabPkFinish1 = ViewBindings.findChildViewById(rootView, id);
      if (wxTabPkFinish1 == null) {
        break missingId;
      }

      id = R.id.wx_tab_pk_finish2;
      ImageView wxTabPkFinish2 = ViewBindings.findChildViewById(rootView, id);
      if (wxTabPkFinish2 == null) {
        break missingId;
      }

      // This is reached only after all sixteen lookups succeed. The cast throws ClassCastException
      // if the inflated root is not a ConstraintLayout.
      return new LayoutWxFenzuBottomGroupPkBinding((ConstraintLayout) rootView, groupHeaderContainer1,
          groupHeaderContainer2, groupInfo1, groupInfo2, vGuideline1, wxFenzuBottomGroupHeader1,
          wxFenzuBottomGroupHeader2, wxFenzuBottomGroupName1, wxFenzuBottomGroupName2,
          wxFenzuBottomGroupSlogan1, wxFenzuBottomGroupSlogan2, wxFenzuIvGroupPk,
          wxFenzuIvPkResult1, wxFenzuIvPkResult2, wxTabPkFinish1, wxTabPkFinish2);
    }
    // getResourceName gives the full package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/v_guideline1".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
