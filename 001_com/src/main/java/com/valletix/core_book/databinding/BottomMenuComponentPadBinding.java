/*
 * View binding for bottom_menu_component_pad, which has the same children as
 * BottomMenuComponentBinding except space_bottom: a background image, a RecyclerView of buttons,
 * one Space anchor and a tab shadow. bind requires all four and reports the first missing one, and
 * inflate inflates unattached before binding.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.core_book.R;

/**
 * Shares field names with BottomMenuComponentBinding but is a separate type, so code using the pad
 * layout has no spaceBottom to read.
 */
public final class BottomMenuComponentPadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBottomMenuBg;

  @NonNull
  public final RecyclerView rvButtons;

  @NonNull
  public final Space spaceBgAnchor;

  @NonNull
  public final View tabBgShadow;

  private BottomMenuComponentPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBottomMenuBg, @NonNull RecyclerView rvButtons,
      @NonNull Space spaceBgAnchor, @NonNull View tabBgShadow) {
    this.rootView = rootView;
    this.ivBottomMenuBg = ivBottomMenuBg;
    this.rvButtons = rvButtons;
    this.spaceBgAnchor = spaceBgAnchor;
    this.tabBgShadow = tabBgShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomMenuComponentPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomMenuComponentPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root for bind;
    // attachToParent true then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.bottom_menu_component_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomMenuComponentPadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup jumps past the constructor call to the exception, with id naming that view.
    missingId: {
      id = R.id.iv_bottom_menu_bg;
      ImageView ivBottomMenuBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomMenuBg == null) {
        break missingId;
      }

      id = R.id.rv_buttons;
      RecyclerView rvButtons = ViewBindings.findChildViewById(rootView, id);
      if (rvButtons == null) {
        break missingId;
      }

      id = R.id.space_bg_anchor;
      Space spaceBgAnchor = ViewBindings.findChildViewById(rootView, id);
      if (spaceBgAnchor == null) {
        break missingId;
      }

      id = R.id.tab_bg_shadow;
      View tabBgShadow = ViewBindings.findChildViewById(rootView, id);
      if (tabBgShadow == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, or the cast throws ClassCastException.
      return new BottomMenuComponentPadBinding((ConstraintLayout) rootView, ivBottomMenuBg,
          rvButtons, spaceBgAnchor, tabBgShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
