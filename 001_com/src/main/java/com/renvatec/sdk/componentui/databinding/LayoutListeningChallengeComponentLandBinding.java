/*
 * Binds the inflated layout_listening_challenge_component_land layout to typed final fields: the
 * same children as LayoutListeningChallengeComponentBinding, plus a Space named spaceTopBgAnchor.
 * Both inflate overloads inflate the resource detached and then call bind, which can also be used
 * directly on a root inflated elsewhere. bind resolves seventeen children by id in a fixed order
 * and turns the include_interact view into a PdpIncludeInteractBottomBinding. It builds the
 * instance only when every child is present; the first missing id ends the lookups with an
 * exception.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.renvatec.sdk.bookreader.widget.ComponentContainer;
import com.renvatec.sdk.componentui.widget.PdpStudyModeTopTag;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.jaldezo.shapes.BubbleView;

public final class LayoutListeningChallengeComponentLandBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind fills it by casting the view it was given, after all child
   * lookups pass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bubbleSpace;

  @NonNull
  public final ConstraintLayout clRobot;

  @NonNull
  public final ComponentContainer containerListening;

  @NonNull
  public final View errorBlinkLeft;

  @NonNull
  public final View errorBlinkRight;

  /**
   * Stores a PdpIncludeInteractBottomBinding produced in bind from the view under
   * include_interact, not the view itself.
   */
  @NonNull
  public final PdpIncludeInteractBottomBinding includeInteract;

  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final PdpStudyModeTopTag ivTopTag;

  @NonNull
  public final LinearLayout llProcess;

  @NonNull
  public final LottieAnimationView lottieDoneLeft;

  @NonNull
  public final LottieAnimationView lottieDoneRight;

  @NonNull
  public final LottieAnimationView lottieRobot;

  @NonNull
  public final BubbleView robotText;

  /**
   * This field is absent from LayoutListeningChallengeComponentBinding; the two classes share only
   * the ViewBinding interface, so code that handles both cannot read it through a common type.
   */
  @NonNull
  public final Space spaceTopBgAnchor;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvProcess;

  /**
   * Invoked only by bind once every argument is known to be non-null; it assigns the references
   * without further checks.
   */
  private LayoutListeningChallengeComponentLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bubbleSpace, @NonNull ConstraintLayout clRobot,
      @NonNull ComponentContainer containerListening, @NonNull View errorBlinkLeft,
      @NonNull View errorBlinkRight, @NonNull PdpIncludeInteractBottomBinding includeInteract,
      @NonNull ImageView ivChecked, @NonNull PdpStudyModeTopTag ivTopTag,
      @NonNull LinearLayout llProcess, @NonNull LottieAnimationView lottieDoneLeft,
      @NonNull LottieAnimationView lottieDoneRight, @NonNull LottieAnimationView lottieRobot,
      @NonNull BubbleView robotText, @NonNull Space spaceTopBgAnchor, @NonNull Space topSpace,
      @NonNull TextView tvContent, @NonNull TextView tvProcess) {
    this.rootView = rootView;
    this.bubbleSpace = bubbleSpace;
    this.clRobot = clRobot;
    this.containerListening = containerListening;
    this.errorBlinkLeft = errorBlinkLeft;
    this.errorBlinkRight = errorBlinkRight;
    this.includeInteract = includeInteract;
    this.ivChecked = ivChecked;
    this.ivTopTag = ivTopTag;
    this.llProcess = llProcess;
    this.lottieDoneLeft = lottieDoneLeft;
    this.lottieDoneRight = lottieDoneRight;
    this.lottieRobot = lottieRobot;
    this.robotText = robotText;
    this.spaceTopBgAnchor = spaceTopBgAnchor;
    this.topSpace = topSpace;
    this.tvContent = tvContent;
    this.tvProcess = tvProcess;
  }

  /**
   * Returns the root that bind cast to ConstraintLayout, which is the view a caller attaches when
   * inflating detached.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent; the caller adds getRoot wherever it is needed.
   */
  @NonNull
  public static LayoutListeningChallengeComponentLandBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it.
   */
  @NonNull
  public static LayoutListeningChallengeComponentLandBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root instead of parent, which is what
    // bind expects; parent, when given, still determines the root's layout params.
    View root = inflater.inflate(R.layout.layout_listening_challenge_component_land, parent, false);
    // Attaching here, after inflation, gives the same result as attaching during inflation while
    // keeping root as the layout's own view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id with no matching child, or ClassCastException
   * when a found view or the root has an unexpected type.
   */
  @NonNull
  public static LayoutListeningChallengeComponentLandBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bubble_space;
      Space bubbleSpace = ViewBindings.findChildViewById(rootView, id);
      if (bubbleSpace == null) {
        break missingId;
      }

      id = R.id.clRobot;
      ConstraintLayout clRobot = ViewBindings.findChildViewById(rootView, id);
      if (clRobot == null) {
        break missingId;
      }

      id = R.id.container_listening;
      ComponentContainer containerListening = ViewBindings.findChildViewById(rootView, id);
      if (containerListening == null) {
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

      // Checked as a plain View first, so a missing include_interact is reported the same way as
      // any other missing id.
      id = R.id.include_interact;
      View includeInteract = ViewBindings.findChildViewById(rootView, id);
      if (includeInteract == null) {
        break missingId;
      }
      // The nested bind runs in the middle of the sequence, so any exception it raises preempts
      // the checks on later ids such as ivChecked and spaceTopBgAnchor.
      PdpIncludeInteractBottomBinding binding_includeInteract = PdpIncludeInteractBottomBinding.bind(includeInteract);

      id = R.id.ivChecked;
      ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.iv_top_tag;
      PdpStudyModeTopTag ivTopTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopTag == null) {
        break missingId;
      }

      id = R.id.llProcess;
      LinearLayout llProcess = ViewBindings.findChildViewById(rootView, id);
      if (llProcess == null) {
        break missingId;
      }

      id = R.id.lottieDoneLeft;
      LottieAnimationView lottieDoneLeft = ViewBindings.findChildViewById(rootView, id);
      if (lottieDoneLeft == null) {
        break missingId;
      }

      id = R.id.lottieDoneRight;
      LottieAnimationView lottieDoneRight = ViewBindings.findChildViewById(rootView, id);
      if (lottieDoneRight == null) {
        break missingId;
      }

      id = R.id.lottie_robot;
      LottieAnimationView lottieRobot = ViewBindings.findChildViewById(rootView, id);
      if (lottieRobot == null) {
        break missingId;
      }

      id = R.id.robot_text;
      BubbleView robotText = ViewBindings.findChildViewById(rootView, id);
      if (robotText == null) {
        break missingId;
      }

      // This extra lookup means a layout that matches only
      // LayoutListeningChallengeComponentBinding's ids fails here with space_top_bg_anchor named
      // in the error.
      id = R.id.space_top_bg_anchor;
      Space spaceTopBgAnchor = ViewBindings.findChildViewById(rootView, id);
      if (spaceTopBgAnchor == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvProcess;
      TextView tvProcess = ViewBindings.findChildViewById(rootView, id);
      if (tvProcess == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the nested binding, not the raw view,
      // is passed for includeInteract.
      return new LayoutListeningChallengeComponentLandBinding((ConstraintLayout) rootView,
          bubbleSpace, clRobot, containerListening, errorBlinkLeft, errorBlinkRight,
          binding_includeInteract, ivChecked, ivTopTag, llProcess, lottieDoneLeft, lottieDoneRight,
          lottieRobot, robotText, spaceTopBgAnchor, topSpace, tvContent, tvProcess);
    }
    // Because id is assigned before each search, it names the lookup that broke out;
    // getResourceName expands it to the package:id/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
