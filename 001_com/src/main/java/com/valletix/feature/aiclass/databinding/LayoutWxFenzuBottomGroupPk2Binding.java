/*
 * Gives typed access to the views of layout_wx_fenzu_bottom_group_pk2, whose root is a
 * ConstraintLayout with thirteen required children. Every child except wxFenzuIvGroupPk has a twin
 * whose name differs only in ending in 1 or 2, and each pair gets the same type. Callers get an
 * instance either from inflate, which inflates the layout, optionally attaches it and then calls
 * bind, or by calling bind on a view inflated elsewhere. bind checks each child in a fixed order
 * and only builds the binding once all of them are found; otherwise it throws, naming the first
 * one that is absent.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.HeadGridView;
import com.valletix.feature.aiclass.view.ScoreView;
import com.valletix.view.CircleImageView;

public final class LayoutWxFenzuBottomGroupPk2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HeadGridView groupHeaderContainer1;

  @NonNull
  public final HeadGridView groupHeaderContainer2;

  @NonNull
  public final ScoreView groupHeaderScore1;

  @NonNull
  public final ScoreView groupHeaderScore2;

  @NonNull
  public final CircleImageView wxFenzuBottomGroupHeader1;

  @NonNull
  public final CircleImageView wxFenzuBottomGroupHeader2;

  @NonNull
  public final TextView wxFenzuBottomGroupName1;

  @NonNull
  public final TextView wxFenzuBottomGroupName2;

  /**
   * This is the only child without a numbered twin; the other twelve come in 1 and 2 pairs.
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
   * The constructor is private, so instances come only from bind, which has already confirmed that
   * none of the thirteen views is null.
   */
  private LayoutWxFenzuBottomGroupPk2Binding(@NonNull ConstraintLayout rootView,
      @NonNull HeadGridView groupHeaderContainer1, @NonNull HeadGridView groupHeaderContainer2,
      @NonNull ScoreView groupHeaderScore1, @NonNull ScoreView groupHeaderScore2,
      @NonNull CircleImageView wxFenzuBottomGroupHeader1,
      @NonNull CircleImageView wxFenzuBottomGroupHeader2,
      @NonNull TextView wxFenzuBottomGroupName1, @NonNull TextView wxFenzuBottomGroupName2,
      @NonNull ImageView wxFenzuIvGroupPk, @NonNull ImageView wxFenzuIvPkResult1,
      @NonNull ImageView wxFenzuIvPkResult2, @NonNull ImageView wxTabPkFinish1,
      @NonNull ImageView wxTabPkFinish2) {
    this.rootView = rootView;
    this.groupHeaderContainer1 = groupHeaderContainer1;
    this.groupHeaderContainer2 = groupHeaderContainer2;
    this.groupHeaderScore1 = groupHeaderScore1;
    this.groupHeaderScore2 = groupHeaderScore2;
    this.wxFenzuBottomGroupHeader1 = wxFenzuBottomGroupHeader1;
    this.wxFenzuBottomGroupHeader2 = wxFenzuBottomGroupHeader2;
    this.wxFenzuBottomGroupName1 = wxFenzuBottomGroupName1;
    this.wxFenzuBottomGroupName2 = wxFenzuBottomGroupName2;
    this.wxFenzuIvGroupPk = wxFenzuIvGroupPk;
    this.wxFenzuIvPkResult1 = wxFenzuIvPkResult1;
    this.wxFenzuIvPkResult2 = wxFenzuIvPkResult2;
    this.wxTabPkFinish1 = wxTabPkFinish1;
    this.wxTabPkFinish2 = wxTabPkFinish2;
  }

  /**
   * The return type is narrowed to ConstraintLayout, so callers can use constraint-specific calls
   * on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxFenzuBottomGroupPk2Binding inflate(@NonNull LayoutInflater inflater) {
    // This passes no parent, so the root's layout params from the XML are not resolved against a
    // parent and the view is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxFenzuBottomGroupPk2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build fitting layout params. Attaching happens separately below,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_wx_fenzu_bottom_group_pk2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind checks its children. If a child is missing, the
    // exception is thrown after the view has already joined the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutWxFenzuBottomGroupPk2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so breaking out of this block leaves id on the view that
    // was not found. For example, if both containers are found but group_header_score1 is missing,
    // the remaining eleven lookups are skipped and the message names group_header_score1.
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

      id = R.id.group_header_score1;
      ScoreView groupHeaderScore1 = ViewBindings.findChildViewById(rootView, id);
      if (groupHeaderScore1 == null) {
        break missingId;
      }

      id = R.id.group_header_score2;
      ScoreView groupHeaderScore2 = ViewBindings.findChildViewById(rootView, id);
      if (groupHeaderScore2 == null) {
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

      // This runs only when all thirteen lookups succeeded. The cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new LayoutWxFenzuBottomGroupPk2Binding((ConstraintLayout) rootView,
          groupHeaderContainer1, groupHeaderContainer2, groupHeaderScore1, groupHeaderScore2,
          wxFenzuBottomGroupHeader1, wxFenzuBottomGroupHeader2, wxFenzuBottomGroupName1,
          wxFenzuBottomGroupName2, wxFenzuIvGroupPk, wxFenzuIvPkResult1, wxFenzuIvPkResult2,
          wxTabPkFinish1, wxTabPkFinish2);
    }
    // Resources.getResourceName returns the full package:type/entry name, so the message reads
    // like "Missing required view with ID: <package>:id/group_header_score1".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
