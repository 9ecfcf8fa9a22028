/*
 * Binds the block_interact_like_layout layout. inflate creates the tree under an optional parent
 * and passes it to bind, which finds two images, a Lottie animation view and a text view by ID. A
 * missing child stops binding with a NullPointerException naming its resource; otherwise the
 * fields give direct access to those four views.
 */
package com.valletix.booknb.databinding;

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

import com.airbnb.lottie.LottieAnimationView;
import com.valletix.booknb.R;

public final class BlockInteractLikeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgLike;

  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView tvLike;

  private BlockInteractLikeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgLike, @NonNull ImageView imgThumb,
      @NonNull LottieAnimationView lottieView, @NonNull TextView tvLike) {
    this.rootView = rootView;
    this.bgLike = bgLike;
    this.imgThumb = imgThumb;
    this.lottieView = lottieView;
    this.tvLike = tvLike;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockInteractLikeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockInteractLikeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always receives the layout's own root. Attaching happens
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.block_interact_like_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockInteractLikeLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order bg_like, img_thumb, lottieView, tv_like. The first null breaks out
    // with id still holding that view's ID, and the later views are not searched.
    missingId: {
      id = R.id.bg_like;
      ImageView bgLike = ViewBindings.findChildViewById(rootView, id);
      if (bgLike == null) {
        break missingId;
      }

      id = R.id.img_thumb;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new BlockInteractLikeLayoutBinding((ConstraintLayout) rootView, bgLike, imgThumb,
          lottieView, tvLike);
    }
    // Runs only after a break. getResourceName turns the stored numeric ID into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
