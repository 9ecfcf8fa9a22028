/*
 * Wraps one inflated evaluation layout and exposes its children as typed fields: a mic circle and
 * icon, a countdown ring and label, two Lottie animations, an exit button and a tips label. Both
 * inflate overloads read the layout and pass its root to bind. bind finds every child by id in a
 * fixed order and builds an instance through the private constructor only when all of them are
 * present. Otherwise it throws, naming the first absent view. The fields are final, so a binding
 * stays tied to the view tree it was built from.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.RingCountdownView;
import com.renvatec.sdk.widgets.TextImageButton;
import com.renvatec.sdk.widgets.jaldezo.shapes.CircleView;

public final class PdpLayoutEvaluationComponentBinding implements ViewBinding {

  /**
   * Kept private and reached through getRoot; it is the same object as clEvaluationContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleView circleMic;

  /**
   * bind does not look this up: it fills it with the root view itself, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout clEvaluationContainer;

  @NonNull
  public final RingCountdownView evaluationCountdownRing;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final LottieAnimationView lottieLeft;

  @NonNull
  public final LottieAnimationView lottieRight;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextImageButton tvExit;

  @NonNull
  public final TextView tvTips;

  private PdpLayoutEvaluationComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleView circleMic, @NonNull ConstraintLayout clEvaluationContainer,
      @NonNull RingCountdownView evaluationCountdownRing, @NonNull ImageView ivMic,
      @NonNull LottieAnimationView lottieLeft, @NonNull LottieAnimationView lottieRight,
      @NonNull TextView tvCountdown, @NonNull TextImageButton tvExit, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.circleMic = circleMic;
    this.clEvaluationContainer = clEvaluationContainer;
    this.evaluationCountdownRing = evaluationCountdownRing;
    this.ivMic = ivMic;
    this.lottieLeft = lottieLeft;
    this.lottieRight = lottieRight;
    this.tvCountdown = tvCountdown;
    this.tvExit = tvExit;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutEvaluationComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent LayoutParams and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutEvaluationComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its LayoutParams are applied; attaching is left to the addView
    // below, so the returned root is always the layout's own top view. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.pdp_layout_evaluation_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutEvaluationComponentBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first required view that is absent.
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view; e.g. if
    // circle_mic and the ring are found but iv_mic is absent, id holds R.id.iv_mic and only that
    // view is reported.
    missingId: {
      id = R.id.circle_mic;
      CircleView circleMic = ViewBindings.findChildViewById(rootView, id);
      if (circleMic == null) {
        break missingId;
      }

      // Cast rather than searched for, so it throws ClassCastException if the root is not a
      // ConstraintLayout; that check runs only after circle_mic is found.
      ConstraintLayout clEvaluationContainer = (ConstraintLayout) rootView;

      id = R.id.evaluation_countdown_ring;
      RingCountdownView evaluationCountdownRing = ViewBindings.findChildViewById(rootView, id);
      if (evaluationCountdownRing == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.lottie_left;
      LottieAnimationView lottieLeft = ViewBindings.findChildViewById(rootView, id);
      if (lottieLeft == null) {
        break missingId;
      }

      id = R.id.lottie_right;
      LottieAnimationView lottieRight = ViewBindings.findChildViewById(rootView, id);
      if (lottieRight == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextImageButton tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new PdpLayoutEvaluationComponentBinding((ConstraintLayout) rootView, circleMic,
          clEvaluationContainer, evaluationCountdownRing, ivMic, lottieLeft, lottieRight,
          tvCountdown, tvExit, tvTips);
    }
    // getResourceName turns the int id into its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
