/*
 * Binds the follow layout, whose root is a ComponentContainer, to typed fields. These are a nested
 * binding for an included bottom bar, a top tag, an optional anchor space and a top space. inflate
 * reads the layout and calls bind. bind resolves the included bar through its own binding class
 * before looking up the remaining views, and throws naming the first required view that is absent.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.ComponentContainer;
import com.renvatec.sdk.componentui.widget.PdpStudyModeTopTag;
import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutFollowComponentBinding implements ViewBinding {

  @NonNull
  private final ComponentContainer rootView;

  @NonNull
  public final PdpIncludeInteractBottomBinding includeInteract;

  @NonNull
  public final PdpStudyModeTopTag ivTopTag;

  /**
   * Nullable because bind accepts its absence; callers must null-check before use.
   */
  @Nullable
  public final Space spaceTopBgAnchor;

  @NonNull
  public final Space topSpace;

  private PdpLayoutFollowComponentBinding(@NonNull ComponentContainer rootView,
      @NonNull PdpIncludeInteractBottomBinding includeInteract,
      @NonNull PdpStudyModeTopTag ivTopTag, @Nullable Space spaceTopBgAnchor,
      @NonNull Space topSpace) {
    this.rootView = rootView;
    this.includeInteract = includeInteract;
    this.ivTopTag = ivTopTag;
    this.spaceTopBgAnchor = spaceTopBgAnchor;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ComponentContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutFollowComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutFollowComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; with attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.pdp_layout_follow_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutFollowComponentBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first required view that is absent.
    int id;
    missingId: {
      id = R.id.include_interact;
      View includeInteract = ViewBindings.findChildViewById(rootView, id);
      if (includeInteract == null) {
        break missingId;
      }
      // The include's root goes to the nested binding, which does its own lookups and throws its
      // own missing-view error if one of its children is absent.
      PdpIncludeInteractBottomBinding binding_includeInteract = PdpIncludeInteractBottomBinding.bind(includeInteract);

      id = R.id.iv_top_tag;
      PdpStudyModeTopTag ivTopTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopTag == null) {
        break missingId;
      }

      // Optional view, may be absent
      Space spaceTopBgAnchor = ViewBindings.findChildViewById(rootView, R.id.space_top_bg_anchor);

      // The optional lookup above never touches id or breaks, so a missing anchor can never be the
      // view named in the error; id is set again here for the next required view.
      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ComponentContainer, and only after every
      // required child has been found.
      return new PdpLayoutFollowComponentBinding((ComponentContainer) rootView, binding_includeInteract,
          ivTopTag, spaceTopBgAnchor, topSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
