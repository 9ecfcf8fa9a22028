/*
 * Binds the tiny player's control bar, a LinearLayout holding two seek bars, fullscreen and play
 * images, and current-time, speed and total-time texts. Both inflate overloads funnel into bind.
 * bind looks up seven child ids in a fixed order and stops at the first one that is absent. The
 * root is exposed twice, once through getRoot and once as controlView, so both refer to one
 * object. Any change to the layout's ids or root type must be matched in bind, or binding fails at
 * runtime.
 */
package com.valletix.mediakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.mediakit.R;
import com.valletix.mediakit.widget.TinySeekBar;

public final class MediakitTinyPlayerControlViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TinySeekBar actualSeekBar;

  /**
   * The same LinearLayout instance that getRoot returns; it is filled from the root by a cast, not
   * by an id lookup.
   */
  @NonNull
  public final LinearLayout controlView;

  @NonNull
  public final ImageView imgFullscreen;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvPlaySpeed;

  @NonNull
  public final TextView tvTotalTime;

  private MediakitTinyPlayerControlViewBinding(@NonNull LinearLayout rootView,
      @NonNull TinySeekBar actualSeekBar, @NonNull LinearLayout controlView,
      @NonNull ImageView imgFullscreen, @NonNull ImageView imgPlay,
      @NonNull AppCompatSeekBar seekBar, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvPlaySpeed, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.actualSeekBar = actualSeekBar;
    this.controlView = controlView;
    this.imgFullscreen = imgFullscreen;
    this.imgPlay = imgPlay;
    this.seekBar = seekBar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvPlaySpeed = tvPlaySpeed;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediakitTinyPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediakitTinyPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root; the manual addView below
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mediakit_tiny_player_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediakitTinyPlayerControlViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below, reporting the last looked-up id.
    int id;
    // Lookups stop at the first miss: if img_play and seek_bar are both absent, id still holds
    // img_play when the block exits, so only img_play is reported.
    missingId: {
      id = R.id.actual_seek_bar;
      // actualSeekBar and seekBar come from separate ids and have different declared types, so
      // each needs its own lookup.
      TinySeekBar actualSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (actualSeekBar == null) {
        break missingId;
      }

      // Because controlView is the root itself, it cannot be missing and needs no id; a
      // non-LinearLayout root throws ClassCastException here, after the first lookup has already
      // run.
      LinearLayout controlView = (LinearLayout) rootView;

      id = R.id.img_fullscreen;
      ImageView imgFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (imgFullscreen == null) {
        break missingId;
      }

      id = R.id.img_play;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_play_speed;
      TextView tvPlaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySpeed == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // The root is passed both as the private rootView and as controlView, so the two fields
      // alias the same view.
      return new MediakitTinyPlayerControlViewBinding((LinearLayout) rootView, actualSeekBar,
          controlView, imgFullscreen, imgPlay, seekBar, tvCurrentTime, tvPlaySpeed, tvTotalTime);
    }
    // Every break is preceded by an id assignment, which Java's definite-assignment rules require
    // before id can be read here; a new lookup must set id before its break or the code won't
    // compile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
