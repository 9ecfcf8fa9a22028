/*
 * Binds the landscape picture-book layout item_picture_book_land. Its PageCurl root holds left and
 * right cover images, left and right video frames, and an empty-state image and text. bind looks
 * these six children up in order, takes the root itself as pageItem, and passes all of them to the
 * private constructor. The first child it cannot find stops it with an exception that names that
 * id. The inflate overloads only create the layout and defer to bind.
 */
package com.valletix.playlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.playlist.R;
import com.valletix.playlist.util.PageCurl;

public final class ItemPictureBookLandBinding implements ViewBinding {
  @NonNull
  private final PageCurl rootView;

  @NonNull
  public final ImageView ivCoverLeft;

  @NonNull
  public final ImageView ivCoverRight;

  @NonNull
  public final ImageView ivEmpty;

  /**
   * Holds the same object as rootView; the constructor receives the root twice.
   */
  @NonNull
  public final PageCurl pageItem;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final FrameLayout videoFrameLeft;

  @NonNull
  public final FrameLayout videoFrameRight;

  private ItemPictureBookLandBinding(@NonNull PageCurl rootView, @NonNull ImageView ivCoverLeft,
      @NonNull ImageView ivCoverRight, @NonNull ImageView ivEmpty, @NonNull PageCurl pageItem,
      @NonNull TextView tvEmpty, @NonNull FrameLayout videoFrameLeft,
      @NonNull FrameLayout videoFrameRight) {
    this.rootView = rootView;
    this.ivCoverLeft = ivCoverLeft;
    this.ivCoverRight = ivCoverRight;
    this.ivEmpty = ivEmpty;
    this.pageItem = pageItem;
    this.tvEmpty = tvEmpty;
    this.videoFrameLeft = videoFrameLeft;
    this.videoFrameRight = videoFrameRight;
  }

  @Override
  @NonNull
  public PageCurl getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPictureBookLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPictureBookLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind must receive. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_picture_book_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureBookLandBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If iv_empty is missing, id still equals R.id.iv_empty when control leaves this block. The
    // pageItem step between iv_empty and tv_empty does not touch id.
    missingId: {
      id = R.id.iv_cover_left;
      ImageView ivCoverLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverLeft == null) {
        break missingId;
      }

      id = R.id.iv_cover_right;
      ImageView ivCoverRight = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverRight == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      // Cast, not looked up, because the root is this view and the child search does not match the
      // root. A root that is not a PageCurl throws ClassCastException here.
      PageCurl pageItem = (PageCurl) rootView;

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.video_frame_left;
      FrameLayout videoFrameLeft = ViewBindings.findChildViewById(rootView, id);
      if (videoFrameLeft == null) {
        break missingId;
      }

      id = R.id.video_frame_right;
      FrameLayout videoFrameRight = ViewBindings.findChildViewById(rootView, id);
      if (videoFrameRight == null) {
        break missingId;
      }

      return new ItemPictureBookLandBinding((PageCurl) rootView, ivCoverLeft, ivCoverRight, ivEmpty,
          pageItem, tvEmpty, videoFrameLeft, videoFrameRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
