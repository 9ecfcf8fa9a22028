/*
 * Binds the logo layout, whose only bound view is its FrameLayout root. The inflate overloads
 * inflate R.layout.player_layout_logo_view and delegate to bind, which does no id lookups and so
 * has no missing-view path.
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

public final class PlayerLayoutLogoViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout starContainer;

  private PlayerLayoutLogoViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout starContainer) {
    this.rootView = rootView;
    this.starContainer = starContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerLayoutLogoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerLayoutLogoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_layout_logo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLayoutLogoViewBinding bind(@NonNull View rootView) {
    // With nothing searched by id, this explicit check is the only place bind rejects input; a
    // null root fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // starContainer is the root itself, so getRoot() and starContainer return one object. A
    // non-FrameLayout root throws ClassCastException.
    FrameLayout starContainer = (FrameLayout) rootView;

    return new PlayerLayoutLogoViewBinding((FrameLayout) rootView, starContainer);
  }
}
