/*
 * Gives typed access to the three children of the camera_item_picture_select layout under a
 * ConstraintLayout root: the imgDelete ImageView, the imgPicture RoundImageView and the tvIndex
 * ShapeTextView. inflate creates the tree and calls bind. bind looks up each child by ID in order
 * and builds the binding only after all three are found, so a partly matching tree never produces
 * an instance.
 */
package com.valletix.aicameraKit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.valletix.aicameraKit.R;
import com.valletix.uikit.widget.image.RoundImageView;

public final class CameraItemPictureSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final RoundImageView imgPicture;

  @NonNull
  public final ShapeTextView tvIndex;

  private CameraItemPictureSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgDelete, @NonNull RoundImageView imgPicture,
      @NonNull ShapeTextView tvIndex) {
    this.rootView = rootView;
    this.imgDelete = imgDelete;
    this.imgPicture = imgPicture;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraItemPictureSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraItemPictureSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent false, the root gets LayoutParams sized for that parent but
    // is left for the caller to add, as a RecyclerView adapter needs.
    View root = inflater.inflate(R.layout.camera_item_picture_select, parent, false);
    // parent must be non-null when attachToParent is true; it is added before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraItemPictureSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each ID is stored in id before its lookup so the error path can name it; if both
      // img_delete and tv_index were absent, only img_delete would be reported.
      id = R.id.img_delete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.img_picture;
      RoundImageView imgPicture = ViewBindings.findChildViewById(rootView, id);
      if (imgPicture == null) {
        break missingId;
      }

      id = R.id.tv_index;
      ShapeTextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all three children are found.
      return new CameraItemPictureSelectBinding((ConstraintLayout) rootView, imgDelete, imgPicture,
          tvIndex);
    }
    // Reached only through a break; getResourceName maps the stored int back to its
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
