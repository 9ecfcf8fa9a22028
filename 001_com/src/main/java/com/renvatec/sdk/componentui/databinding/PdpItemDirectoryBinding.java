/*
 * Binds the pdp_item_directory layout to typed references for two text views, three image views
 * and a background view; the root ConstraintLayout doubles as the clItem field. Callers either
 * inflate or pass an existing root to bind. bind resolves the six children in field order and
 * either returns a complete binding or throws, naming the first absent ID.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpItemDirectoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivUnitIcon;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final View viewBg;

  private PdpItemDirectoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull ImageView ivFinish, @NonNull ImageView ivLock,
      @NonNull ImageView ivUnitIcon, @NonNull TextView tvPage, @NonNull TextView tvUnit,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivFinish = ivFinish;
    this.ivLock = ivLock;
    this.ivUnitIcon = ivUnitIcon;
    this.tvPage = tvPage;
    this.tvUnit = tvUnit;
    this.viewBg = viewBg;
  }

  /**
   * Returns the view to add to a container when inflate was called without attaching.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdp_item_directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemDirectoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Assigned by a cast before the block's lookups, so a wrong root type fails at once and no
      // ID is checked.
      ConstraintLayout clItem = (ConstraintLayout) rootView;

      // Lookups follow field order; with both iv_lock and view_bg absent, the exception names
      // iv_lock.
      ImageView ivFinish = ViewBindings.findChildViewById(rootView, R.id.ivFinish);
      if (ivFinish == null) {
        id = R.id.ivFinish;
        break missingId;
      }

      ImageView ivLock = ViewBindings.findChildViewById(rootView, R.id.iv_lock);
      if (ivLock == null) {
        id = R.id.iv_lock;
        break missingId;
      }

      ImageView ivUnitIcon = ViewBindings.findChildViewById(rootView, R.id.iv_unit_icon);
      if (ivUnitIcon == null) {
        id = R.id.iv_unit_icon;
        break missingId;
      }

      TextView tvPage = ViewBindings.findChildViewById(rootView, R.id.tv_page);
      if (tvPage == null) {
        id = R.id.tv_page;
        break missingId;
      }

      TextView tvUnit = ViewBindings.findChildViewById(rootView, R.id.tv_unit);
      if (tvUnit == null) {
        id = R.id.tv_unit;
        break missingId;
      }

      // viewBg is typed only as View, so any view class under view_bg passes.
      View viewBg = ViewBindings.findChildViewById(rootView, R.id.view_bg);
      if (viewBg == null) {
        id = R.id.view_bg;
        break missingId;
      }

      return new PdpItemDirectoryBinding((ConstraintLayout) rootView, clItem, ivFinish, ivLock,
          ivUnitIcon, tvPage, tvUnit, viewBg);
    }
    // id is definitely assigned here, because the only way out of the labeled block without
    // returning is through one of the breaks that set it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
