/*
 * Binds the left menu layout, a ConstraintLayout root holding a clExpand section, a back icon, a
 * LinearLayout, a top space and three TextImageButtons. Both inflate overloads end in bind. bind
 * looks up each required child by id in a fixed order and stops at the first one missing. An
 * instance is built only when every lookup succeeds, so no field of a returned binding is null.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.TextImageButton;

public final class PdpLayoutLeftMenuComponentBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clExpand;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llMore;

  /**
   * bind fills this with the root itself, so root, rootView and getRoot() all refer to one view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextImageButton tvCatalog;

  @NonNull
  public final TextImageButton tvSetting;

  @NonNull
  public final TextImageButton tvShare;

  private PdpLayoutLeftMenuComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clExpand, @NonNull ImageView ivBack, @NonNull LinearLayout llMore,
      @NonNull ConstraintLayout root, @NonNull Space topSpace,
      @NonNull TextImageButton tvCatalog, @NonNull TextImageButton tvSetting,
      @NonNull TextImageButton tvShare) {
    this.rootView = rootView;
    this.clExpand = clExpand;
    this.ivBack = ivBack;
    this.llMore = llMore;
    this.root = root;
    this.topSpace = topSpace;
    this.tvCatalog = tvCatalog;
    this.tvSetting = tvSetting;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutLeftMenuComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutLeftMenuComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching happens below, and needs a non-null parent.
    View root = inflater.inflate(R.layout.pdp_layout_left_menu_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutLeftMenuComponentBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first required view that is absent.
    int id;
    missingId: {
      // Only the first gap is reported: if clExpand is absent, the message names it even when
      // later views are missing too.
      id = R.id.clExpand;
      ConstraintLayout clExpand = ViewBindings.findChildViewById(rootView, id);
      if (clExpand == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      // Cast, not looked up; throws ClassCastException if the root is not a ConstraintLayout, and
      // only after the first three lookups succeed.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tv_catalog;
      TextImageButton tvCatalog = ViewBindings.findChildViewById(rootView, id);
      if (tvCatalog == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextImageButton tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextImageButton tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // rootView and root come from two casts of the same object.
      return new PdpLayoutLeftMenuComponentBinding((ConstraintLayout) rootView, clExpand, ivBack,
          llMore, root, topSpace, tvCatalog, tvSetting, tvShare);
    }
    // Turns the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
