/*
 * Binds layout_wx_fenzu_bottom_group2, whose root is a LinearLayout rather than a
 * ConstraintLayout, holding a HeadGridView and a TextView. bind finds the two children in order,
 * grid first, and returns a binding only if both exist; otherwise it throws NullPointerException
 * naming the first absent ID.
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

/**
 * Автоматически сгенерированный Binding-класс на основе XML согласно понятиям ViewBinding.
 */
public final class LayoutWxFenzuBottomGroup2Binding implements ViewBinding {
  /**
   * Typed LinearLayout, unlike the ConstraintLayout roots of the other bindings here, so getRoot()
   * returns a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadGridView wxFenzuGroupGrid;

  @NonNull
  public final TextView wxFenzuJoinNum;

  private LayoutWxFenzuBottomGroup2Binding(@NonNull LinearLayout rootView,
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
  public static LayoutWxFenzuBottomGroup2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxFenzuBottomGroup2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes LayoutParams here; attaching happens just below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_wx_fenzu_bottom_group2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxFenzuBottomGroup2Binding bind(@NonNull View rootView) {
    // Ищет каждое обязательное дочернее представление; при первом отсутствующем
    // сообщает имя ресурса его ID.
    int id;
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

      // A root of any other type fails this cast with ClassCastException, even when both children
      // were found.
      return new LayoutWxFenzuBottomGroup2Binding((LinearLayout) rootView, wxFenzuGroupGrid,
          wxFenzuJoinNum);
    }
    // If only wx_fenzu_join_num is missing, the grid lookup succeeds, id stays at
    // R.id.wx_fenzu_join_num, and that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
