/*
 * Gives typed access to layout_v3_recite_component: a ConstraintLayout root and five children,
 * among them a ComponentContainer, a FrameLayout and a HollowOutShadowView. inflate builds the
 * tree, optionally adds it to a parent, and hands the root to bind, which resolves the children by
 * id in declaration order. A complete set yields a binding. The first absent id ends the search
 * and is reported in a NullPointerException.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.ComponentContainer;
import com.valletix.booknb.R;
import com.valletix.core_book.widget.HollowOutShadowView;

public final class LayoutV3ReciteComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComponentContainer containerRecite;

  /**
   * errorBlinkLeft and errorBlinkRight are typed as plain View, so their lookups accept any view
   * class.
   */
  @NonNull
  public final View errorBlinkLeft;

  @NonNull
  public final View errorBlinkRight;

  @NonNull
  public final HollowOutShadowView shadowView;

  @NonNull
  public final FrameLayout trackContainer;

  /**
   * Private so that instances come only from bind, which passes only non-null views.
   */
  private LayoutV3ReciteComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComponentContainer containerRecite, @NonNull View errorBlinkLeft,
      @NonNull View errorBlinkRight, @NonNull HollowOutShadowView shadowView,
      @NonNull FrameLayout trackContainer) {
    this.rootView = rootView;
    this.containerRecite = containerRecite;
    this.errorBlinkLeft = errorBlinkLeft;
    this.errorBlinkRight = errorBlinkRight;
    this.shadowView = shadowView;
    this.trackContainer = trackContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutV3ReciteComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutV3ReciteComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. The parent, if any, is used here only for layout params, and
    // addView below attaches it when asked.
    View root = inflater.inflate(R.layout.layout_v3_recite_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutV3ReciteComponentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break carries the failing id out of this block to the
    // error path below.
    missingId: {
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

      id = R.id.shadow_view;
      HollowOutShadowView shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.trackContainer;
      FrameLayout trackContainer = ViewBindings.findChildViewById(rootView, id);
      if (trackContainer == null) {
        break missingId;
      }

      // The root cast comes last. If the root is not a ConstraintLayout, ClassCastException is
      // thrown even though every child was found.
      return new LayoutV3ReciteComponentBinding((ConstraintLayout) rootView, containerRecite,
          errorBlinkLeft, errorBlinkRight, shadowView, trackContainer);
    }
    // Example: with container_recite and error_blink_left present but error_blink_right absent, id
    // holds R.id.error_blink_right, and shadow_view and trackContainer are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
