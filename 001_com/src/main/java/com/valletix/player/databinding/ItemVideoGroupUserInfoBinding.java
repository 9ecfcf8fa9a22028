/*
 * Gives typed, non-null handles to the rounded icon and score text of item_video_group_user_info.
 * Inflation builds the tree and passes its root to bind, which looks up both children under it and
 * throws if either is missing, so a returned binding never holds a null view.
 */
package com.valletix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.valletix.player.R;
import com.valletix.widget.image.RoundImageView;

/** View binding for <code>item_video_group_user_info</code>. */
@SuppressWarnings("unused")
public final class ItemVideoGroupUserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView ivIcon;

  @NonNull
  public final ShapeTextView tvScore;

  private ItemVideoGroupUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView ivIcon, @NonNull ShapeTextView tvScore) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoGroupUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoGroupUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the result is the item's own root, which is what bind casts;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_video_group_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoGroupUserInfoBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    // iv_icon is checked before tv_score, so when both are absent the error names iv_icon.
    missingId: {
      id = R.id.iv_icon;
      RoundImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_score;
      ShapeTextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the inflated root is not a ConstraintLayout,
      // even after both lookups succeed.
      return new ItemVideoGroupUserInfoBinding((ConstraintLayout) rootView, ivIcon, tvScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
