/*
 * Binds the title bar layout to typed fields so callers reach its thirteen child views without
 * their own lookups. inflate builds the view tree from R.layout.layout_title_component and hands
 * the root to bind. bind resolves each child by id and either returns a binding holding all of
 * them or throws, naming the first id it could not find. The root ConstraintLayout is held twice,
 * as rootView behind getRoot and as flTitleComponentRoot, and both refer to one object.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.widgets.TextImageButton;
import com.valletix.booknb.R;
import com.valletix.booknb.widget.EnergyCoinView;
import com.valletix.core_book.widget.HollowOutShadowView;
import com.valletix.core_book.widget.StudyCampHorizontalProgressBar;
import com.valletix.widget.tips.ShareIconView;

public final class LayoutTitleComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HollowOutShadowView bgShadow;

  @NonNull
  public final ConstraintLayout clPortrait;

  @NonNull
  public final EnergyCoinView energyCoinView;

  @NonNull
  public final FrameLayout flShadow;

  /**
   * Same object as rootView, because bind assigns the cast root here instead of searching for a
   * child, so no id lookup can fail for this field.
   */
  @NonNull
  public final ConstraintLayout flTitleComponentRoot;

  /**
   * A ConstraintLayout Group draws nothing itself and applies visibility changes to the views it
   * references as a set.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final StudyCampHorizontalProgressBar horizontalProgressBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextImageButton ivCatalog;

  @NonNull
  public final TextImageButton ivSetting;

  @NonNull
  public final ShareIconView menuShare;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvBookName;

  @NonNull
  public final TextView tvLandscapeBookName;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before this constructor stores it.
   */
  private LayoutTitleComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull HollowOutShadowView bgShadow, @NonNull ConstraintLayout clPortrait,
      @NonNull EnergyCoinView energyCoinView, @NonNull FrameLayout flShadow,
      @NonNull ConstraintLayout flTitleComponentRoot, @NonNull Group group,
      @NonNull StudyCampHorizontalProgressBar horizontalProgressBar, @NonNull ImageView ivBack,
      @NonNull TextImageButton ivCatalog, @NonNull TextImageButton ivSetting,
      @NonNull ShareIconView menuShare, @NonNull Space space, @NonNull TextView tvBookName,
      @NonNull TextView tvLandscapeBookName) {
    this.rootView = rootView;
    this.bgShadow = bgShadow;
    this.clPortrait = clPortrait;
    this.energyCoinView = energyCoinView;
    this.flShadow = flShadow;
    this.flTitleComponentRoot = flTitleComponentRoot;
    this.group = group;
    this.horizontalProgressBar = horizontalProgressBar;
    this.ivBack = ivBack;
    this.ivCatalog = ivCatalog;
    this.ivSetting = ivSetting;
    this.menuShare = menuShare;
    this.space = space;
    this.tvBookName = tvBookName;
    this.tvLandscapeBookName = tvLandscapeBookName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so the returned view is the layout's
    // own root rather than the parent and the parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_title_component, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleComponentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. Lookups
    // run in this order, and only the first absent view is ever reported.
    missingId: {
      id = R.id.bg_shadow;
      HollowOutShadowView bgShadow = ViewBindings.findChildViewById(rootView, id);
      if (bgShadow == null) {
        break missingId;
      }

      id = R.id.cl_portrait;
      ConstraintLayout clPortrait = ViewBindings.findChildViewById(rootView, id);
      if (clPortrait == null) {
        break missingId;
      }

      id = R.id.energyCoinView;
      EnergyCoinView energyCoinView = ViewBindings.findChildViewById(rootView, id);
      if (energyCoinView == null) {
        break missingId;
      }

      id = R.id.flShadow;
      FrameLayout flShadow = ViewBindings.findChildViewById(rootView, id);
      if (flShadow == null) {
        break missingId;
      }

      // No lookup happens here. The cast throws ClassCastException if the root is not a
      // ConstraintLayout, after the earlier lookups have passed and before the later ones run.
      ConstraintLayout flTitleComponentRoot = (ConstraintLayout) rootView;

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.horizontal_progress_bar;
      StudyCampHorizontalProgressBar horizontalProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_catalog;
      TextImageButton ivCatalog = ViewBindings.findChildViewById(rootView, id);
      if (ivCatalog == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      TextImageButton ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.menu_share;
      ShareIconView menuShare = ViewBindings.findChildViewById(rootView, id);
      if (menuShare == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tv_landscape_book_name;
      TextView tvLandscapeBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvLandscapeBookName == null) {
        break missingId;
      }

      // The root is cast a second time here, and both casts yield the same object.
      return new LayoutTitleComponentBinding((ConstraintLayout) rootView, bgShadow, clPortrait,
          energyCoinView, flShadow, flTitleComponentRoot, group, horizontalProgressBar, ivBack,
          ivCatalog, ivSetting, menuShare, space, tvBookName, tvLandscapeBookName);
    }
    // Example: if every view up to iv_setting is found but menu_share is not, id still equals
    // R.id.menu_share, and the message ends with its full resource name in package:id/menu_share
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
