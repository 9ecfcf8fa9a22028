/*
 * Binds the item_picture_book layout, whose root is a PageCurl, to a cover image view and a video
 * frame found inside it. The inflate overloads create the layout and call bind, which looks up the
 * two children and builds the binding only if both exist.
 */
package com.valletix.playlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.playlist.R;
import com.valletix.playlist.util.PageCurl;

public final class ItemPictureBookBinding implements ViewBinding {
  @NonNull
  private final PageCurl rootView;

  @NonNull
  public final ImageView ivCover;

  /**
   * Refers to the same object as rootView, since bind sets both from the root.
   */
  @NonNull
  public final PageCurl pageItem;

  @NonNull
  public final FrameLayout videoFrame;

  private ItemPictureBookBinding(@NonNull PageCurl rootView, @NonNull ImageView ivCover,
      @NonNull PageCurl pageItem, @NonNull FrameLayout videoFrame) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.pageItem = pageItem;
    this.videoFrame = videoFrame;
  }

  @Override
  @NonNull
  public PageCurl getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPictureBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPictureBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As with the no-parent overload, the parent only shapes layout parameters; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.item_picture_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureBookBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // The root itself is this view, and findChildViewById searches only below the root, so it is
      // taken by cast instead of by lookup. id is not set here because this step cannot break out
      // of the block.
      PageCurl pageItem = (PageCurl) rootView;

      id = R.id.video_frame;
      FrameLayout videoFrame = ViewBindings.findChildViewById(rootView, id);
      if (videoFrame == null) {
        break missingId;
      }

      return new ItemPictureBookBinding((PageCurl) rootView, ivCover, pageItem, videoFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
