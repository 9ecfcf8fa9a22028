/*
 * Wraps a layout whose root is a single ImageView. bind does no id lookup: it casts the root and
 * stores it as both rootView and icon, so the two refer to one view.
 */
package com.valletix.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valletix.uikit.R;

public final class UikitEasyFloatingViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView icon;

  private UikitEasyFloatingViewBinding(@NonNull ImageView rootView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitEasyFloatingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitEasyFloatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, addView needs a non-null parent; otherwise the caller attaches the
    // returned root.
    View root = inflater.inflate(R.layout.uikit_easy_floating_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitEasyFloatingViewBinding bind(@NonNull View rootView) {
    // A null root would pass the casts below unchanged, so it is rejected here with a message
    // naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView icon = (ImageView) rootView;

    return new UikitEasyFloatingViewBinding((ImageView) rootView, icon);
  }
}
