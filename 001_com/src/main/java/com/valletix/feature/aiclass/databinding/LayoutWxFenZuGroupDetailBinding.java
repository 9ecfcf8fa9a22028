/*
 * Binds the layout_wx_fen_zu_group_detail layout, either freshly inflated or, through bind alone,
 * a tree already inside another layout, as LayoutWxFenZuBinding does with its group_detail_stub
 * view. bind looks up eleven children by ID and stops at the first missing one. The twelfth field,
 * wxFenzuRlResult, is not looked up at all; it is the root itself. The root must therefore be a
 * ConstraintLayout, and rootView and wxFenzuRlResult always refer to the same object.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.LabelView;
import com.valletix.view.CircleImageView;

/**
 * Автоматически сгенерированный Binding-класс на основе XML согласно понятиям ViewBinding.
 */
public final class LayoutWxFenZuGroupDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView groupBg1;

  @NonNull
  public final ImageView groupBg2;

  @NonNull
  public final CircleImageView groupHeader1;

  @NonNull
  public final CircleImageView groupHeader2;

  @NonNull
  public final LabelView groupName1;

  @NonNull
  public final LabelView groupName2;

  @NonNull
  public final RecyclerView groupUsers1;

  @NonNull
  public final RecyclerView groupUsers2;

  @NonNull
  public final ImageView groupVs;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  /**
   * Always the same object as rootView and getRoot(), because bind assigns the root itself here.
   */
  @NonNull
  public final ConstraintLayout wxFenzuRlResult;

  private LayoutWxFenZuGroupDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView groupBg1, @NonNull ImageView groupBg2,
      @NonNull CircleImageView groupHeader1, @NonNull CircleImageView groupHeader2,
      @NonNull LabelView groupName1, @NonNull LabelView groupName2,
      @NonNull RecyclerView groupUsers1, @NonNull RecyclerView groupUsers2,
      @NonNull ImageView groupVs, @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline2,
      @NonNull ConstraintLayout wxFenzuRlResult) {
    this.rootView = rootView;
    this.groupBg1 = groupBg1;
    this.groupBg2 = groupBg2;
    this.groupHeader1 = groupHeader1;
    this.groupHeader2 = groupHeader2;
    this.groupName1 = groupName1;
    this.groupName2 = groupName2;
    this.groupUsers1 = groupUsers1;
    this.groupUsers2 = groupUsers2;
    this.groupVs = groupVs;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
    this.wxFenzuRlResult = wxFenzuRlResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxFenZuGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxFenZuGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the null parent from the one-argument overload, the root's layout_ attributes are
    // dropped; a non-null parent supplies LayoutParams without attaching.
    View root = inflater.inflate(R.layout.layout_wx_fen_zu_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxFenZuGroupDetailBinding bind(@NonNull View rootView) {
    // Ищет каждое обязательное дочернее представление; при первом отсутствующем
    // сообщает имя ресурса его ID.
    int id;
    // Eleven lookups run in field order, and the first null breaks out with id naming that view.
    missingId: {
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

      // Both RecyclerViews are returned with no adapter or layout manager set by this class;
      // callers attach those before any items can appear.
      id = R.id.group_users1;
      RecyclerView groupUsers1 = ViewBindings.findChildViewById(rootView, id);
      if (groupUsers1 == null) {
        break missingId;
      }

      id = R.id.group_users2;
      RecyclerView groupUsers2 = ViewBindings.findChildViewById(rootView, id);
      if (groupUsers2 == null) {
        break missingId;
      }

      id = R.id.group_vs;
      ImageView groupVs = ViewBindings.findChildViewById(rootView, id);
      if (groupVs == null) {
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

      // Taken by cast instead of lookup, because findChildViewById searches rootView's children
      // and not rootView itself; a root of another type fails here with ClassCastException.
      ConstraintLayout wxFenzuRlResult = (ConstraintLayout) rootView;

      return new LayoutWxFenZuGroupDetailBinding((ConstraintLayout) rootView, groupBg1, groupBg2,
          groupHeader1, groupHeader2, groupName1, groupName2, groupUsers1, groupUsers2, groupVs,
          vGuideline1, vGuideline2, wxFenzuRlResult);
    }
    // If group_vs is missing, the eight lookups before it pass, id equals R.id.group_vs at the
    // break, and getResourceName supplies a name such as <package>:id/group_vs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
