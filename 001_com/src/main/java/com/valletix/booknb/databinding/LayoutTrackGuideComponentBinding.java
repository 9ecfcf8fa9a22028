/*
 * Gives typed access to the five child views of layout_track_guide_component, whose root is a
 * ConstraintLayout. The flag-taking inflate builds the tree and passes it to bind, and the
 * single-argument form delegates to it with no parent. bind looks the children up by id in a fixed
 * order. It either returns a binding holding all of them or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valletix.booknb.R;
import com.valletix.booknb.component.MaskHighlightView;

public final class LayoutTrackGuideComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctlShowTips;

  @NonNull
  public final MaskHighlightView highLightView;

  @NonNull
  public final ImageView ivGuideBgTips;

  @NonNull
  public final LottieAnimationView ivGuideLottie;

  @NonNull
  public final ImageView ivGuideOk;

  /**
   * Private so that only bind creates instances, after every lookup has succeeded.
   */
  private LayoutTrackGuideComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlShowTips, @NonNull MaskHighlightView highLightView,
      @NonNull ImageView ivGuideBgTips, @NonNull LottieAnimationView ivGuideLottie,
      @NonNull ImageView ivGuideOk) {
    this.rootView = rootView;
    this.ctlShowTips = ctlShowTips;
    this.highLightView = highLightView;
    this.ivGuideBgTips = ivGuideBgTips;
    this.ivGuideLottie = ivGuideLottie;
    this.ivGuideOk = ivGuideOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrackGuideComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrackGuideComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root itself is returned. Attaching afterwards requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_track_guide_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrackGuideComponentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this labeled block straight to the error path. The return sits
    // inside the block, so execution reaches the code after it only through a break.
    missingId: {
      id = R.id.ctlShowTips;
      ConstraintLayout ctlShowTips = ViewBindings.findChildViewById(rootView, id);
      if (ctlShowTips == null) {
        break missingId;
      }

      id = R.id.highLightView;
      // findChildViewById is generic, so the cast to MaskHighlightView happens at this assignment.
      // A view with this id but another class fails with ClassCastException rather than null.
      MaskHighlightView highLightView = ViewBindings.findChildViewById(rootView, id);
      if (highLightView == null) {
        break missingId;
      }

      id = R.id.ivGuideBgTips;
      ImageView ivGuideBgTips = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideBgTips == null) {
        break missingId;
      }

      id = R.id.ivGuideLottie;
      LottieAnimationView ivGuideLottie = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideLottie == null) {
        break missingId;
      }

      id = R.id.ivGuideOk;
      ImageView ivGuideOk = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideOk == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so when the root type is wrong and a
      // child is also absent, the absent child is reported first.
      return new LayoutTrackGuideComponentBinding((ConstraintLayout) rootView, ctlShowTips,
          highLightView, ivGuideBgTips, ivGuideLottie, ivGuideOk);
    }
    // Example: if ctlShowTips is found but highLightView is not, id holds R.id.highLightView here
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
