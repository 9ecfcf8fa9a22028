/*
 * Binds the pdp_layout_continue_reading_component layout, exposing a nested ConstraintLayout, an
 * image, a text view, a PdpStudyModeTopTag and a Space. inflate builds the tree and passes the
 * root to bind. bind resolves the five children by id in order and passes them to the private
 * constructor. It throws a NullPointerException naming the first missing child, and the root must
 * be a ConstraintLayout.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.componentui.widget.PdpStudyModeTopTag;
import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutContinueReadingComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ImageView ivPlayState;

  /**
   * Declared as TextView, so the view with id iv_quit must be a TextView or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final TextView ivQuit;

  @NonNull
  public final PdpStudyModeTopTag ivTopTag;

  /**
   * A Space draws nothing, yet bind still requires it, so removing it from the layout makes bind
   * fail with the top_space name.
   */
  @NonNull
  public final Space topSpace;

  private PdpLayoutContinueReadingComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ImageView ivPlayState,
      @NonNull TextView ivQuit, @NonNull PdpStudyModeTopTag ivTopTag, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.ivPlayState = ivPlayState;
    this.ivQuit = ivQuit;
    this.ivTopTag = ivTopTag;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutContinueReadingComponentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static PdpLayoutContinueReadingComponentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdp_layout_continue_reading_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order; for example, with iv_top_tag missing, cl_bottom, iv_play_state and
   * iv_quit are found first, then the message names iv_top_tag and top_space is never looked up.
   */
  @NonNull
  public static PdpLayoutContinueReadingComponentBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.iv_play_state;
      ImageView ivPlayState = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayState == null) {
        break missingId;
      }

      id = R.id.iv_quit;
      TextView ivQuit = ViewBindings.findChildViewById(rootView, id);
      if (ivQuit == null) {
        break missingId;
      }

      id = R.id.iv_top_tag;
      PdpStudyModeTopTag ivTopTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopTag == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      return new PdpLayoutContinueReadingComponentBinding((ConstraintLayout) rootView, clBottom,
          ivPlayState, ivQuit, ivTopTag, topSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
