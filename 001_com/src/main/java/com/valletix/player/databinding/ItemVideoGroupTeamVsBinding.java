/*
 * Wraps the item_video_group_team_vs layout, which exposes no child views, so the binding only
 * holds its FrameLayout root; both inflate overloads end in bind.
 */
package com.valletix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valletix.player.R;

/** View binding for <code>item_video_group_team_vs</code>. */
@SuppressWarnings("unused")
public final class ItemVideoGroupTeamVsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemVideoGroupTeamVsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoGroupTeamVsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoGroupTeamVsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the inflated root, not parent, because attachToRoot is false; addView
    // then attaches it only when asked.
    View root = inflater.inflate(R.layout.item_video_group_team_vs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoGroupTeamVsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up, so the only checks are the null test above and this cast, which
    // needs a FrameLayout root.
    return new ItemVideoGroupTeamVsBinding((FrameLayout) rootView);
  }
}
