/*
 * Binds the update dialog layout to typed references for its background container, texts, images,
 * update list and spacer. inflate builds the view tree and hands it to bind, which finds nine
 * required children by id in turn and throws on the first that is absent. The outermost view is
 * cast to ConstraintLayout and stored twice, as the private root and as updateLayout.
 */
package com.valletix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.app.R;
import com.valletix.view.MaxLimitRecyclerView;

public final class ActivityUpdateDialogBinding implements ViewBinding {
  /**
   * Same object as updateLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final TextView downloadTips;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final AppCompatImageView ivBtnBg;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final MaxLimitRecyclerView rvUpdateList;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvVersion;

  /**
   * Not looked up by id: bind assigns the outermost view itself, so it is always the same object
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout updateLayout;

  private ActivityUpdateDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBg, @NonNull TextView downloadTips, @NonNull ImageView ivBg,
      @NonNull AppCompatImageView ivBtnBg, @NonNull AppCompatImageView ivClose,
      @NonNull MaxLimitRecyclerView rvUpdateList, @NonNull Space space, @NonNull TextView tvUpdate,
      @NonNull TextView tvVersion, @NonNull ConstraintLayout updateLayout) {
    this.rootView = rootView;
    this.clBg = clBg;
    this.downloadTips = downloadTips;
    this.ivBg = ivBg;
    this.ivBtnBg = ivBtnBg;
    this.ivClose = ivClose;
    this.rvUpdateList = rvUpdateList;
    this.space = space;
    this.tvUpdate = tvUpdate;
    this.tvVersion = tvVersion;
    this.updateLayout = updateLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater uses parent only for layout params; the view is
    // added below when requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it on the first view not found, and no
    // later view is searched.
    missingId: {
      id = R.id.cl_bg;
      ConstraintLayout clBg = ViewBindings.findChildViewById(rootView, id);
      if (clBg == null) {
        break missingId;
      }

      id = R.id.download_tips;
      TextView downloadTips = ViewBindings.findChildViewById(rootView, id);
      if (downloadTips == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_btn_bg;
      AppCompatImageView ivBtnBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_update_list;
      MaxLimitRecyclerView rvUpdateList = ViewBindings.findChildViewById(rootView, id);
      if (rvUpdateList == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // No presence check is needed, since the root always exists; the cast throws
      // ClassCastException if the outermost element is not a ConstraintLayout.
      ConstraintLayout updateLayout = (ConstraintLayout) rootView;

      return new ActivityUpdateDialogBinding((ConstraintLayout) rootView, clBg, downloadTips, ivBg,
          ivBtnBg, ivClose, rvUpdateList, space, tvUpdate, tvVersion, updateLayout);
    }
    // Converts the recorded id to its full resource name; for example, the name ends in
    // id/tv_version when only the version text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
