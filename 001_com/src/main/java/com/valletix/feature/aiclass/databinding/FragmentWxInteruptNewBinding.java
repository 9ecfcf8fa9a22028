/*
 * Binds the interrupt-screen layout to typed view references so callers reach its views through
 * fields instead of repeated id lookups. Callers use one of the inflate overloads or call bind on
 * a view tree they already have. bind checks each required id under the root and builds the
 * binding only if all of them resolve. Otherwise it throws with the name of the first id it could
 * not find. Each field is set once in the private constructor, so a binding always refers to the
 * view tree it was built from.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.LabelView;

/**
 * Instances exist only through bind, which null-checks every view before calling the constructor,
 * so every public field is non-null for the life of the binding.
 */
public final class FragmentWxInteruptNewBinding implements ViewBinding {
  /**
   * The view getRoot returns; it is the same object as interuptRootLayout, because bind passes the
   * root in both places.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView allIndex;

  @NonNull
  public final TextView analysis;

  @NonNull
  public final TextView answer;

  @NonNull
  public final LinearLayout exerciseFrame;

  @NonNull
  public final ScrollView exerciseFrameBg;

  @NonNull
  public final LinearLayout exerciseFrameV2;

  @NonNull
  public final ConstraintLayout interruptContentLayout;

  /**
   * Holds the ViewStub itself, not the layout it inflates; ViewStub.inflate() returns the new
   * view, and this field keeps pointing at the stub after that.
   */
  @NonNull
  public final ViewStub interruptResultFrame;

  @NonNull
  public final ImageView interuptBack;

  @NonNull
  public final ImageView interuptLeftSpace;

  /**
   * The root FrameLayout under its own name; bind takes it from the root argument rather than from
   * a child lookup.
   */
  @NonNull
  public final FrameLayout interuptRootLayout;

  @NonNull
  public final TextView interuptTimer;

  @NonNull
  public final ImageView interuptTimerBg;

  @NonNull
  public final Space interuptTimerTopSpace;

  @NonNull
  public final LabelView interuptTitle;

  @NonNull
  public final TextView ivV2TimeTitle;

  @NonNull
  public final Guideline leftVGuideLine1;

  @NonNull
  public final LinearLayout llVerityInfo;

  @NonNull
  public final LinearLayout llVerityTools;

  @NonNull
  public final Guideline midVGuideLine;

  @NonNull
  public final ImageView next;

  @NonNull
  public final TextView notPass;

  @NonNull
  public final TextView pass;

  @NonNull
  public final ImageView prev;

  @NonNull
  public final Space rightPanelSpace;

  @NonNull
  public final Guideline rightVGuideLine1;

  @NonNull
  public final ImageView screenShot;

  @NonNull
  public final Guideline topGuideLine;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvPage;

