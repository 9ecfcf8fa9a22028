/*
 * Binds the book guide layout to typed view references. Both inflate overloads build the view tree
 * from R.layout.layout_book_guide and pass its root to bind. bind fetches each required child by
 * id and returns a holder whose public fields never change afterwards. The root ConstraintLayout
 * is exposed both through getRoot and as guideRootView, and these are the same object. If any of
 * the four looked-up children is absent, bind throws rather than returning a partly filled holder.
 */
package com.valletix.booknb.databinding;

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
import com.valletix.booknb.R;
import com.valletix.widget.guide.FocusView;

public final class LayoutBookGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FocusView focusView;

  @NonNull
  public final ConstraintLayout guideRootView;

  @NonNull
  public final LottieAnimationView lottieTap;

  @NonNull
  public final TextView tvGuideSkip;

  @NonNull
  public final TextView tvTips;

  /**
   * Private, so every instance comes from bind, which has already checked each child reference for
   * null.
   */
  private LayoutBookGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull FocusView focusView, @NonNull ConstraintLayout guideRootView,
      @NonNull LottieAnimationView lottieTap, @NonNull TextView tvGuideSkip,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.focusView = focusView;
    this.guideRootView = guideRootView;
    this.lottieTap = lottieTap;
    this.tvGuideSkip = tvGuideSkip;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached, with no layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so that it still shapes the root's layout
    // params; attaching happens separately below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_book_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookGuideBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id and is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.focus_view;
      FocusView focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      // The root is cast rather than looked up by id, which is why guideRootView and rootView end
      // up as one object; a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout guideRootView = (ConstraintLayout) rootView;

      id = R.id.lottie_tap;
      LottieAnimationView lottieTap = ViewBindings.findChildViewById(rootView, id);
      if (lottieTap == null) {
        break missingId;
      }

      id = R.id.tv_guide_skip;
      TextView tvGuideSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideSkip == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new LayoutBookGuideBinding((ConstraintLayout) rootView, focusView, guideRootView,
          lottieTap, tvGuideSkip, tvTips);
    }
    // Lookups run in a fixed order, so when several views are missing only the first is reported;
    // for example, if lottie_tap and tv_tips are both absent, the message names lottie_tap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
