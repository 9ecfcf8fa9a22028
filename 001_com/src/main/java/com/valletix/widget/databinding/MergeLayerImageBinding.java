/*
 * Binds four views inflated straight into a caller-given parent. inflate adds the
 * merge_layer_image content to parent, and bind then uses parent as the root. bind resolves a
 * background view and left, middle and right images by id. No view of the layout's own becomes the
 * root, so getRoot() hands back the caller's container.
 */
package com.valletix.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.widget.R;

public final class MergeLayerImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed only as View, so callers get no image methods on it, unlike the three ImageView fields.
   */
  @NonNull
  public final View imgBg;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final ImageView imgMiddle;

  @NonNull
  public final ImageView imgRight;

  private MergeLayerImageBinding(@NonNull View rootView, @NonNull View imgBg,
      @NonNull ImageView imgLeft, @NonNull ImageView imgMiddle, @NonNull ImageView imgRight) {
    this.rootView = rootView;
    this.imgBg = imgBg;
    this.imgLeft = imgLeft;
    this.imgMiddle = imgMiddle;
    this.imgRight = imgRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeLayerImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected because the content has nowhere else to go; this layout has no detached
    // inflate variant.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.merge_layer_image, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeLayerImageBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Order is img_bg, img_left, img_middle, img_right; the first null ends the search, and its
      // id is the one reported.
      id = R.id.img_bg;
      View imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.img_left;
      ImageView imgLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.img_middle;
      ImageView imgMiddle = ViewBindings.findChildViewById(rootView, id);
      if (imgMiddle == null) {
        break missingId;
      }

      id = R.id.img_right;
      ImageView imgRight = ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
        break missingId;
      }

      return new MergeLayerImageBinding(rootView, imgBg, imgLeft, imgMiddle, imgRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
