/*
 * Binds the three children of the update_pro_float_layout layout, whose root is a
 * ConstraintLayout, to typed fields. Both inflate methods end in bind, which looks up iv_bg,
 * space_update and tab_update in that order. It throws naming the first one absent, or builds the
 * binding once all three are found.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.core_book.R;
import com.valletix.widget.button.ClickReadTabView;

public final class UpdateProFloatLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  /**
   * Typed only as View, so a view of any class with this ID passes the lookup.
   */
  @NonNull
  public final View spaceUpdate;

  @NonNull
  public final ClickReadTabView tabUpdate;

  /**
   * The constructor is private so it can only be reached from bind, after each view has been found
   * non-null.
   */
  private UpdateProFloatLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull View spaceUpdate, @NonNull ClickReadTabView tabUpdate) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.spaceUpdate = spaceUpdate;
    this.tabUpdate = tabUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateProFloatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for the root's layout parameters, and attachToParent true needs a
   * non-null parent for addView.
   */
  @NonNull
  public static UpdateProFloatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.update_pro_float_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateProFloatLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported below.
    int id;
    // id is set before each lookup, so a break leaves the failing ID for the message. If iv_bg and
    // tab_update are both absent, iv_bg is reported.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.space_update;
      View spaceUpdate = ViewBindings.findChildViewById(rootView, id);
      if (spaceUpdate == null) {
        break missingId;
      }

      id = R.id.tab_update;
      ClickReadTabView tabUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tabUpdate == null) {
        break missingId;
      }

      // The root is not looked up but cast, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after all three children were found.
      return new UpdateProFloatLayoutBinding((ConstraintLayout) rootView, ivBg, spaceUpdate,
          tabUpdate);
    }
    // getResourceName turns the ID into its package:id/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
