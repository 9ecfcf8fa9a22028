/*
 * Binds pdp_recite_tips and holds its ConstraintLayout root, a LottieAnimationView, a BubbleView
 * and a TextView. Either inflate overload creates the view tree and hands it to bind. bind
 * resolves the three children by id, in order, and throws a NullPointerException naming the first
 * absent one, so a returned binding never has a null field.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.jaldezo.shapes.BubbleView;

public final class PdpReciteTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieResult;

  @NonNull
  public final BubbleView tipContainer;

  @NonNull
  public final TextView tvContent;

  /**
   * Only bind calls this, after all three lookups have succeeded.
   */
  private PdpReciteTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieResult, @NonNull BubbleView tipContainer,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.lottieResult = lottieResult;
    this.tipContainer = tipContainer;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpReciteTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpReciteTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that bind gets the new root rather than the parent. A
    // true attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.pdp_recite_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpReciteTipsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Because id is reassigned before each search, a break leaves the failing id in it. For
    // example, if lottie_result is found and tip_container is missing, the message names
    // tip_container and tv_content is never searched.
    missingId: {
      id = R.id.lottie_result;
      LottieAnimationView lottieResult = ViewBindings.findChildViewById(rootView, id);
      if (lottieResult == null) {
        break missingId;
      }

      id = R.id.tip_container;
      BubbleView tipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipContainer == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // This cast fails with a ClassCastException unless the layout's root is a ConstraintLayout.
      return new PdpReciteTipsBinding((ConstraintLayout) rootView, lottieResult, tipContainer,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the full resource name from getResourceName, not the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
