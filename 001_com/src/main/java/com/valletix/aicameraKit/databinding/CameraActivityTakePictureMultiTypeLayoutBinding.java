/*
 * Binds camera_activity_take_picture_multi_type_layout, whose three children are included layouts,
 * each wrapped in its own binding class. bind finds each included root by id and binds it at once,
 * in the order bottom bar, preview, top bar. The first id that is absent stops the process with an
 * exception naming it. The finished nested bindings are stored in public fields and the root is
 * returned by getRoot.
 */
package com.valletix.aicameraKit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.aicameraKit.R;

/**
 * A view Bindings that is used to map the layout resource and its included views.
 */

public final class CameraActivityTakePictureMultiTypeLayoutBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view, built by bind from the view found at the bottomBar id.
   */
  @NonNull
  public final LayoutCameraBottomBarBinding bottomBar;

  @NonNull
  public final LayoutCameraPreviewLayerBinding preview;

  @NonNull
  public final LayoutCameraTopBarBinding topBar;

  private CameraActivityTakePictureMultiTypeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCameraBottomBarBinding bottomBar,
      @NonNull LayoutCameraPreviewLayerBinding preview, @NonNull LayoutCameraTopBarBinding topBar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.preview = preview;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and without attaching.
   */
  @NonNull
  public static CameraActivityTakePictureMultiTypeLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityTakePictureMultiTypeLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_activity_take_picture_multi_type_layout, parent, false);
    // When attaching, the parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityTakePictureMultiTypeLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the message after the block names the missing include.
    int id;
    missingId: {
      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup. Any exception it raises propagates from here,
      // and preview and topBar are then never checked.
      LayoutCameraBottomBarBinding binding_bottomBar = LayoutCameraBottomBarBinding.bind(bottomBar);

      id = R.id.preview;
      View preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }
      LayoutCameraPreviewLayerBinding binding_preview = LayoutCameraPreviewLayerBinding.bind(preview);

      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      LayoutCameraTopBarBinding binding_topBar = LayoutCameraTopBarBinding.bind(topBar);

      // The cast assumes the layout's root is a ConstraintLayout; otherwise ClassCastException is
      // thrown.
      return new CameraActivityTakePictureMultiTypeLayoutBinding((ConstraintLayout) rootView,
          binding_bottomBar, binding_preview, binding_topBar);
    }
    // Reached only through a break, and resolves the missing numeric id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
