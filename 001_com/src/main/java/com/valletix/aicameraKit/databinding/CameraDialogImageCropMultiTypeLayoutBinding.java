/*
 * Binds the views of the camera_dialog_image_crop_multi_type_layout layout, including a
 * MultiTypeCropImageView, to final typed fields. inflate inflates the layout and forwards the root
 * to bind. bind resolves nine child views in a fixed order and throws a NullPointerException
 * naming the first absent id. llParent is not looked up: it is the root view itself, so llParent
 * and getRoot() refer to the same object.
 */
package com.valletix.aicameraKit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.aicamera.widget.MultiTypeCropImageView;
import com.valletix.aicameraKit.R;

public final class CameraDialogImageCropMultiTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnConfirm;

  @NonNull
  public final ConstraintLayout clTitleBar;

  /**
   * The view with id ivClose must be an AppCompatImageButton or a subclass, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton ivClose;

  @NonNull
  public final MultiTypeCropImageView ivCropImg;

  @NonNull
  public final ImageView ivGuideHand;

  @NonNull
  public final ImageView ivTransitionImg;

  /**
   * The same object as rootView; bind assigns it without a lookup.
   */
  @NonNull
  public final ConstraintLayout llParent;

  @NonNull
  public final ConstraintLayout rlBottom;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView tvTips;

  private CameraDialogImageCropMultiTypeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnConfirm, @NonNull ConstraintLayout clTitleBar,
      @NonNull AppCompatImageButton ivClose, @NonNull MultiTypeCropImageView ivCropImg,
      @NonNull ImageView ivGuideHand, @NonNull ImageView ivTransitionImg,
      @NonNull ConstraintLayout llParent, @NonNull ConstraintLayout rlBottom,
      @NonNull TextView tvRetry, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clTitleBar = clTitleBar;
    this.ivClose = ivClose;
    this.ivCropImg = ivCropImg;
    this.ivGuideHand = ivGuideHand;
    this.ivTransitionImg = ivTransitionImg;
    this.llParent = llParent;
    this.rlBottom = rlBottom;
    this.tvRetry = tvRetry;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDialogImageCropMultiTypeLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDialogImageCropMultiTypeLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; parent, when non-null, only supplies the root's layout params. A
    // true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.camera_dialog_image_crop_multi_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDialogImageCropMultiTypeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If btn_confirm and clTitleBar are present but ivClose is absent, the break leaves id at
      // R.id.ivClose and the exception names it.
      id = R.id.btn_confirm;
      ImageView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.clTitleBar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageButton ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_crop_img;
      // findChildViewById returns the view typed as MultiTypeCropImageView without checking its
      // class, so a different class in the layout fails at this assignment with
      // ClassCastException.
      MultiTypeCropImageView ivCropImg = ViewBindings.findChildViewById(rootView, id);
      if (ivCropImg == null) {
        break missingId;
      }

      id = R.id.ivGuideHand;
      ImageView ivGuideHand = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideHand == null) {
        break missingId;
      }

      id = R.id.iv_transition_img;
      ImageView ivTransitionImg = ViewBindings.findChildViewById(rootView, id);
      if (ivTransitionImg == null) {
        break missingId;
      }

      // No id is set before this step, so the exception can never name llParent; the cast fails
      // with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout llParent = (ConstraintLayout) rootView;

      id = R.id.rl_bottom;
      ConstraintLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new CameraDialogImageCropMultiTypeLayoutBinding((ConstraintLayout) rootView, btnConfirm,
          clTitleBar, ivClose, ivCropImg, ivGuideHand, ivTransitionImg, llParent, rlBottom, tvRetry,
          tvTips);
    }
    // Reached only by a break; getResourceName maps the stored id to its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
