/*
 * Gives typed access to the views of the pdp_include_interact_bottom layout. Either inflate method
 * builds the view tree and passes its root to bind. bind finds each child by ID, fails fast on the
 * first required one that is absent, and hands the found views to the private constructor. The
 * root itself fills both the private root and the public clBottom field, so the two always point
 * at the same object.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.TextImageButton;

public final class PdpIncludeInteractBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clBottomContainer;

  @NonNull
  public final TextImageButton ivExit;

  @NonNull
  public final TextImageButton ivHelp;

  @NonNull
  public final TextImageButton ivScore;

  /**
   * This is the only nullable field: bind stores whatever the lookup returned without checking it,
   * so code that uses it must test for null first.
   */
  @Nullable
  public final View viewBottom;

  @NonNull
  public final View viewShadow;

  private PdpIncludeInteractBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clBottomContainer,
      @NonNull TextImageButton ivExit, @NonNull TextImageButton ivHelp,
      @NonNull TextImageButton ivScore, @Nullable View viewBottom, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clBottomContainer = clBottomContainer;
    this.ivExit = ivExit;
    this.ivHelp = ivHelp;
    this.ivScore = ivScore;
    this.viewBottom = viewBottom;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static PdpIncludeInteractBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpIncludeInteractBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params. With
    // attach set, inflate would return the parent rather than the layout's own root, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.pdp_include_interact_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpIncludeInteractBottomBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root is cast rather than looked up. A view that is not a ConstraintLayout makes bind
      // throw ClassCastException before any ID is checked.
      ConstraintLayout clBottom = (ConstraintLayout) rootView;

      ConstraintLayout clBottomContainer = ViewBindings.findChildViewById(rootView, R.id.cl_bottom_container);
      if (clBottomContainer == null) {
        id = R.id.cl_bottom_container;
        break missingId;
      }

      // The order of the checks decides the message: if both iv_exit and iv_score are absent, the
      // break at iv_exit fires first and only that ID is reported.
      TextImageButton ivExit = ViewBindings.findChildViewById(rootView, R.id.iv_exit);
      if (ivExit == null) {
        id = R.id.iv_exit;
        break missingId;
      }

      TextImageButton ivHelp = ViewBindings.findChildViewById(rootView, R.id.iv_help);
      if (ivHelp == null) {
        id = R.id.iv_help;
        break missingId;
      }

      TextImageButton ivScore = ViewBindings.findChildViewById(rootView, R.id.iv_score);
      if (ivScore == null) {
        id = R.id.iv_score;
        break missingId;
      }

      // Optional: not present in every layout configuration.
      View viewBottom = ViewBindings.findChildViewById(rootView, R.id.view_bottom);

      View viewShadow = ViewBindings.findChildViewById(rootView, R.id.view_shadow);
      if (viewShadow == null) {
        id = R.id.view_shadow;
        break missingId;
      }

      return new PdpIncludeInteractBottomBinding((ConstraintLayout) rootView, clBottom,
          clBottomContainer, ivExit, ivHelp, ivScore, viewBottom, viewShadow);
    }
    // Reached only through a break, which has already set id. getResourceName turns the numeric ID
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
