/*
 * Gives typed access to the views of the layout_wx_ke_hou_tab2 layout. Both inflate overloads
 * inflate the layout and hand its root to bind. bind looks up each required child by resource id
 * in a fixed order and passes them to the private constructor only when all of them are found, so
 * the public fields are never null. The nested pk_rank_title view is wrapped in its own
 * LayoutItemRankBinding during that same pass. An instance only holds these references and adds no
 * behaviour beyond getRoot.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.valletix.feature.aiclass.view.LabelView;

/**
 * View binding for the layout_wx_ke_hou_tab2 layout. {@link #bind} checks
 * that the layout has every required view.
 */
public final class LayoutWxKeHouTab2Binding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed through getRoot, which returns it
   * with the narrower ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below matches one id looked up in bind and is assigned once in the
   * constructor. It is therefore final and non-null for the life of the binding.
   */
  @NonNull
  public final Space coloumLayout;

  @NonNull
  public final Space coloumLayout2;

  @NonNull
  public final Space coloumSpace;

  @NonNull
  public final Space coloumSpace2;

  @NonNull
  public final ImageView group1Head;

  @NonNull
  public final View group1HeadBg;

  @NonNull
  public final View group1NameBg;

  @NonNull
  public final View group1NameBorder;

  @NonNull
  public final TextView group1Title;

  @NonNull
  public final View group1TitleBg;

  @NonNull
  public final ImageView group2Head;

  @NonNull
  public final View group2HeadBg;

  @NonNull
  public final View group2NameBg;

  @NonNull
  public final View group2NameBorder;

  @NonNull
  public final TextView group2Title;

  @NonNull
  public final View group2TitleBg;

  @NonNull
  public final Guideline hGuideline2;

  @NonNull
  public final ImageView ivTitleSide;

  /**
   * Holds the binding of the nested pk_rank_title view, not the view itself. rankTitle below is a
   * separate plain View with its own id.
   */
  @NonNull
  public final LayoutItemRankBinding pkRankTitle;

  @NonNull
  public final View rankTitle;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space topLayout;

  @NonNull
  public final Space topLayout2;

  @NonNull
  public final Space topLayout3;

  @NonNull
  public final Space topLayout4;

  /**
   * Declared as this module's LabelView, so the view under tv_title must be of that class.
   * Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LabelView tvTitle;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline10;

  @NonNull
  public final Guideline vGuideline11;

  @NonNull
  public final Guideline vGuideline12;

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

  @NonNull
  public final Guideline vGuideline7;

  @NonNull
  public final Guideline vGuideline8;

  /**
   * The two RecyclerViews are only located here. Nothing in this class sets adapters or layout
   * managers on them; that is left to the code that uses the binding.
   */
  @NonNull
  public final RecyclerView wxKeHouPkList1;

  @NonNull
  public final RecyclerView wxKeHouPkList2;

  private LayoutWxKeHouTab2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Space coloumLayout, @NonNull Space coloumLayout2, @NonNull Space coloumSpace,
      @NonNull Space coloumSpace2, @NonNull ImageView group1Head, @NonNull View group1HeadBg,
      @NonNull View group1NameBg, @NonNull View group1NameBorder, @NonNull TextView group1Title,
      @NonNull View group1TitleBg, @NonNull ImageView group2Head, @NonNull View group2HeadBg,
      @NonNull View group2NameBg, @NonNull View group2NameBorder, @NonNull TextView group2Title,
      @NonNull View group2TitleBg, @NonNull Guideline hGuideline2, @NonNull ImageView ivTitleSide,
      @NonNull LayoutItemRankBinding pkRankTitle, @NonNull View rankTitle, @NonNull Space space1,
      @NonNull Space topLayout, @NonNull Space topLayout2, @NonNull Space topLayout3,
      @NonNull Space topLayout4, @NonNull LabelView tvTitle, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline10, @NonNull Guideline vGuideline11,
      @NonNull Guideline vGuideline12, @NonNull Guideline vGuideline2, @NonNull Guideline vGuideline3,
      @NonNull Guideline vGuideline4, @NonNull Guideline vGuideline5, @NonNull Guideline vGuideline6,
      @NonNull Guideline vGuideline7, @NonNull Guideline vGuideline8,
      @NonNull RecyclerView wxKeHouPkList1, @NonNull RecyclerView wxKeHouPkList2) {
    this.rootView = rootView;
    this.coloumLayout = coloumLayout;
    this.coloumLayout2 = coloumLayout2;
    this.coloumSpace = coloumSpace;
    this.coloumSpace2 = coloumSpace2;
    this.group1Head = group1Head;
    this.group1HeadBg = group1HeadBg;
    this.group1NameBg = group1NameBg;
    this.group1NameBorder = group1NameBorder;
    this.group1Title = group1Title;
    this.group1TitleBg = group1TitleBg;
    this.group2Head = group2Head;
    this.group2HeadBg = group2HeadBg;
    this.group2NameBg = group2NameBg;
    this.group2NameBorder = group2NameBorder;
    this.group2Title = group2Title;
    this.group2TitleBg = group2TitleBg;
    this.hGuideline2 = hGuideline2;
    this.ivTitleSide = ivTitleSide;
    this.pkRankTitle = pkRankTitle;
    this.rankTitle = rankTitle;
    this.space1 = space1;
    this.topLayout = topLayout;
    this.topLayout2 = topLayout2;
    this.topLayout3 = topLayout3;
    this.topLayout4 = topLayout4;
    this.tvTitle = tvTitle;
    this.vGuideline1 = vGuideline1;
    this.vGuideline10 = vGuideline10;
    this.vGuideline11 = vGuideline11;
    this.vGuideline12 = vGuideline12;
    this.vGuideline2 = vGuideline2;
    this.vGuideline3 = vGuideline3;
    this.vGuideline4 = vGuideline4;
    this.vGuideline5 = vGuideline5;
    this.vGuideline6 = vGuideline6;
    this.vGuideline7 = vGuideline7;
    this.vGuideline8 = vGuideline8;
    this.wxKeHouPkList1 = wxKeHouPkList1;
    this.wxKeHouPkList2 = wxKeHouPkList2;
  }

  /**
   * Returns the same root that was passed to bind, not a fresh lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root carries no LayoutParams until the caller adds it to a
   * container.
   */
  @NonNull
  public static LayoutWxKeHouTab2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxKeHouTab2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always with attachToRoot false. The inflater then builds LayoutParams
    // suited to that parent while still returning the layout root rather than the parent.
    View root = inflater.inflate(R.layout.layout_wx_ke_hou_tab2, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching. If a view is missing, bind still throws, but the layout has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutWxKeHouTab2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception.
    int id;
    // The labelled block lets every failed lookup jump straight to the exception code after it.
    // The block ends in a return, so control leaves it without returning only through a break.
    missingId: {
      // id is updated before each lookup, so at a break it still holds the id that was not found.
      // For example, if coloum_layout exists but coloum_layout_2 does not, id equals
      // R.id.coloum_layout_2 at the break and that name is reported.
      id = R.id.coloum_layout;
      // findChildViewById searches beneath rootView, and its generic result is cast to the
      // declared type on assignment. A view of a different class under this id therefore fails
      // with ClassCastException instead of being treated as missing.
      Space coloumLayout = ViewBindings.findChildViewById(rootView, id);
      if (coloumLayout == null) {
        break missingId;
      }

      id = R.id.coloum_layout_2;
      Space coloumLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (coloumLayout2 == null) {
        break missingId;
      }

      id = R.id.coloum_space;
      Space coloumSpace = ViewBindings.findChildViewById(rootView, id);
      if (coloumSpace == null) {
        break missingId;
      }

      id = R.id.coloum_space2;
      Space coloumSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (coloumSpace2 == null) {
        break missingId;
      }

      id = R.id.group1_head;
      ImageView group1Head = ViewBindings.findChildViewById(rootView, id);
      if (group1Head == null) {
        break missingId;
      }

      id = R.id.group1_head_bg;
      View group1HeadBg = ViewBindings.findChildViewById(rootView, id);
      if (group1HeadBg == null) {
        break missingId;
      }

      id = R.id.group1_name_bg;
      View group1NameBg = ViewBindings.findChildViewById(rootView, id);
      if (group1NameBg == null) {
        break missingId;
      }

      id = R.id.group1_name_border;
      View group1NameBorder = ViewBindings.findChildViewById(rootView, id);
      if (group1NameBorder == null) {
        break missingId;
      }

      id = R.id.group1_title;
      TextView group1Title = ViewBindings.findChildViewById(rootView, id);
      if (group1Title == null) {
        break missingId;
      }

      id = R.id.group1_title_bg;
      View group1TitleBg = ViewBindings.findChildViewById(rootView, id);
      if (group1TitleBg == null) {
        break missingId;
      }

      id = R.id.group2_head;
      ImageView group2Head = ViewBindings.findChildViewById(rootView, id);
      if (group2Head == null) {
        break missingId;
      }

      id = R.id.group2_head_bg;
      View group2HeadBg = ViewBindings.findChildViewById(rootView, id);
      if (group2HeadBg == null) {
        break missingId;
      }

      id = R.id.group2_name_bg;
      View group2NameBg = ViewBindings.findChildViewById(rootView, id);
      if (group2NameBg == null) {
        break missingId;
      }

      id = R.id.group2_name_border;
      View group2NameBorder = ViewBindings.findChildViewById(rootView, id);
      if (group2NameBorder == null) {
        break missingId;
      }

      id = R.id.group2_title;
      TextView group2Title = ViewBindings.findChildViewById(rootView, id);
      if (group2Title == null) {
        break missingId;
      }

      id = R.id.group2_title_bg;
      View group2TitleBg = ViewBindings.findChildViewById(rootView, id);
      if (group2TitleBg == null) {
        break missingId;
      }

      id = R.id.h_guideline2;
      Guideline hGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline2 == null) {
        break missingId;
      }

      id = R.id.iv_title_side;
      ImageView ivTitleSide = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleSide == null) {
        break missingId;
      }

      // Looked up first as a plain View, so a missing include is reported like any other missing
      // id. Only after that is it passed to LayoutItemRankBinding.bind.
      id = R.id.pk_rank_title;
      View pkRankTitle = ViewBindings.findChildViewById(rootView, id);
      if (pkRankTitle == null) {
        break missingId;
      }
      // Any exception thrown from LayoutItemRankBinding.bind propagates from here and ends this
      // bind before the remaining ids are checked.
      LayoutItemRankBinding binding_pkRankTitle = LayoutItemRankBinding.bind(pkRankTitle);

      id = R.id.rank_title;
      View rankTitle = ViewBindings.findChildViewById(rootView, id);
      if (rankTitle == null) {
        break missingId;
      }

      id = R.id.space_1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.top_layout;
      Space topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_layout2;
      Space topLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (topLayout2 == null) {
        break missingId;
      }

      id = R.id.top_layout3;
      Space topLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (topLayout3 == null) {
        break missingId;
      }

      id = R.id.top_layout4;
      Space topLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (topLayout4 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      LabelView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_guideline1;
      Guideline vGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline1 == null) {
        break missingId;
      }

      id = R.id.v_guideline10;
      Guideline vGuideline10 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline10 == null) {
        break missingId;
      }

      id = R.id.v_guideline11;
      Guideline vGuideline11 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline11 == null) {
        break missingId;
      }

      id = R.id.v_guideline12;
      Guideline vGuideline12 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline12 == null) {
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

      id = R.id.v_guideline7;
      Guideline vGuideline7 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline7 == null) {
        break missingId;
      }

      id = R.id.v_guideline8;
      Guideline vGuideline8 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline8 == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_pk_list1;
      RecyclerView wxKeHouPkList1 = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouPkList1 == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_pk_list2;
      RecyclerView wxKeHouPkList2 = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouPkList2 == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The cast requires the layout's top element
      // to be a ConstraintLayout; otherwise ClassCastException is thrown here, even though all
      // children were found.
      return new LayoutWxKeHouTab2Binding((ConstraintLayout) rootView, coloumLayout, coloumLayout2,
          coloumSpace, coloumSpace2, group1Head, group1HeadBg, group1NameBg, group1NameBorder,
          group1Title, group1TitleBg, group2Head, group2HeadBg, group2NameBg, group2NameBorder,
          group2Title, group2TitleBg, hGuideline2, ivTitleSide, binding_pkRankTitle, rankTitle,
          space1, topLayout, topLayout2, topLayout3, topLayout4, tvTitle, vGuideline1, vGuideline10,
          vGuideline11, vGuideline12, vGuideline2, vGuideline3, vGuideline4, vGuideline5,
          vGuideline6, vGuideline7, vGuideline8, wxKeHouPkList1, wxKeHouPkList2);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/name, so the
    // message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null or a partly filled binding. A layout missing any one of these ids
    // fails as a whole.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
