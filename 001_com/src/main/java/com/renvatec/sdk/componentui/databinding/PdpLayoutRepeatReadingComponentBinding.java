/*
 * Binds the repeat-reading layout, a ConstraintLayout root, to typed fields. These are a
 * ConstraintLayout Group, a bottom ConstraintLayout, two TextViews and two ImageViews, a top tag,
 * a top space and a hint label. inflate reads the layout and passes the root to bind. bind looks
 * up all nine children by id in a fixed order and builds an instance only when every one is found.
 * Otherwise it throws naming the first missing id, so no field of a returned binding is null.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.componentui.widget.PdpStudyModeTopTag;
import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutRepeatReadingComponentBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group has no content of its own; visibility and elevation set on it are
   * applied to the views it references.
   */
  @NonNull
  public final Group beforeGroup;

  @NonNull
  public final ConstraintLayout clBottom;

  /**
   * Declared as TextView, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView ivCatalog;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ImageView ivPlayState;

  /**
   * Also a TextView, like ivCatalog, not an ImageView.
   */
  @NonNull
  public final TextView ivQuit;

  @NonNull
  public final PdpStudyModeTopTag ivTopTag;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView tvRepeatHint;

  private PdpLayoutRepeatReadingComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group beforeGroup, @NonNull ConstraintLayout clBottom, @NonNull TextView ivCatalog,
      @NonNull ImageView ivFlag, @NonNull ImageView ivPlayState, @NonNull TextView ivQuit,
      @NonNull PdpStudyModeTopTag ivTopTag, @NonNull Space topSpace,
      @NonNull TextView tvRepeatHint) {
    this.rootView = rootView;
    this.beforeGroup = beforeGroup;
    this.clBottom = clBottom;
    this.ivCatalog = ivCatalog;
    this.ivFlag = ivFlag;
    this.ivPlayState = ivPlayState;
    this.ivQuit = ivQuit;
    this.ivTopTag = ivTopTag;
    this.topSpace = topSpace;
    this.tvRepeatHint = tvRepeatHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutRepeatReadingComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutRepeatReadingComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent only applies its LayoutParams; addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pdp_layout_repeat_reading_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutRepeatReadingComponentBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first required view that is absent.
    int id;
    missingId: {
      // The Group is found by id like any other child; bind does not use the root for any field
      // here.
      id = R.id.beforeGroup;
      Group beforeGroup = ViewBindings.findChildViewById(rootView, id);
      if (beforeGroup == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.iv_catalog;
      TextView ivCatalog = ViewBindings.findChildViewById(rootView, id);
      if (ivCatalog == null) {
        break missingId;
      }

      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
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

      // A missing top_space is reported only if all six earlier lookups succeeded, because the
      // first gap stops the block.
      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tv_repeat_hint;
      TextView tvRepeatHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatHint == null) {
        break missingId;
      }

      // The root is cast only here; a non-ConstraintLayout root throws ClassCastException after
      // all nine lookups pass.
      return new PdpLayoutRepeatReadingComponentBinding((ConstraintLayout) rootView, beforeGroup,
          clBottom, ivCatalog, ivFlag, ivPlayState, ivQuit, ivTopTag, topSpace, tvRepeatHint);
    }
    // The id the break left behind becomes a readable resource name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any instance exists, so a missing view never yields a partially filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
