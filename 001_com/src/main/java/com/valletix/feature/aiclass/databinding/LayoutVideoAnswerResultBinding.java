/*
 * Binds the layout_video_answer_result layout to typed fields: a confetti container, six Lottie
 * animation views, a tips text and a StrokeTextView title. The root itself is also exposed as
 * clMyResult. inflate produces the view tree and passes its root to bind. bind checks each
 * required child ID in turn and either builds the binding or throws, naming the first missing ID.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.StrokeTextView;

public final class LayoutVideoAnswerResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind assigns the root directly instead of searching for it, so
   * both references point at one view.
   */
  @NonNull
  public final ConstraintLayout clMyResult;

  @NonNull
  public final FrameLayout flConfettiBg;

  @NonNull
  public final LottieAnimationView lottieBgBoard;

  @NonNull
  public final LottieAnimationView lottieLight;

  @NonNull
  public final LottieAnimationView lottieMina;

  @NonNull
  public final LottieAnimationView lottieRibbon;

  @NonNull
  public final LottieAnimationView lottieStar;

  @NonNull
  public final LottieAnimationView lottieWord;

  @NonNull
  public final TextView tvResultTips;

  @NonNull
  public final StrokeTextView tvReviewTitle;

  private LayoutVideoAnswerResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMyResult, @NonNull FrameLayout flConfettiBg,
      @NonNull LottieAnimationView lottieBgBoard, @NonNull LottieAnimationView lottieLight,
      @NonNull LottieAnimationView lottieMina, @NonNull LottieAnimationView lottieRibbon,
      @NonNull LottieAnimationView lottieStar, @NonNull LottieAnimationView lottieWord,
      @NonNull TextView tvResultTips, @NonNull StrokeTextView tvReviewTitle) {
    this.rootView = rootView;
    this.clMyResult = clMyResult;
    this.flConfettiBg = flConfettiBg;
    this.lottieBgBoard = lottieBgBoard;
    this.lottieLight = lottieLight;
    this.lottieMina = lottieMina;
    this.lottieRibbon = lottieRibbon;
    this.lottieStar = lottieStar;
    this.lottieWord = lottieWord;
    this.tvResultTips = tvResultTips;
    this.tvReviewTitle = tvReviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoAnswerResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not converted into layout params; the
    // caller supplies them when adding getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoAnswerResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false yields layout params that match parent's
    // type, while leaving the add to the next step.
    View root = inflater.inflate(R.layout.layout_video_answer_result, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoAnswerResultBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view; id then names it for the exception.
    int id;
    // IDs are checked in the listed order, and the first absent one leaves the block with id still
    // set to it. For example, a layout without lottie_star exits with id == R.id.lottie_star, and
    // lottie_word and the views after it are never looked up.
    missingId: {
      // No lookup is done here, so clMyResult can never trigger the missing-view error. The cast
      // does require the root to be a ConstraintLayout; otherwise a ClassCastException is thrown
      // before any child is checked.
      ConstraintLayout clMyResult = (ConstraintLayout) rootView;

      id = R.id.fl_confetti_bg;
      FrameLayout flConfettiBg = ViewBindings.findChildViewById(rootView, id);
      if (flConfettiBg == null) {
        break missingId;
      }

      id = R.id.lottie_bg_board;
      LottieAnimationView lottieBgBoard = ViewBindings.findChildViewById(rootView, id);
      if (lottieBgBoard == null) {
        break missingId;
      }

      id = R.id.lottie_light;
      LottieAnimationView lottieLight = ViewBindings.findChildViewById(rootView, id);
      if (lottieLight == null) {
        break missingId;
      }

      id = R.id.lottie_mina;
      LottieAnimationView lottieMina = ViewBindings.findChildViewById(rootView, id);
      if (lottieMina == null) {
        break missingId;
      }

      id = R.id.lottie_ribbon;
      LottieAnimationView lottieRibbon = ViewBindings.findChildViewById(rootView, id);
      if (lottieRibbon == null) {
        break missingId;
      }

      id = R.id.lottie_star;
      LottieAnimationView lottieStar = ViewBindings.findChildViewById(rootView, id);
      if (lottieStar == null) {
        break missingId;
      }

      id = R.id.lottie_word;
      LottieAnimationView lottieWord = ViewBindings.findChildViewById(rootView, id);
      if (lottieWord == null) {
        break missingId;
      }

      id = R.id.tv_result_tips;
      TextView tvResultTips = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTips == null) {
        break missingId;
      }

      id = R.id.tv_review_title;
      StrokeTextView tvReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewTitle == null) {
        break missingId;
      }

      return new LayoutVideoAnswerResultBinding((ConstraintLayout) rootView, clMyResult,
          flConfettiBg, lottieBgBoard, lottieLight, lottieMina, lottieRibbon, lottieStar, lottieWord,
          tvResultTips, tvReviewTitle);
    }
    // Resolves the failing numeric ID to its resource name, so the exception message identifies
    // the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
