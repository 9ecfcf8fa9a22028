/*
 * Binds the fragment_wy_book_order layout. The root also serves as clBuyBookRoot, and a single
 * BookCommonLayout child is looked up by id; bind throws a NullPointerException naming book_common
 * when that child is absent.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.booknb.R;
import com.valletix.booknb.widget.BookCommonLayout;

public final class FragmentWyBookOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BookCommonLayout bookCommon;

  @NonNull
  public final ConstraintLayout clBuyBookRoot;

  private FragmentWyBookOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull BookCommonLayout bookCommon, @NonNull ConstraintLayout clBuyBookRoot) {
    this.rootView = rootView;
    this.bookCommon = bookCommon;
    this.clBuyBookRoot = clBuyBookRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWyBookOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWyBookOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wy_book_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWyBookOrderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the throw below can report it; it is always
    // assigned before any break.
    int id;
    missingId: {
      id = R.id.book_common;
      BookCommonLayout bookCommon = ViewBindings.findChildViewById(rootView, id);
      if (bookCommon == null) {
        break missingId;
      }

      // The root is cast and reused rather than looked up, so clBuyBookRoot and the private
      // rootView refer to the same view.
      ConstraintLayout clBuyBookRoot = (ConstraintLayout) rootView;

      return new FragmentWyBookOrderBinding((ConstraintLayout) rootView, bookCommon,
          clBuyBookRoot);
    }
    // Reached only through the single break above, so id here is always book_common.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
