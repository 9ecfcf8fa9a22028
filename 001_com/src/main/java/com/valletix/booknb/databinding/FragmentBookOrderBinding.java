/*
 * Binds the fragment_book_order layout. inflate builds the tree, and bind collects the banner and
 * the common-layout children by id, failing with a NullPointerException that names the first one
 * it cannot find. The root view is also exposed as clBuyBookRoot.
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
import com.valletix.widget.flipperview.UpRollView;

public final class FragmentBookOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UpRollView bannerContainer;

  @NonNull
  public final BookCommonLayout bookCommon;

  /**
   * Same object as rootView: bind assigns the one cast root to both fields, so changes made
   * through either reference affect a single view.
   */
  @NonNull
  public final ConstraintLayout clBuyBookRoot;

  private FragmentBookOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull UpRollView bannerContainer, @NonNull BookCommonLayout bookCommon,
      @NonNull ConstraintLayout clBuyBookRoot) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bookCommon = bookCommon;
    this.clBuyBookRoot = clBuyBookRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView below, so parent, if given, only supplies layout params;
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_book_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookOrderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.banner_container;
      UpRollView bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.book_common;
      BookCommonLayout bookCommon = ViewBindings.findChildViewById(rootView, id);
      if (bookCommon == null) {
        break missingId;
      }

      // No lookup is done here: the root itself is used, since findChildViewById searches only
      // below the root. A root that is not a ConstraintLayout throws ClassCastException at this
      // cast.
      ConstraintLayout clBuyBookRoot = (ConstraintLayout) rootView;

      return new FragmentBookOrderBinding((ConstraintLayout) rootView, bannerContainer, bookCommon,
          clBuyBookRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
