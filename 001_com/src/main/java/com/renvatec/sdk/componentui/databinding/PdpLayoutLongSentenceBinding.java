/*
 * Binds the long-sentence layout, whose root is a BubbleView holding a shadow view, a Lottie
 * result animation, a RecyclerView and a total-tips label. inflate reads the layout and hands its
 * root to bind. bind finds the children in order and takes the root itself as contentContainer. It
 * throws naming the first absent child, so a returned binding has all fields set.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.jaldezo.shapes.BubbleView;

public final class PdpLayoutLongSentenceBinding implements ViewBinding {

  @NonNull
  private final BubbleView rootView;

  @NonNull
  public final View bottomShadow;

  /**
   * Same object as the root; bind casts rather than searches for it.
   */
  @NonNull
  public final BubbleView contentContainer;

  @NonNull
  public final LottieAnimationView lottieResult;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTotalTips;

  private PdpLayoutLongSentenceBinding(@NonNull BubbleView rootView, @NonNull View bottomShadow,
      @NonNull BubbleView contentContainer, @NonNull LottieAnimationView lottieResult,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvTotalTips) {
    this.rootView = rootView;
    this.bottomShadow = bottomShadow;
    this.contentContainer = contentContainer;
    this.lottieResult = lottieResult;
    this.recyclerView = recyclerView;
    this.tvTotalTips = tvTotalTips;
  }

  @Override
  @NonNull
  public BubbleView getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutLongSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutLongSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams; if attachToParent is true it must be non-null.
    View root = inflater.inflate(R.layout.pdp_layout_long_sentence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutLongSentenceBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first required view that is absent.
    int id;
    missingId: {
      id = R.id.bottom_shadow;
      // Typed as plain View, so any view class carrying this id in the layout is accepted.
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a BubbleView; this runs only after
      // bottom_shadow is found.
      BubbleView contentContainer = (BubbleView) rootView;

      id = R.id.lottie_result;
      LottieAnimationView lottieResult = ViewBindings.findChildViewById(rootView, id);
      if (lottieResult == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // Only found here; this class sets no adapter or layout manager on it.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_total_tips;
      TextView tvTotalTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTips == null) {
        break missingId;
      }

      return new PdpLayoutLongSentenceBinding((BubbleView) rootView, bottomShadow, contentContainer,
          lottieResult, recyclerView, tvTotalTips);
    }
    // Gives the package-qualified name of the id that failed, for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
