/*
 * Binds the like-counter layout by inflating its views straight into a caller-supplied parent. The
 * parent then becomes the binding's root, which is why only a parent-taking inflate exists. bind
 * searches the parent's descendants for the like image, the increment image and the rolling number
 * text, and throws on the first missing one.
 */
package com.valletix.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.uikit.R;
import com.valletix.uikit.widget.textview.RollingStrokeTextView;

public final class UikitLikeViewBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent the caller passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imgLike;

  @NonNull
  public final ImageView tvIncrement;

  @NonNull
  public final RollingStrokeTextView tvNumber;

  private UikitLikeViewBinding(@NonNull View rootView, @NonNull ImageView imgLike,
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
  public static UikitLikeViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check, since the inflated views must go straight into a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the layout's views end up inside
    // parent.
    inflater.inflate(R.layout.uikit_like_view, parent);
    // Binding on parent, not on an inflated root, makes parent the value of getRoot().
    return bind(parent);
  }

  @NonNull
  public static UikitLikeViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookups find the first matching descendant. If parent already holds views with the
      // same ids, those may be found instead.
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

      // No cast is needed because the root stays a plain View.
      return new UikitLikeViewBinding(rootView, imgLike, tvIncrement, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
