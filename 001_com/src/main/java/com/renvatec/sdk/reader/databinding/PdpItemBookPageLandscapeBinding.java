/*
 * Binds a page layout whose root is a PageCurl holding a left and a right BookPageItemView. bind
 * finds the two children by ID and exposes the root twice, through getRoot and through pageItem,
 * so both give the same PageCurl. A missing child ends bind with a NullPointerException naming its
 * ID.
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

public final class PdpItemBookPageLandscapeBinding implements ViewBinding {
  @NonNull
  private final PageCurl rootView;

  @NonNull
  public final BookPageItemView leftItemView;

  /**
   * Same object as rootView; it is never looked up by ID.
   */
  @NonNull
  public final PageCurl pageItem;

  @NonNull
  public final BookPageItemView rightItemView;

  private PdpItemBookPageLandscapeBinding(@NonNull PageCurl rootView,
      @NonNull BookPageItemView leftItemView, @NonNull PageCurl pageItem,
      @NonNull BookPageItemView rightItemView) {
    this.rootView = rootView;
    this.leftItemView = leftItemView;
    this.pageItem = pageItem;
    this.rightItemView = rightItemView;
  }

  @Override
  @NonNull
  public PageCurl getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemBookPageLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemBookPageLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; the attach step below needs a non-null parent.
    View root = inflater.inflate(R.layout.pdp_item_book_page_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemBookPageLandscapeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.leftItemView;
      BookPageItemView leftItemView = ViewBindings.findChildViewById(rootView, id);
      if (leftItemView == null) {
        break missingId;
      }

      // The root is taken directly rather than searched, since findChildViewById looks only below
      // rootView; a root that is not a PageCurl fails here with ClassCastException after
      // leftItemView was already found.
      PageCurl pageItem = (PageCurl) rootView;

      id = R.id.rightItemView;
      BookPageItemView rightItemView = ViewBindings.findChildViewById(rootView, id);
      if (rightItemView == null) {
        break missingId;
      }

      // rootView and pageItem receive the same PageCurl instance.
      return new PdpItemBookPageLandscapeBinding((PageCurl) rootView, leftItemView, pageItem,
          rightItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
