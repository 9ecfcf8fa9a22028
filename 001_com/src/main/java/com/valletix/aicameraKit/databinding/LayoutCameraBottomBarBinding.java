/*
 * Gives typed access to the album, capture and light buttons, the cl_btn_bottom container and the
 * tv_check label of the layout_camera_bottom_bar layout. inflate inflates that resource and passes
 * the root to bind. bind finds each child by ID and stops at the first one absent; otherwise it
 * builds the binding with the root cast to ConstraintLayout.
 * CameraFragmentTakePictureMultiTypeLayoutBinding looks up the same five IDs under the same field
 * names.
 */
package com.valletix.aicameraKit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.valletix.aicameraKit.R;
import com.valletix.uikit.widget.textview.TextImageButton;

public final class LayoutCameraBottomBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnAlbum and btnLight are TextImageButton while btnCapture is an AppCompatImageButton; the
   * view found under each ID must be of that class or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextImageButton btnAlbum;

  @NonNull
  public final AppCompatImageButton btnCapture;

  @NonNull
  public final TextImageButton btnLight;

  @NonNull
  public final ConstraintLayout clBtnBottom;

  @NonNull
  public final ShapeTextView tvCheck;

  /**
   * Private, so every instance holds five non-null children already checked by bind.
   */
  private LayoutCameraBottomBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextImageButton btnAlbum, @NonNull AppCompatImageButton btnCapture,
      @NonNull TextImageButton btnLight, @NonNull ConstraintLayout clBtnBottom,
      @NonNull ShapeTextView tvCheck) {
    this.rootView = rootView;
    this.btnAlbum = btnAlbum;
    this.btnCapture = btnCapture;
    this.btnLight = btnLight;
    this.clBtnBottom = clBtnBottom;
    this.tvCheck = tvCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent-generated LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; whether to attach is decided by the flag below.
    View root = inflater.inflate(R.layout.layout_camera_bottom_bar, parent, false);
    // parent must be non-null when attachToParent is true; because addView happens before bind, a
    // missing child still leaves the root attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraBottomBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnAlbum;
      TextImageButton btnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) {
        break missingId;
      }

      // Lookup order decides which ID is reported: with both btn_capture and tv_check absent, the
      // break happens at btn_capture and id holds R.id.btn_capture.
      id = R.id.btn_capture;
      AppCompatImageButton btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btnLight;
      TextImageButton btnLight = ViewBindings.findChildViewById(rootView, id);
      if (btnLight == null) {
        break missingId;
      }

      id = R.id.cl_btn_bottom;
      ConstraintLayout clBtnBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBtnBottom == null) {
        break missingId;
      }

      id = R.id.tv_check;
      ShapeTextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      // The root cast comes last, after all five children are found.
      return new LayoutCameraBottomBarBinding((ConstraintLayout) rootView, btnAlbum, btnCapture,
          btnLight, clBtnBottom, tvCheck);
    }
    // The stored id is turned into its resource name for the message; an ID unknown to these
    // resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
