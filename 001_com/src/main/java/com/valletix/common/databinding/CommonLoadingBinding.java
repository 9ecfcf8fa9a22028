/*
 * Wraps the common loading layout, whose root view is itself a ContentLoadingProgressBar, and
 * gives typed access to it. Both inflate overloads end in bind, which checks and casts the root,
 * so getRoot and the public progressBar field return the same object.
 */
package com.valletix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.valletix.common.R;

public final class CommonLoadingBinding implements ViewBinding {
  @NonNull
  private final ContentLoadingProgressBar rootView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  private CommonLoadingBinding(@NonNull ContentLoadingProgressBar rootView,
      @NonNull ContentLoadingProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ContentLoadingProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets parent supply layout params without attaching the view;
    // attaching happens below only when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.common_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLoadingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ContentLoadingProgressBar throws ClassCastException here.
    ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) rootView;

    return new CommonLoadingBinding((ContentLoadingProgressBar) rootView, progressBar);
  }
}
