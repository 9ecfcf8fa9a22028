/*
 * Wraps the camera_item_dialog_ai_camera_subject layout, whose root is itself a ShapeTextView, and
 * offers it through getRoot without any child lookups; inflate builds the view and bind only
 * checks and casts the root.
 */
package com.valletix.aicameraKit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.view.ShapeTextView;
import com.valletix.aicameraKit.R;

public final class CameraItemDialogAiCameraSubjectBinding implements ViewBinding {
  @NonNull
  private final ShapeTextView rootView;

  private CameraItemDialogAiCameraSubjectBinding(@NonNull ShapeTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShapeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraItemDialogAiCameraSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraItemDialogAiCameraSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_item_dialog_ai_camera_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraItemDialogAiCameraSubjectBinding bind(@NonNull View rootView) {
    // This layout has no child lookup that could fail first, so null is checked explicitly; the
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a ShapeTextView.
    return new CameraItemDialogAiCameraSubjectBinding((ShapeTextView) rootView);
  }
}
