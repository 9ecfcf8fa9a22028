/*
 * Binds the recite layout, a ConstraintLayout root, to typed fields for its children. These
 * include a recite button label, a check area with count label and CheckBox, a nested
 * ComponentContainer, two error-blink views, an included bottom bar, a top tag and two spaces.
 * inflate reads the layout and passes the root to bind. bind checks ten required views in a fixed
 * order and resolves the include through its own binding. One anchor space is optional, and the
 * rest must all be present or bind throws naming the first missing one.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.ComponentContainer;
import com.renvatec.sdk.componentui.widget.PdpStudyModeTopTag;
import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutReciteComponentBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnStartRecite;

  @NonNull
  public final ConstraintLayout clCheck;

  /**
   * A ComponentContainer found inside the tree; here it is a child, unlike the follow layout where
   * it is the root.
   */
  @NonNull
  public final ComponentContainer containerRecite;

  @NonNull
  public final View errorBlinkLeft;

  @NonNull
  public final View errorBlinkRight;

  /**
   * A nested binding over the included bottom bar, not a view; reach its views through that
   * binding's own fields.
   */
  @NonNull
  public final PdpIncludeInteractBottomBinding includeInteract;

  @NonNull
  public final PdpStudyModeTopTag ivTopTag;

  /**
   * Null when the layout has no view with this id; bind does not treat it as required.
   */
  @Nullable
  public final Space spaceTopBgAnchor;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView tvCheckCount;

  @NonNull
  public final CheckBox tvSelection;

  private PdpLayoutReciteComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnStartRecite, @NonNull ConstraintLayout clCheck,
      @NonNull ComponentContainer containerRecite, @NonNull View errorBlinkLeft,
      @NonNull View errorBlinkRight, @NonNull PdpIncludeInteractBottomBinding includeInteract,
      @NonNull PdpStudyModeTopTag ivTopTag, @Nullable Space spaceTopBgAnchor,
      @NonNull Space topSpace, @NonNull TextView tvCheckCount, @NonNull CheckBox tvSelection) {
    this.rootView = rootView;
    this.btnStartRecite = btnStartRecite;
    this.clCheck = clCheck;
    this.containerRecite = containerRecite;
    this.errorBlinkLeft = errorBlinkLeft;
    this.errorBlinkRight = errorBlinkRight;
    this.includeInteract = includeInteract;
    this.ivTopTag = ivTopTag;
    this.spaceTopBgAnchor = spaceTopBgAnchor;
    this.topSpace = topSpace;
    this.tvCheckCount = tvCheckCount;
    this.tvSelection = tvSelection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutReciteComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutReciteComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pdp_layout_recite_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutReciteComponentBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first required view that is absent.
    int id;
    missingId: {
      // Lookups run in field order, so e.g. with both btn_start_recite and tv_selection missing
      // only btn_start_recite is reported.
      id = R.id.btn_start_recite;
      TextView btnStartRecite = ViewBindings.findChildViewById(rootView, id);
      if (btnStartRecite == null) {
        break missingId;
      }

      id = R.id.cl_check;
      ConstraintLayout clCheck = ViewBindings.findChildViewById(rootView, id);
      if (clCheck == null) {
        break missingId;
      }

      id = R.id.container_recite;
      ComponentContainer containerRecite = ViewBindings.findChildViewById(rootView, id);
      if (containerRecite == null) {
        break missingId;
      }

      id = R.id.error_blink_left;
      View errorBlinkLeft = ViewBindings.findChildViewById(rootView, id);
      if (errorBlinkLeft == null) {
        break missingId;
      }

      id = R.id.error_blink_right;
      View errorBlinkRight = ViewBindings.findChildViewById(rootView, id);
      if (errorBlinkRight == null) {
        break missingId;
      }

      id = R.id.include_interact;
      View includeInteract = ViewBindings.findChildViewById(rootView, id);
      if (includeInteract == null) {
        break missingId;
      }
      // The nested bind can throw its own missing-view error for a child of the included bar,
      // before iv_top_tag is checked.
      PdpIncludeInteractBottomBinding binding_includeInteract = PdpIncludeInteractBottomBinding.bind(includeInteract);

      id = R.id.iv_top_tag;
      PdpStudyModeTopTag ivTopTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopTag == null) {
        break missingId;
      }

      // Optional view, may be absent
      Space spaceTopBgAnchor = ViewBindings.findChildViewById(rootView, R.id.space_top_bg_anchor);

      // id is set again here because the optional lookup above leaves it unchanged and never
      // breaks.
      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tv_check_count;
      TextView tvCheckCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckCount == null) {
        break missingId;
      }

      id = R.id.tv_selection;
      CheckBox tvSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvSelection == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, and only after every
      // required child has been found.
      return new PdpLayoutReciteComponentBinding((ConstraintLayout) rootView, btnStartRecite,
          clCheck, containerRecite, errorBlinkLeft, errorBlinkRight, binding_includeInteract,
          ivTopTag, spaceTopBgAnchor, topSpace, tvCheckCount, tvSelection);
    }
    // The id left by the break is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
