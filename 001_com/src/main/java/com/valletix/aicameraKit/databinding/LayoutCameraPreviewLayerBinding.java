/*
 * Gives typed access to the views of the layout_camera_preview_layer layout under a
 * ConstraintLayout root: the CameraX PreviewView, the maskView, the ivSnapshot and ivAnim images,
 * the ivClose icon, a RecyclerView, two text views and the plain viewTakePictureAnimate View.
 * inflate builds the tree from that resource and hands it to bind. bind resolves the eleven child
 * IDs in a fixed order and either constructs the binding or throws naming the first absent ID.
 * CameraFragmentTakePictureMultiTypeLayoutBinding resolves these same eleven IDs, under the same
 * field names, along with its others.
 */
package com.valletix.aicameraKit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.valletix.aicamera.widget.CameraMultiTypeMaskView;
import com.valletix.aicameraKit.R;
import com.valletix.uikit.widget.image.RoundImageView;

public final class LayoutCameraPreviewLayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSelectedContainer;

  /**
   * Declared as ConstraintLayout, so the view under fl_snapshot must be a ConstraintLayout or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout flSnapshot;

  @NonNull
  public final ImageView ivAnim;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RoundImageView ivSnapshot;

  @NonNull
  public final CameraMultiTypeMaskView maskView;

  /**
   * Only referenced here; nothing in this class attaches a camera or use case to the preview.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvLeft;

  @NonNull
  public final ShapeTextView tvTotalCount;

  /**
   * Typed as plain View, so any view class under view_take_picture_animate is accepted.
   */
  @NonNull
  public final View viewTakePictureAnimate;

  /**
   * Private, so no instance can exist with a null field; it only stores the views bind has already
   * found.
   */
  private LayoutCameraPreviewLayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSelectedContainer, @NonNull ConstraintLayout flSnapshot,
      @NonNull ImageView ivAnim, @NonNull AppCompatImageView ivClose,
      @NonNull RoundImageView ivSnapshot, @NonNull CameraMultiTypeMaskView maskView,
      @NonNull PreviewView previewView, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView tvLeft, @NonNull ShapeTextView tvTotalCount,
      @NonNull View viewTakePictureAnimate) {
    this.rootView = rootView;
    this.clSelectedContainer = clSelectedContainer;
    this.flSnapshot = flSnapshot;
    this.ivAnim = ivAnim;
    this.ivClose = ivClose;
    this.ivSnapshot = ivSnapshot;
    this.maskView = maskView;
    this.previewView = previewView;
    this.recyclerView = recyclerView;
    this.tvLeft = tvLeft;
    this.tvTotalCount = tvTotalCount;
    this.viewTakePictureAnimate = viewTakePictureAnimate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout on every call.
    return rootView;
  }

  @NonNull
  public static LayoutCameraPreviewLayerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is returned detached and its layout_ attributes get no
    // parent-generated LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPreviewLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; attachToRoot is false so the check below decides
    // about attaching.
    View root = inflater.inflate(R.layout.layout_camera_preview_layer, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; the root is attached before bind
      // can fail.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPreviewLayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findChildViewById searches only below rootView, so a root that itself carries
      // cl_selected_container would not satisfy this lookup.
      id = R.id.cl_selected_container;
      ConstraintLayout clSelectedContainer = ViewBindings.findChildViewById(rootView, id);
      if (clSelectedContainer == null) {
        break missingId;
      }

      id = R.id.fl_snapshot;
      ConstraintLayout flSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (flSnapshot == null) {
        break missingId;
      }

      id = R.id.ivAnim;
      ImageView ivAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivAnim == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_snapshot;
      RoundImageView ivSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshot == null) {
        break missingId;
      }

      // If maskView is absent while the five earlier lookups succeed, id holds R.id.maskView at
      // the break, the message names that ID, and previewView and the later IDs are never checked.
      id = R.id.maskView;
      CameraMultiTypeMaskView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_left;
      AppCompatTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_total_count;
      ShapeTextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      id = R.id.view_take_picture_animate;
      View viewTakePictureAnimate = ViewBindings.findChildViewById(rootView, id);
      if (viewTakePictureAnimate == null) {
        break missingId;
      }

      // All eleven children were found; rootView is cast to ConstraintLayout last and throws
      // ClassCastException for any other root type.
      return new LayoutCameraPreviewLayerBinding((ConstraintLayout) rootView, clSelectedContainer,
          flSnapshot, ivAnim, ivClose, ivSnapshot, maskView, previewView, recyclerView, tvLeft,
          tvTotalCount, viewTakePictureAnimate);
    }
    // getResourceName maps the int back to its full package:id/name string; it throws
    // Resources.NotFoundException for an ID these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
