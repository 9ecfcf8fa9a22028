/*
 * Wraps the rolling_broadcast layout, whose root is an UpRollView with no children to look up, so
 * bind only checks and casts the root and has no missing-view path.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valletix.booknb.R;
import com.valletix.widget.flipperview.UpRollView;

public final class RollingBroadcastBinding implements ViewBinding {
  @NonNull
  private final UpRollView rootView;

  @NonNull
  public final UpRollView clRootParent;

  private RollingBroadcastBinding(@NonNull UpRollView rootView, @NonNull UpRollView clRootParent) {
    this.rootView = rootView;
    this.clRootParent = clRootParent;
  }

  @Override
  @NonNull
  public UpRollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RollingBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RollingBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rolling_broadcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RollingBroadcastBinding bind(@NonNull View rootView) {
    // A cast of null succeeds, so without this check bind would return a binding whose fields are
    // null; failing here keeps the @NonNull fields true.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // clRootParent is the root itself; a root of any other class fails here with
    // ClassCastException.
    UpRollView clRootParent = (UpRollView) rootView;

    return new RollingBroadcastBinding((UpRollView) rootView, clRootParent);
  }
}
