/*
 * Binds the views of the layout_wx_answer_result layout, which is inflated straight into a
 * caller-supplied parent rather than as a standalone tree. inflate adds the layout's contents to
 * parent and then calls bind on parent itself, so the binding's root is that parent and every
 * field is looked up beneath it. bind checks ten child IDs in a fixed order and throws, naming the
 * first one it cannot find. Unlike the video result binding, clMyResult here is a found child, not
 * the root.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.StrokeTextView;

public final class LayoutWxAnswerResultBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, or whatever view was passed to bind; it is typed as View
   * because any container can serve as the root.
   */
  @NonNull
  private final View rootView;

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

  private LayoutWxAnswerResultBinding(@NonNull View rootView,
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
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this two-argument form exists, so the layout is always added to an existing parent and
   * there is no detached variant.
   */
  @NonNull
  public static LayoutWxAnswerResultBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With a null parent, the inflate call below would return a detached tree and bind(parent)
    // would then fail on a null view. This check fails earlier, with a message that names the
    // argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate overload attaches the new views to parent and returns
    // parent, so its result is ignored and parent is bound instead.
    inflater.inflate(R.layout.layout_wx_answer_result, parent);
    // Lookups run across all of parent's children, so calling inflate twice on one parent adds a
    // second copy, and the IDs may resolve to views of the earlier copy.
    return bind(parent);
  }

  @NonNull
  public static LayoutWxAnswerResultBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view; id then names it for the exception.
    int id;
    // The same fail-fast sequence as the other bindings: the first ID with no match exits here
    // with id naming it. For example, id == R.id.cl_my_result if the result container is absent,
    // and the later nine IDs go unchecked.
    missingId: {
      id = R.id.cl_my_result;
      ConstraintLayout clMyResult = ViewBindings.findChildViewById(rootView, id);
      if (clMyResult == null) {
        break missingId;
      }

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

      // The root is passed through uncast, so any View type is accepted, provided all ten children
      // were found.
      return new LayoutWxAnswerResultBinding(rootView, clMyResult, flConfettiBg, lottieBgBoard,
          lottieLight, lottieMina, lottieRibbon, lottieStar, lottieWord, tvResultTips,
          tvReviewTitle);
    }
    // Converts the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
