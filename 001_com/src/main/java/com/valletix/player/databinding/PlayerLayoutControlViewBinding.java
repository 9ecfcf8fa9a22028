/*
 * Holds typed references to the children of the player control layout, whose root is a
 * ConstraintLayout, and the eleven views under it. Callers get an instance from either inflate
 * overload, which inflates R.layout.player_layout_control_view and hands the root to bind. They
 * can also call bind directly on a view already inflated from that layout. bind resolves each
 * child by id in a fixed order and throws a NullPointerException naming the first id it cannot
 * find, so a returned binding has every public field set. All fields are final, so the references
 * stay fixed for the life of the binding.
 */
package com.valletix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.player.R;
import com.jalrorix.exoplayer.video.view.CSeekBar;

public final class PlayerLayoutControlViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final TextView currTime;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final CSeekBar seekBar;

  @NonNull
  public final RecyclerView teamRecyclerView;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final TextView tvChoose;

  @NonNull
  public final TextView tvPlayHd;

  @NonNull
  public final TextView tvPlaySpeed;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found under the root.
   */
  private PlayerLayoutControlViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull TextView currTime,
      @NonNull ImageView fullscreen, @NonNull ImageView ivMenu, @NonNull ImageView ivPlay,
      @NonNull CSeekBar seekBar, @NonNull RecyclerView teamRecyclerView,
      @NonNull TextView totalTime, @NonNull TextView tvChoose, @NonNull TextView tvPlayHd,
      @NonNull TextView tvPlaySpeed) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.currTime = currTime;
    this.fullscreen = fullscreen;
    this.ivMenu = ivMenu;
    this.ivPlay = ivPlay;
    this.seekBar = seekBar;
    this.teamRecyclerView = teamRecyclerView;
    this.totalTime = totalTime;
    this.tvChoose = tvChoose;
    this.tvPlayHd = tvPlayHd;
    this.tvPlaySpeed = tvPlaySpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static PlayerLayoutControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater so the root's layout params are built for that container, but
   * attaching is done separately through addView. attachToParent true with a null parent fails at
   * addView.
   */
  @NonNull
  public static PlayerLayoutControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_layout_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLayoutControlViewBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // Each step sets id before searching, so after a break id still names the view that was
    // missing. For example, if the seek bar is absent, the first five lookups succeed, id is left
    // at R.id.seekBar, and the remaining five ids are never searched.
    missingId: {
      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.curr_time;
      TextView currTime = ViewBindings.findChildViewById(rootView, id);
      if (currTime == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.seekBar;
      CSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.teamRecyclerView;
      RecyclerView teamRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (teamRecyclerView == null) {
        break missingId;
      }

      id = R.id.total_time;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.tv_choose;
      TextView tvChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvChoose == null) {
        break missingId;
      }

      id = R.id.tv_play_hd;
      TextView tvPlayHd = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayHd == null) {
        break missingId;
      }

      id = R.id.tv_play_speed;
      TextView tvPlaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySpeed == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout;
      // that case does not produce the missing-id message.
      return new PlayerLayoutControlViewBinding((ConstraintLayout) rootView, bottomContainer,
          currTime, fullscreen, ivMenu, ivPlay, seekBar, teamRecyclerView, totalTime, tvChoose,
          tvPlayHd, tvPlaySpeed);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception text
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
