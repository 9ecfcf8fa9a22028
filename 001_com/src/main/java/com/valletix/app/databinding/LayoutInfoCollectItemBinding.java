/*
 * Wraps an inflated layout_info_collect_item layout: a ConstraintLayout root with a FrameLayout,
 * an ImageView and two TextViews. inflate builds the tree and hands it to bind. bind fetches the
 * four children in a fixed order and fails on the first one absent.
 */
package com.valletix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.app.R;

public final class LayoutInfoCollectItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout container; bind only checks that it exists, not what it holds.
   */
  @NonNull
  public final FrameLayout flRight;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  private LayoutInfoCollectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flRight, @NonNull ImageView ivMore, @NonNull TextView tvLeft,
      @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.flRight = flRight;
    this.ivMore = ivMore;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoCollectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoCollectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams; attaching happens below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_info_collect_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoCollectItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order is fl_right, iv_more, tv_left, tv_right, and id tracks the current one for the
      // error message.
      id = R.id.fl_right;
      FrameLayout flRight = ViewBindings.findChildViewById(rootView, id);
      if (flRight == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new LayoutInfoCollectItemBinding((ConstraintLayout) rootView, flRight, ivMore, tvLeft,
          tvRight);
    }
    // Example: if iv_more and tv_right are both absent, the block exits at iv_more and the
    // exception names iv_more only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
