/*
 * Wraps the layout_wx_tab_index_item layout, whose root is a single SquareTextView with no
 * children to look up. The root and the text field therefore refer to the same object, and bind
 * succeeds whenever the root has that type.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.SquareTextView;

public final class LayoutWxTabIndexItemBinding implements ViewBinding {
  @NonNull
  private final SquareTextView rootView;

  /**
   * Same object as rootView, since bind assigns the root to both fields.
   */
  @NonNull
  public final SquareTextView text;

  private LayoutWxTabIndexItemBinding(@NonNull SquareTextView rootView,
      @NonNull SquareTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public SquareTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxTabIndexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxTabIndexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching, if asked for, happens through addView.
    View root = inflater.inflate(R.layout.layout_wx_tab_index_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxTabIndexItemBinding bind(@NonNull View rootView) {
    // Explicit null check, since without child lookups no other step would report a missing root;
    // the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a SquareTextView.
    SquareTextView text = (SquareTextView) rootView;

    return new LayoutWxTabIndexItemBinding((SquareTextView) rootView, text);
  }
}
