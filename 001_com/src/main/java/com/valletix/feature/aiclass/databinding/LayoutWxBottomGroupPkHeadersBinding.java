/*
 * Holds typed references to the fourteen child views and the ConstraintLayout root of the
 * layout_wx_bottom_group_pk_headers layout. inflate builds the view tree and passes its root to
 * bind. bind looks up each child by resource ID and, only once all are found, hands them with the
 * root to the private constructor. bind can also be called on its own for a tree inflated
 * elsewhere, provided its root is a ConstraintLayout holding every required ID. Every field is
 * final and set once, so a binding keeps pointing at the tree it was bound to.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.HeadGridView;
import com.valletix.view.CircleImageView;

/**
 * Автоматически сгенерированный Binding-класс на основе XML согласно понятиям ViewBinding.
 */
public final class LayoutWxBottomGroupPkHeadersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields ending in 1 and 2 form matched pairs, one view of each kind per numbered slot; the two
   * average-score texts are the only pair named Left and Right instead.
   */
  @NonNull
  public final HeadGridView groupHeaderContainer1;

  @NonNull
  public final HeadGridView groupHeaderContainer2;

  @NonNull
  public final Guideline guide1;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final CircleImageView wxFenzuBottomGroupHeader1;

  @NonNull
  public final CircleImageView wxFenzuBottomGroupHeader2;

  @NonNull
  public final TextView wxFenzuBottomGroupName1;

  @NonNull
  public final TextView wxFenzuBottomGroupName2;

  @NonNull
  public final ImageView wxFenzuIvGroupPk;

  @NonNull
  public final ImageView wxFenzuIvPkResult1;

  @NonNull
  public final ImageView wxFenzuIvPkResult2;

  @NonNull
  public final TextView wxGroupScoreAvgLeft;

  @NonNull
  public final TextView wxGroupScoreAvgRight;

  /**
   * Private, so instances come only from bind, which passes a value for every argument only after
   * checking each one for null.
   */
  private LayoutWxBottomGroupPkHeadersBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeadGridView groupHeaderContainer1, @NonNull HeadGridView groupHeaderContainer2,
      @NonNull Guideline guide1, @NonNull Space space1, @NonNull Space space2,
      @NonNull CircleImageView wxFenzuBottomGroupHeader1,
      @NonNull CircleImageView wxFenzuBottomGroupHeader2, @NonNull TextView wxFenzuBottomGroupName1,
      @NonNull TextView wxFenzuBottomGroupName2, @NonNull ImageView wxFenzuIvGroupPk,
      @NonNull ImageView wxFenzuIvPkResult1, @NonNull ImageView wxFenzuIvPkResult2,
      @NonNull TextView wxGroupScoreAvgLeft, @NonNull TextView wxGroupScoreAvgRight) {
    this.rootView = rootView;
    this.groupHeaderContainer1 = groupHeaderContainer1;
    this.groupHeaderContainer2 = groupHeaderContainer2;
    this.guide1 = guide1;
    this.space1 = space1;
    this.space2 = space2;
    this.wxFenzuBottomGroupHeader1 = wxFenzuBottomGroupHeader1;
    this.wxFenzuBottomGroupHeader2 = wxFenzuBottomGroupHeader2;
    this.wxFenzuBottomGroupName1 = wxFenzuBottomGroupName1;
    this.wxFenzuBottomGroupName2 = wxFenzuBottomGroupName2;
    this.wxFenzuIvGroupPk = wxFenzuIvGroupPk;
    this.wxFenzuIvPkResult1 = wxFenzuIvPkResult1;
    this.wxFenzuIvPkResult2 = wxFenzuIvPkResult2;
    this.wxGroupScoreAvgLeft = wxGroupScoreAvgLeft;
    this.wxGroupScoreAvgRight = wxGroupScoreAvgRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root's layout_ attributes get no
   * LayoutParams from a container, and the tree stays detached until the caller adds it.
   */
  @NonNull
  public static LayoutWxBottomGroupPkHeadersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxBottomGroupPkHeadersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater build LayoutParams for the parent's
    // type without attaching, so the addView below is the only place the view gets attached.
    View root = inflater.inflate(R.layout.layout_wx_bottom_group_pk_headers, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxBottomGroupPkHeadersBinding bind(@NonNull View rootView) {
    // Ищет каждое обязательное дочернее представление; при первом отсутствующем
    // сообщает имя ресурса его ID.
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the ID just tried;
    // full success returns from inside the block, so the lines after it run only on failure.
    missingId: {
      // Each id is set before its lookup, which keeps the report accurate: if space1 is absent,
      // the first three lookups succeed, id holds R.id.space1 at the break, and the message ends
      // with a name such as <package>:id/space1.
      id = R.id.group_header_container1;
      // findChildViewById returns null when no child has this ID; a child with the ID but a class
      // other than HeadGridView ends in ClassCastException instead of the missing-view error.
      HeadGridView groupHeaderContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (groupHeaderContainer1 == null) {
        break missingId;
      }

      id = R.id.group_header_container2;
      HeadGridView groupHeaderContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (groupHeaderContainer2 == null) {
        break missingId;
      }

      id = R.id.guide1;
      Guideline guide1 = ViewBindings.findChildViewById(rootView, id);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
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

      id = R.id.wx_group_score_avg_left;
      TextView wxGroupScoreAvgLeft = ViewBindings.findChildViewById(rootView, id);
      if (wxGroupScoreAvgLeft == null) {
        break missingId;
      }

      id = R.id.wx_group_score_avg_right;
      TextView wxGroupScoreAvgRight = ViewBindings.findChildViewById(rootView, id);
      if (wxGroupScoreAvgRight == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails this cast with
      // ClassCastException even after every child lookup has passed.
      return new LayoutWxBottomGroupPkHeadersBinding((ConstraintLayout) rootView,
          groupHeaderContainer1, groupHeaderContainer2, guide1, space1, space2,
          wxFenzuBottomGroupHeader1, wxFenzuBottomGroupHeader2, wxFenzuBottomGroupName1,
          wxFenzuBottomGroupName2, wxFenzuIvGroupPk, wxFenzuIvPkResult1, wxFenzuIvPkResult2,
          wxGroupScoreAvgLeft, wxGroupScoreAvgRight);
    }
    // getResourceName gives the package:type/entry form of the ID for the message, and throws
    // Resources.NotFoundException instead if the ID has no name in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
