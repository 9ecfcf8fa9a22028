/*
 * Gives typed, non-null handles to the circular icon and the name and score text views of
 * item_video_group_team_info. The inflate overloads create the tree and pass its root to bind,
 * which finds each child under that root and throws a NullPointerException naming the first one it
 * cannot find.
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
import com.valletix.view.CircleImageView;

/** View binding for <code>item_video_group_team_info</code>. */
@SuppressWarnings("unused")
public final class ItemVideoGroupTeamInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView ivIcon;

  @NonNull
  public final ShapeTextView tvName;

  @NonNull
  public final ShapeTextView tvScore;

  private ItemVideoGroupTeamInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView ivIcon, @NonNull ShapeTextView tvName,
      @NonNull ShapeTextView tvScore) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoGroupTeamInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoGroupTeamInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from it while
    // still returning the item root; the optional addView then attaches it, which fails if parent
    // is null.
    View root = inflater.inflate(R.layout.item_video_group_team_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoGroupTeamInfoBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    // Checks run as iv_icon, tv_name, tv_score; a layout lacking both tv_name and tv_score reports
    // only tv_name, since the first break ends the search.
    missingId: {
      id = R.id.iv_icon;
      CircleImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      ShapeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_score;
      ShapeTextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // The root itself is not searched by findChildViewById, only cast, so it must be a
      // ConstraintLayout.
      return new ItemVideoGroupTeamInfoBinding((ConstraintLayout) rootView, ivIcon, tvName,
          tvScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
