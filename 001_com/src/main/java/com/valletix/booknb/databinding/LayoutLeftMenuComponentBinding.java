/*
 * Gives typed access to the views of the left-menu layout, so callers use final fields instead of
 * repeated ID lookups. Both inflate overloads build the view tree from the layout resource and
 * pass its root to bind. bind finds each required child by ID in a fixed order, then either
 * returns a binding with every field filled or throws an exception naming the first ID it could
 * not find. Fields are set once by the private constructor, so a binding always refers to the tree
 * it was built from.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.widgets.TextImageButton;
import com.valletix.booknb.R;
import com.valletix.booknb.widget.EnergyCoinLandView;
import com.valletix.core_book.widget.HollowOutShadowView;
import com.valletix.widget.tips.ShareIconView;

public final class LayoutLeftMenuComponentBinding implements ViewBinding {
  /**
   * Backs getRoot; when built through bind it is the same instance as the public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HollowOutShadowView bgShadow;

  @NonNull
  public final ConstraintLayout clExpand;

  @NonNull
  public final EnergyCoinLandView energyCoinView;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final ShareIconView menuShare;

  /**
   * Not found by ID: bind fills it with the root view itself, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextImageButton tvCatalog;

  @NonNull
  public final TextImageButton tvSetting;

  private LayoutLeftMenuComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull HollowOutShadowView bgShadow, @NonNull ConstraintLayout clExpand,
      @NonNull EnergyCoinLandView energyCoinView, @NonNull Group group, @NonNull ImageView ivBack,
      @NonNull ImageView ivBackground, @NonNull LinearLayout llMore,
      @NonNull ShareIconView menuShare, @NonNull ConstraintLayout root, @NonNull Space topSpace,
      @NonNull TextImageButton tvCatalog, @NonNull TextImageButton tvSetting) {
    this.rootView = rootView;
    this.bgShadow = bgShadow;
    this.clExpand = clExpand;
    this.energyCoinView = energyCoinView;
    this.group = group;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.llMore = llMore;
    this.menuShare = menuShare;
    this.root = root;
    this.topSpace = topSpace;
    this.tvCatalog = tvCatalog;
    this.tvSetting = tvSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLeftMenuComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes have no container to resolve against;
    // use the three-argument form when a parent exists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLeftMenuComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the returned view is the layout root and not
    // the parent. The parent is still passed so the root gets layout params generated from it.
    View root = inflater.inflate(R.layout.layout_left_menu_component, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLeftMenuComponentBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on failure, it holds the ID of the view that was not found.
    int id;
    // Every successful path returns from inside this labeled block; a break skips to the throw
    // below with id still naming the absent view.
    missingId: {
      id = R.id.bg_shadow;
      // Searches the root's descendants and returns null when no view has this ID. A view with
      // this ID but of another class fails the implicit cast with ClassCastException.
      HollowOutShadowView bgShadow = ViewBindings.findChildViewById(rootView, id);
      if (bgShadow == null) {
        break missingId;
      }

      id = R.id.clExpand;
      ConstraintLayout clExpand = ViewBindings.findChildViewById(rootView, id);
      if (clExpand == null) {
        break missingId;
      }

      id = R.id.energyCoinView;
      EnergyCoinLandView energyCoinView = ViewBindings.findChildViewById(rootView, id);
      if (energyCoinView == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.menu_share;
      ShareIconView menuShare = ViewBindings.findChildViewById(rootView, id);
      if (menuShare == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; it runs only
      // after the eight lookups above succeed.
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

      return new LayoutLeftMenuComponentBinding((ConstraintLayout) rootView, bgShadow, clExpand,
          energyCoinView, group, ivBack, ivBackground, llMore, menuShare, root, topSpace, tvCatalog,
          tvSetting);
    }
    // getResourceName gives the "package:type/entry" form. For example, if bg_shadow is found but
    // clExpand is not, the message ends with the clExpand entry under the id type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
