/*
 * Gives typed access to the views of layout_wx_fenzu_bottom_group, whose root is a LinearLayout
 * holding a HeadGridView and a TextView. Both inflate methods end in bind, and bind can also be
 * called on a view inflated elsewhere. bind looks up each child once, and the fields are final, so
 * a binding keeps pointing at the same views.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.HeadGridView;

public final class LayoutWxFenzuBottomGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadGridView wxFenzuGroupGrid;

  @NonNull
  public final TextView wxFenzuJoinNum;

  private LayoutWxFenzuBottomGroupBinding(@NonNull LinearLayout rootView,
      @NonNull HeadGridView wxFenzuGroupGrid, @NonNull TextView wxFenzuJoinNum) {
    this.rootView = rootView;
    this.wxFenzuGroupGrid = wxFenzuGroupGrid;
    this.wxFenzuJoinNum = wxFenzuJoinNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxFenzuBottomGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxFenzuBottomGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it. Attaching is left to
    // the next step, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_wx_fenzu_bottom_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxFenzuBottomGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, so breaking out leaves it on the missing view. For
    // example, if the grid is found but wx_fenzu_join_num is not, the exception names
    // wx_fenzu_join_num.
    missingId: {
      id = R.id.wx_fenzu_group_grid;
      HeadGridView wxFenzuGroupGrid = ViewBindings.findChildViewById(rootView, id);
      if (wxFenzuGroupGrid == null) {
        break missingId;
      }

      id = R.id.wx_fenzu_join_num;
      TextView wxFenzuJoinNum = ViewBindings.findChildViewById(rootView, id);
      if (wxFenzuJoinNum == null) {
        break missingId;
      }

      // The root is cast here, so a layout whose root is not a LinearLayout fails with a
      // ClassCastException rather than the missing-view exception.
      return new LayoutWxFenzuBottomGroupBinding((LinearLayout) rootView, wxFenzuGroupGrid,
          wxFenzuJoinNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
