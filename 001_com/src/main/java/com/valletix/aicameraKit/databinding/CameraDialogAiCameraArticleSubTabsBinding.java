/*
 * Binds the views of the camera_dialog_ai_camera_article_sub_tabs layout to typed final fields, so
 * callers reach them without their own lookups. Either inflate overload inflates that layout and
 * hands the root to bind, or bind can be called directly on a root that is already inflated. bind
 * looks up eleven child views in a fixed order. Either every lookup succeeds and the private
 * constructor stores them all, or a NullPointerException naming the first absent id is thrown, so
 * a returned binding never holds a null view.
 */
package com.valletix.aicameraKit.databinding;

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

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.valletix.aicameraKit.R;

public final class CameraDialogAiCameraArticleSubTabsBinding implements ViewBinding {
  /**
   * Root of the layout; bind fills it by casting the view it was given to ConstraintLayout, and
   * getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout clTab1;

  @NonNull
  public final ShapeConstraintLayout clTab2;

  @NonNull
  public final ConstraintLayout csContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTab1;

  @NonNull
  public final ImageView ivTab2;

  @NonNull
  public final TextView tvTabTitle1;

  @NonNull
  public final TextView tvTabTitle2;

  @NonNull
  public final TextView tvTipsTab1;

  @NonNull
  public final TextView tvTipsTab2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private CameraDialogAiCameraArticleSubTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clTab1, @NonNull ShapeConstraintLayout clTab2,
      @NonNull ConstraintLayout csContent, @NonNull ImageView ivClose, @NonNull ImageView ivTab1,
      @NonNull ImageView ivTab2, @NonNull TextView tvTabTitle1, @NonNull TextView tvTabTitle2,
      @NonNull TextView tvTipsTab1, @NonNull TextView tvTipsTab2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTab1 = clTab1;
    this.clTab2 = clTab2;
    this.csContent = csContent;
    this.ivClose = ivClose;
    this.ivTab1 = ivTab1;
    this.ivTab2 = ivTab2;
    this.tvTabTitle1 = tvTabTitle1;
    this.tvTabTitle2 = tvTabTitle2;
    this.tvTipsTab1 = tvTipsTab1;
    this.tvTipsTab2 = tvTipsTab2;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same object that was passed to bind, typed as ConstraintLayout instead of the View
   * that ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static CameraDialogAiCameraArticleSubTabsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDialogAiCameraArticleSubTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent, when non-null, only supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.camera_dialog_ai_camera_article_sub_tabs, parent, false);
    // A true attachToParent needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated from this layout by any means; rootView must be a ConstraintLayout, or
   * the cast before the constructor throws ClassCastException.
   */
  @NonNull
  public static CameraDialogAiCameraArticleSubTabsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so after a break id still names the view that was
      // not found.
      id = R.id.clTab1;
      ShapeConstraintLayout clTab1 = ViewBindings.findChildViewById(rootView, id);
      if (clTab1 == null) {
        break missingId;
      }

      id = R.id.clTab2;
      ShapeConstraintLayout clTab2 = ViewBindings.findChildViewById(rootView, id);
      if (clTab2 == null) {
        break missingId;
      }

      id = R.id.cs_content;
      ConstraintLayout csContent = ViewBindings.findChildViewById(rootView, id);
      if (csContent == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivTab1;
      ImageView ivTab1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab1 == null) {
        break missingId;
      }

      id = R.id.ivTab2;
      ImageView ivTab2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab2 == null) {
        break missingId;
      }

      id = R.id.tvTabTitle1;
      TextView tvTabTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTabTitle1 == null) {
        break missingId;
      }

      id = R.id.tvTabTitle2;
      TextView tvTabTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTabTitle2 == null) {
        break missingId;
      }

      id = R.id.tvTipsTab1;
      TextView tvTipsTab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTab1 == null) {
        break missingId;
      }

      id = R.id.tvTipsTab2;
      TextView tvTipsTab2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTab2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new CameraDialogAiCameraArticleSubTabsBinding((ConstraintLayout) rootView, clTab1,
          clTab2, csContent, ivClose, ivTab1, ivTab2, tvTabTitle1, tvTabTitle2, tvTipsTab1,
          tvTipsTab2, tvTitle);
    }
    // getResourceName turns the int id into its full resource name. For example, if clTab1 and
    // clTab2 are found but cs_content is not, id holds R.id.cs_content and the message names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
