/*
 * Binds the single-page layout: a PageCurl root holding one BookPageItemView. Inflation passes the
 * new root to bind, which looks up itemView and returns a binding whose pageItem and getRoot both
 * give the root PageCurl. A missing itemView ends in a NullPointerException naming its ID.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.BookPageItemView;
import com.renvatec.sdk.bookreader.widget.PageCurl;
import com.renvatec.sdk.sdk_rj.R;

public final class PdpItemBookPagePortraitBinding implements ViewBinding {
  @NonNull
  private final PageCurl rootView;

  @NonNull
  public final BookPageItemView itemView;

  /**
   * Same object as rootView, taken from the root instead of found by ID.
   */
  @NonNull
  public final PageCurl pageItem;

  private PdpItemBookPagePortraitBinding(@NonNull PageCurl rootView,
      @NonNull BookPageItemView itemView, @NonNull PageCurl pageItem) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.pageItem = pageItem;
  }

  @Override
  @NonNull
  public PageCurl getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemBookPagePortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemBookPagePortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; with attachToParent true it must be non-null for
    // the attach below.
    View root = inflater.inflate(R.layout.pdp_item_book_page_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemBookPagePortraitBinding bind(@NonNull View rootView) {
    int id;
    // With only one child to check, the error path can report only the itemView ID.
    missingId: {
      id = R.id.itemView;
      BookPageItemView itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      // The root itself is used, not searched for; a root that is not a PageCurl throws
      // ClassCastException here.
      PageCurl pageItem = (PageCurl) rootView;

      return new PdpItemBookPagePortraitBinding((PageCurl) rootView, itemView, pageItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
