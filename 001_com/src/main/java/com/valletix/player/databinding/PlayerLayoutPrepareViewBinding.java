/*
 * Binds the prepare-view layout, a FrameLayout root with nine required children, to typed final
 * fields. The inflate overloads inflate R.layout.player_layout_prepare_view and pass the root to
 * bind. bind searches loading, message, message2, net_warning_layout, start_play, status_btn,
 * thumb, tv_exit_play and tv_video_info in that order. It returns a binding only when all nine are
 * found. Otherwise it throws a NullPointerException naming the first id missing, so callers never
 * see a partly filled binding.
 */
package com.valletix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.player.R;

public final class PlayerLayoutPrepareViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView message2;

  @NonNull
  public final RelativeLayout netWarningLayout;

  @NonNull
  public final ImageView startPlay;

  @NonNull
  public final TextView statusBtn;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView tvExitPlay;

  @NonNull
  public final TextView tvVideoInfo;

  /**
   * Private; bind is the only caller and passes only views it has already found.
   */
  private PlayerLayoutPrepareViewBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loading, @NonNull TextView message, @NonNull TextView message2,
      @NonNull RelativeLayout netWarningLayout, @NonNull ImageView startPlay,
      @NonNull TextView statusBtn, @NonNull ImageView thumb, @NonNull TextView tvExitPlay,
      @NonNull TextView tvVideoInfo) {
    this.rootView = rootView;
    this.loading = loading;
    this.message = message;
    this.message2 = message2;
    this.netWarningLayout = netWarningLayout;
    this.startPlay = startPlay;
    this.statusBtn = statusBtn;
    this.thumb = thumb;
    this.tvExitPlay = tvExitPlay;
    this.tvVideoInfo = tvVideoInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerLayoutPrepareViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent lets the inflater build layout params for it, but the root is attached only
   * by the explicit addView. attachToParent true requires a non-null parent or addView fails.
   */
  @NonNull
  public static PlayerLayoutPrepareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_layout_prepare_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLayoutPrepareViewBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // Each lookup records its id first, so a break leaves id on the failing view. For example, if
    // start_play is absent, the four earlier lookups succeed, id stays R.id.start_play, and the
    // last four ids are never searched.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message2;
      TextView message2 = ViewBindings.findChildViewById(rootView, id);
      if (message2 == null) {
        break missingId;
      }

      id = R.id.net_warning_layout;
      RelativeLayout netWarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (netWarningLayout == null) {
        break missingId;
      }

      id = R.id.start_play;
      ImageView startPlay = ViewBindings.findChildViewById(rootView, id);
      if (startPlay == null) {
        break missingId;
      }

      id = R.id.status_btn;
      TextView statusBtn = ViewBindings.findChildViewById(rootView, id);
      if (statusBtn == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.tv_exit_play;
      TextView tvExitPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvExitPlay == null) {
        break missingId;
      }

      id = R.id.tv_video_info;
      TextView tvVideoInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoInfo == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when bind receives a view that is not a
      // FrameLayout; that failure bypasses the missing-id message.
      return new PlayerLayoutPrepareViewBinding((FrameLayout) rootView, loading, message, message2,
          netWarningLayout, startPlay, statusBtn, thumb, tvExitPlay, tvVideoInfo);
    }
    // getResourceName converts the numeric id to its package:type/entry name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
