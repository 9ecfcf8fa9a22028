/*
 * Binds views inflated directly into a caller-supplied parent. inflate adds the layout's content
 * to parent, then bind treats parent itself as the root. bind then looks up the like image, the
 * increment image and the rolling number text by id. Because the root is the parent, getRoot()
 * returns the caller's own container.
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
import com.valletix.widget.textview.RollingStrokeTextView;

public final class LikeViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imgLike;

  @NonNull
  public final ImageView tvIncrement;

  @NonNull
  public final RollingStrokeTextView tvNumber;

  private LikeViewBinding(@NonNull View rootView, @NonNull ImageView imgLike,
      @NonNull ImageView tvIncrement, @NonNull RollingStrokeTextView tvNumber) {
    this.rootView = rootView;
    this.imgLike = imgLike;
    this.tvIncrement = tvIncrement;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required: the views have no root of their own and are added into it, so a null
    // parent is rejected up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent at once, so no addView follows and
    // bind searches parent's children.
    inflater.inflate(R.layout.like_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LikeViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.img_like;
      ImageView imgLike = ViewBindings.findChildViewById(rootView, id);
      if (imgLike == null) {
        break missingId;
      }

      id = R.id.tv_increment;
      ImageView tvIncrement = ViewBindings.findChildViewById(rootView, id);
      if (tvIncrement == null) {
        break missingId;
      }

      id = R.id.tv_number;
      RollingStrokeTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any container type works.
      return new LikeViewBinding(rootView, imgLike, tvIncrement, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
