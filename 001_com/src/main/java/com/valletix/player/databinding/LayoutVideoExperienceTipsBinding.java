/*
 * Gives typed, non-null handles to the content container, an image and the left and right title
 * texts of layout_video_experience_tips. The inflate overloads build the tree detached, attach it
 * only on request and pass its root to bind, which resolves each child by id and throws on the
 * first one missing.
 */
package com.valletix.player.databinding;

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

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.valletix.player.R;

/** View binding for <code>layout_video_experience_tips</code>. */
@SuppressWarnings("unused")
public final class LayoutVideoExperienceTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the root by id, so it may sit at any depth below it; it is a distinct object from
   * rootView.
   */
  @NonNull
  public final ShapeConstraintLayout clContent;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvTitleLeft;

  @NonNull
  public final TextView tvTitleRight;

  private LayoutVideoExperienceTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clContent, @NonNull ImageView ivVip,
      @NonNull TextView tvTitleLeft, @NonNull TextView tvTitleRight) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivVip = ivVip;
    this.tvTitleLeft = tvTitleLeft;
    this.tvTitleRight = tvTitleRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoExperienceTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoExperienceTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false; parent, when given, supplies
    // layout params only until addView attaches it.
    View root = inflater.inflate(R.layout.layout_video_experience_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoExperienceTipsBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    // cl_content is tried first, then iv_vip, tv_title_left, tv_title_right; a missing container
    // is reported even if later ids are missing too.
    missingId: {
      id = R.id.cl_content;
      ShapeConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.tv_title_left;
      TextView tvTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLeft == null) {
        break missingId;
      }

      id = R.id.tv_title_right;
      TextView tvTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRight == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout ends in ClassCastException after all four lookups
      // succeed.
      return new LayoutVideoExperienceTipsBinding((ConstraintLayout) rootView, clContent, ivVip,
          tvTitleLeft, tvTitleRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
