/*
 * Binds the item_correct_record layout, whose whole tree is a single ShapeTextView. bind does no
 * lookups and exposes that one view both through getRoot and as tvCorrectRecordContent.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.view.ShapeTextView;
import com.valletix.booknb.R;

public final class ItemCorrectRecordBinding implements ViewBinding {
  @NonNull
  private final ShapeTextView rootView;

  @NonNull
  public final ShapeTextView tvCorrectRecordContent;

  private ItemCorrectRecordBinding(@NonNull ShapeTextView rootView,
      @NonNull ShapeTextView tvCorrectRecordContent) {
    this.rootView = rootView;
    this.tvCorrectRecordContent = tvCorrectRecordContent;
  }

  @Override
  @NonNull
  public ShapeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCorrectRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCorrectRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_correct_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCorrectRecordBinding bind(@NonNull View rootView) {
    // With no child lookup to dereference rootView, this check is the only guard: without it a
    // null root would pass both casts without error and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root, since a ShapeTextView has no children to search.
    ShapeTextView tvCorrectRecordContent = (ShapeTextView) rootView;

    return new ItemCorrectRecordBinding((ShapeTextView) rootView, tvCorrectRecordContent);
  }
}
