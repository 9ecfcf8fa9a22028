/*
 * Wraps the layout_wx_ke_hou_tab4 layout, whose root FrameLayout is exposed under two names and is
 * the only view held.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valletix.feature.aiclass.R;

/**
 * View binding for the layout_wx_ke_hou_tab4 layout, whose root is also the
 * exercise fragment container.
 */
public final class LayoutWxKeHouTab4Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView: bind casts the root itself instead of searching for a child.
   */
  @NonNull
  public final FrameLayout exerciseFragment;

  private LayoutWxKeHouTab4Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout exerciseFragment) {
    this.rootView = rootView;
    this.exerciseFragment = exerciseFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxKeHouTab4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxKeHouTab4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_wx_ke_hou_tab4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxKeHouTab4Binding bind(@NonNull View rootView) {
    // Checked explicitly because no lookup follows that could fail. A null root throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout exerciseFragment = (FrameLayout) rootView;

    return new LayoutWxKeHouTab4Binding((FrameLayout) rootView, exerciseFragment);
  }
}