  /**
   * Private so that bind is the only way in; the argument order must match the call at the end of
   * bind, and most parameters share a type, so a swap would still compile.
   */
  private FragmentWxInteruptNewBinding(@NonNull FrameLayout rootView, @NonNull TextView allIndex,
      @NonNull TextView analysis, @NonNull TextView answer, @NonNull LinearLayout exerciseFrame,
      @NonNull ScrollView exerciseFrameBg, @NonNull LinearLayout exerciseFrameV2,
      @NonNull ConstraintLayout interruptContentLayout, @NonNull ViewStub interruptResultFrame,
      @NonNull ImageView interuptBack, @NonNull ImageView interuptLeftSpace,
      @NonNull FrameLayout interuptRootLayout, @NonNull TextView interuptTimer,
      @NonNull ImageView interuptTimerBg, @NonNull Space interuptTimerTopSpace,
      @NonNull LabelView interuptTitle, @NonNull TextView ivV2TimeTitle,
      @NonNull Guideline leftVGuideLine1, @NonNull LinearLayout llVerityInfo,
      @NonNull LinearLayout llVerityTools, @NonNull Guideline midVGuideLine, @NonNull ImageView next,
      @NonNull TextView notPass, @NonNull TextView pass, @NonNull ImageView prev,
      @NonNull Space rightPanelSpace, @NonNull Guideline rightVGuideLine1,
      @NonNull ImageView screenShot, @NonNull Guideline topGuideLine, @NonNull TextView tvIndex,
      @NonNull TextView tvPage) {
    this.rootView = rootView;
    this.allIndex = allIndex;
    this.analysis = analysis;
    this.answer = answer;
    this.exerciseFrame = exerciseFrame;
    this.exerciseFrameBg = exerciseFrameBg;
    this.exerciseFrameV2 = exerciseFrameV2;
    this.interruptContentLayout = interruptContentLayout;
    this.interruptResultFrame = interruptResultFrame;
    this.interuptBack = interuptBack;
    this.interuptLeftSpace = interuptLeftSpace;
    this.interuptRootLayout = interuptRootLayout;
    this.interuptTimer = interuptTimer;
    this.interuptTimerBg = interuptTimerBg;
    this.interuptTimerTopSpace = interuptTimerTopSpace;
    this.interuptTitle = interuptTitle;
    this.ivV2TimeTitle = ivV2TimeTitle;
    this.leftVGuideLine1 = leftVGuideLine1;
    this.llVerityInfo = llVerityInfo;
    this.llVerityTools = llVerityTools;
    this.midVGuideLine = midVGuideLine;
    this.next = next;
    this.notPass = notPass;
    this.pass = pass;
    this.prev = prev;
    this.rightPanelSpace = rightPanelSpace;
    this.rightVGuideLine1 = rightVGuideLine1;
    this.screenShot = screenShot;
    this.topGuideLine = topGuideLine;
    this.tvIndex = tvIndex;
    this.tvPage = tvPage;
  }

