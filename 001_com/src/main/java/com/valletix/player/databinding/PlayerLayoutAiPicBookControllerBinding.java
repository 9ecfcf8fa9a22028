/*
 * Gives typed, non-null handles to five image views, a progress bar and the FrameLayout root of
 * player_layout_ai_pic_book_controller. The inflate overloads create the tree and pass its root to
 * bind, which looks up six children by id and throws on the first missing one. The root is stored
 * twice, as root and as the public rootView field, both set from the same object in bind.
 */
package com.valletix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.player.R;

/** View binding for <code>player_layout_ai_pic_book_controller</code>. */
@SuppressWarnings("unused")
public final class PlayerLayoutAiPicBookControllerBinding implements ViewBinding {
  /**
   * Returned by getRoot; it holds the same FrameLayout as the public rootView field below.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivScreenCapture;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView lock;

  /**
   * Same object as root, exposed publicly; bind sets it from the cast rootView_ rather than from a
   * lookup.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView thumb;

  private PlayerLayoutAiPicBookControllerBinding(@NonNull FrameLayout root,
      @NonNull ImageView back, @NonNull ImageView ivPlay, @NonNull ImageView ivScreenCapture,
      @NonNull ProgressBar loading, @NonNull ImageView lock, @NonNull FrameLayout rootView,
      @NonNull ImageView thumb) {
    this.root = root;
    this.back = back;
    this.ivPlay = ivPlay;
    this.ivScreenCapture = ivScreenCapture;
    this.loading = loading;
    this.lock = lock;
    this.rootView = rootView;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlayerLayoutAiPicBookControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerLayoutAiPicBookControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as this layout's own FrameLayout, which bind
    // casts; passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.player_layout_ai_pic_book_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLayoutAiPicBookControllerBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    // Order is back, iv_play, iv_screen_capture, loading, lock, thumb; a missing thumb is detected
    // only after the root cast below has run.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_screen_capture;
      ImageView ivScreenCapture = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenCapture == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      // The root is cast rather than searched, because findChildViewById skips the view it is
      // given; a non-FrameLayout root throws ClassCastException here before thumb is checked.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      // root and rootView_ are the same FrameLayout, so both fields end up referring to one view.
      return new PlayerLayoutAiPicBookControllerBinding((FrameLayout) rootView, back, ivPlay,
          ivScreenCapture, loading, lock, rootView_, thumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
