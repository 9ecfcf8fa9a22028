/*
 * Wraps the activity_week_practise layout, whose only bound view is its FrameLayout root, so
 * inflate just creates that root and bind casts it without any child lookups.
 */
package com.valletix.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valletix.pdf.R;

public final class ActivityWeekPractiseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootContainer;

  private ActivityWeekPractiseBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeekPractiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeekPractiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_week_practise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeekPractiseBinding bind(@NonNull View rootView) {
    // A null argument fails here with a NullPointerException whose message is "rootView", before
    // the cast below is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootContainer is the root itself, so this field and getRoot() return the same FrameLayout
    // object; any other root type throws ClassCastException.
    FrameLayout rootContainer = (FrameLayout) rootView;

    return new ActivityWeekPractiseBinding((FrameLayout) rootView, rootContainer);
  }
}