  /**
   * Typed as FrameLayout, the layout's root type, so callers can use it without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build the root's layout params from, so
   * the XML root's layout_ attributes are not applied until the view is added somewhere.
   */
  @NonNull
  public static FragmentWxInteruptNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWxInteruptNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false lets the inflater build layout params for
    // the parent's type while still returning the layout root; with attach true, LayoutInflater
    // would return the parent, and bind would be handed the wrong view.
    View root = inflater.inflate(R.layout.fragment_wx_interupt_new, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: either every required view is found and cast to its declared type, or an exception
   * is thrown and no binding is created.
   */
  @NonNull
  public static FragmentWxInteruptNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break out of this labelled block skips the return and lands on the throw below, with id
    // still holding the id that was being looked up when the lookup failed.
    missingId: {
      id = R.id.all_index;
      // The generic result is cast to TextView on assignment, so a view of another type under this
      // id throws ClassCastException rather than the missing-view error.
      TextView allIndex = ViewBindings.findChildViewById(rootView, id);
      if (allIndex == null) {
        break missingId;
      }

      id = R.id.analysis;
      TextView analysis = ViewBindings.findChildViewById(rootView, id);
      if (analysis == null) {
        break missingId;
      }

      id = R.id.answer;
      TextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.exercise_frame;
      LinearLayout exerciseFrame = ViewBindings.findChildViewById(rootView, id);
      if (exerciseFrame == null) {
        break missingId;
      }

      id = R.id.exercise_frame_bg;
      ScrollView exerciseFrameBg = ViewBindings.findChildViewById(rootView, id);
      if (exerciseFrameBg == null) {
        break missingId;
      }

      id = R.id.exercise_frame_v2;
      LinearLayout exerciseFrameV2 = ViewBindings.findChildViewById(rootView, id);
      if (exerciseFrameV2 == null) {
        break missingId;
      }

      id = R.id.interruptContentLayout;
      ConstraintLayout interruptContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (interruptContentLayout == null) {
        break missingId;
      }

      id = R.id.interrupt_result_frame;
      // A ViewStub removes itself from its parent when inflated, so bind must run on a tree whose
      // stub has not been inflated yet; otherwise this lookup returns null and bind throws.
      ViewStub interruptResultFrame = ViewBindings.findChildViewById(rootView, id);
      if (interruptResultFrame == null) {
        break missingId;
      }

      id = R.id.interupt_back;
      ImageView interuptBack = ViewBindings.findChildViewById(rootView, id);
      if (interuptBack == null) {
        break missingId;
      }

      id = R.id.interupt_left_space;
      ImageView interuptLeftSpace = ViewBindings.findChildViewById(rootView, id);
      if (interuptLeftSpace == null) {
        break missingId;
      }

      // No null check is needed here, but the cast throws ClassCastException if the root is not a
      // FrameLayout.
      FrameLayout interuptRootLayout = (FrameLayout) rootView;

      id = R.id.interupt_timer;
      TextView interuptTimer = ViewBindings.findChildViewById(rootView, id);
      if (interuptTimer == null) {
        break missingId;
      }

      id = R.id.interupt_timer_bg;
      ImageView interuptTimerBg = ViewBindings.findChildViewById(rootView, id);
      if (interuptTimerBg == null) {
        break missingId;
      }

      id = R.id.interupt_timer_top_space;
      Space interuptTimerTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (interuptTimerTopSpace == null) {
        break missingId;
      }

      id = R.id.interupt_title;
      LabelView interuptTitle = ViewBindings.findChildViewById(rootView, id);
      if (interuptTitle == null) {
        break missingId;
      }

      id = R.id.iv_v2_time_title;
      TextView ivV2TimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivV2TimeTitle == null) {
        break missingId;
      }

      id = R.id.left_v_guide_line1;
      Guideline leftVGuideLine1 = ViewBindings.findChildViewById(rootView, id);
      if (leftVGuideLine1 == null) {
        break missingId;
      }

      id = R.id.ll_verity_info;
      LinearLayout llVerityInfo = ViewBindings.findChildViewById(rootView, id);
      if (llVerityInfo == null) {
        break missingId;
      }

      id = R.id.ll_verity_tools;
      LinearLayout llVerityTools = ViewBindings.findChildViewById(rootView, id);
      if (llVerityTools == null) {
        break missingId;
      }

      id = R.id.mid_v_guide_line;
      Guideline midVGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (midVGuideLine == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.not_pass;
      TextView notPass = ViewBindings.findChildViewById(rootView, id);
      if (notPass == null) {
        break missingId;
      }

      id = R.id.pass;
      TextView pass = ViewBindings.findChildViewById(rootView, id);
      if (pass == null) {
        break missingId;
      }

      id = R.id.prev;
      ImageView prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.right_panel_space;
      Space rightPanelSpace = ViewBindings.findChildViewById(rootView, id);
      if (rightPanelSpace == null) {
        break missingId;
      }

      id = R.id.right_v_guide_line1;
      Guideline rightVGuideLine1 = ViewBindings.findChildViewById(rootView, id);
      if (rightVGuideLine1 == null) {
        break missingId;
      }

      id = R.id.screenShot;
      ImageView screenShot = ViewBindings.findChildViewById(rootView, id);
      if (screenShot == null) {
        break missingId;
      }

      id = R.id.top_guide_line;
      Guideline topGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (topGuideLine == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the root is cast to FrameLayout
      // again for the rootView parameter.
      return new FragmentWxInteruptNewBinding((FrameLayout) rootView, allIndex, analysis, answer,
          exerciseFrame, exerciseFrameBg, exerciseFrameV2, interruptContentLayout,
          interruptResultFrame, interuptBack, interuptLeftSpace, interuptRootLayout, interuptTimer,
          interuptTimerBg, interuptTimerTopSpace, interuptTitle, ivV2TimeTitle, leftVGuideLine1,
          llVerityInfo, llVerityTools, midVGuideLine, next, notPass, pass, prev, rightPanelSpace,
          rightVGuideLine1, screenShot, topGuideLine, tvIndex, tvPage);
    }
    // For example, if every lookup up to tv_page succeeds and tv_page is missing, id still equals
    // R.id.tv_page, and getResourceName returns a package:id/tv_page style name that ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
