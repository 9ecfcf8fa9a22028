/*
 * Binds the twelve child views of the item_video_grid_item layout to final fields of one object.
 * These include a thumbnail, download progress and state icons, play and hand icons with their
 * count texts, and a pause image and playing label. bind visits the ids in the same order as the
 * constructor's parameters and builds the binding only when all twelve are present. Otherwise it
 * throws with the name of the first missing id. The inflate overloads inflate the layout and call
 * bind, so every path to an instance goes through the same checks.
 */
package com.valletix.playlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.valletix.playlist.R;
import com.valletix.widget.image.RoundImageView;

public final class ItemVideoGridItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final ImageView downloadedIcon;

  @NonNull
  public final ImageView downloadedWait;

  /**
   * Typed RoundImageView, the same image class used in the audio item binding, so its own methods
   * can be called without a cast.
   */
  @NonNull
  public final RoundImageView imageVideo;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivHand;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvHandNum;

  @NonNull
  public final TextView tvPlayNum;

  @NonNull
  public final ImageView videoPause;

  /**
   * Typed ShapeTextView rather than TextView, so callers get that subclass without a cast.
   */
  @NonNull
  public final ShapeTextView videoPlaying;

  private ItemVideoGridItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar downloadProgress, @NonNull ImageView downloadedIcon,
      @NonNull ImageView downloadedWait, @NonNull RoundImageView imageVideo,
      @NonNull ImageView ivDownload, @NonNull ImageView ivHand, @NonNull ImageView ivPlay,
      @NonNull TextView title, @NonNull TextView tvHandNum, @NonNull TextView tvPlayNum,
      @NonNull ImageView videoPause, @NonNull ShapeTextView videoPlaying) {
    this.rootView = rootView;
    this.downloadProgress = downloadProgress;
    this.downloadedIcon = downloadedIcon;
    this.downloadedWait = downloadedWait;
    this.imageVideo = imageVideo;
    this.ivDownload = ivDownload;
    this.ivHand = ivHand;
    this.ivPlay = ivPlay;
    this.title = title;
    this.tvHandNum = tvHandNum;
    this.tvPlayNum = tvPlayNum;
    this.videoPause = videoPause;
    this.videoPlaying = videoPlaying;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters matching that container. false
    // keeps the returned view as the layout root instead of the parent.
    View root = inflater.inflate(R.layout.item_video_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoGridItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break skips the return, so the code after the block runs only on failure. For example,
    // with every view present except tv_play_num, id was set to R.id.tv_play_num just before the
    // null check, and the exception reports that entry.
    missingId: {
      id = R.id.download_progress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.downloaded_icon;
      ImageView downloadedIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadedIcon == null) {
        break missingId;
      }

      id = R.id.downloaded_wait;
      ImageView downloadedWait = ViewBindings.findChildViewById(rootView, id);
      if (downloadedWait == null) {
        break missingId;
      }

      id = R.id.image_video;
      RoundImageView imageVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageVideo == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_hand;
      ImageView ivHand = ViewBindings.findChildViewById(rootView, id);
      if (ivHand == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_hand_num;
      TextView tvHandNum = ViewBindings.findChildViewById(rootView, id);
      if (tvHandNum == null) {
        break missingId;
      }

      id = R.id.tv_play_num;
      TextView tvPlayNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayNum == null) {
        break missingId;
      }

      id = R.id.video_pause;
      ImageView videoPause = ViewBindings.findChildViewById(rootView, id);
      if (videoPause == null) {
        break missingId;
      }

      id = R.id.video_playing;
      ShapeTextView videoPlaying = ViewBindings.findChildViewById(rootView, id);
      if (videoPlaying == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all twelve lookups have succeeded.
      return new ItemVideoGridItemBinding((ConstraintLayout) rootView, downloadProgress,
          downloadedIcon, downloadedWait, imageVideo, ivDownload, ivHand, ivPlay, title, tvHandNum,
          tvPlayNum, videoPause, videoPlaying);
    }
    // getResourceName returns the full package:type/entry form, e.g.
    // "com.valletix.playlist:id/title", so the message names the exact entry to add.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException instead of a null field, which is what
    // lets every field be marked @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
