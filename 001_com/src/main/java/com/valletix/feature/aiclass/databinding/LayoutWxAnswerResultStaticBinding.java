/*
 * Binds the layout_wx_answer_result_static layout, a result screen built from plain ImageViews
 * where the other result layouts use Lottie animation views. inflate adds the layout's contents to
 * a required parent and binds that parent, so the binding's root is the container the caller
 * supplied. bind looks up ten child IDs in a fixed order and throws, naming the first missing one.
 * The instance then just holds the views it found.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.StrokeTextView;

public final class LayoutWxAnswerResultStaticBinding implements ViewBinding {
  /**
   * The parent given to inflate, or the view passed to bind, so getRoot returns the caller's
   * container rather than a view created from this layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Its ID, cl_my_result_static, differs from cl_my_result, but fl_confetti_bg, tv_result_tips and
   * tv_review_title are shared with the animated layout. If both layouts sit in one parent, those
   * shared IDs may resolve to whichever copy comes first among parent's children.
   */
  @NonNull
  public final ConstraintLayout clMyResultStatic;

  @NonNull
  public final FrameLayout flConfettiBg;

  @NonNull
  public final ImageView ivBgBoard;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivMina;

  @NonNull
  public final ImageView ivRibbon;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final ImageView ivText;

  @NonNull
  public final TextView tvResultTips;

  @NonNull
  public final StrokeTextView tvReviewTitle;

  private LayoutWxAnswerResultStaticBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clMyResultStatic, @NonNull FrameLayout flConfettiBg,
      @NonNull ImageView ivBgBoard, @NonNull ImageView ivLight, @NonNull ImageView ivMina,
      @NonNull ImageView ivRibbon, @NonNull ImageView ivStar, @NonNull ImageView ivText,
      @NonNull TextView tvResultTips, @NonNull StrokeTextView tvReviewTitle) {
    this.rootView = rootView;
    this.clMyResultStatic = clMyResultStatic;
    this.flConfettiBg = flConfettiBg;
    this.ivBgBoard = ivBgBoard;
    this.ivLight = ivLight;
    this.ivMina = ivMina;
    this.ivRibbon = ivRibbon;
    this.ivStar = ivStar;
    this.ivText = ivText;
    this.tvResultTips = tvResultTips;
    this.tvReviewTitle = tvReviewTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxAnswerResultStaticBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front; otherwise the inflater would return a detached tree and
    // bind would fail on the null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this inflate overload attaches the views and returns parent, so its
    // result is not needed; parent is bound on the next line.
    inflater.inflate(R.layout.layout_wx_answer_result_static, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutWxAnswerResultStaticBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view; id then names it for the exception.
    int id;
    // IDs are checked in declaration order, and the first absent one exits with id still holding
    // it. For example, a layout lacking iv_ribbon exits with id == R.id.iv_ribbon, and iv_star
    // onward are never looked up.
    missingId: {
      id = R.id.cl_my_result_static;
      ConstraintLayout clMyResultStatic = ViewBindings.findChildViewById(rootView, id);
      if (clMyResultStatic == null) {
        break missingId;
      }

      id = R.id.fl_confetti_bg;
      FrameLayout flConfettiBg = ViewBindings.findChildViewById(rootView, id);
      if (flConfettiBg == null) {
        break missingId;
      }

      id = R.id.iv_bg_board;
      ImageView ivBgBoard = ViewBindings.findChildViewById(rootView, id);
      if (ivBgBoard == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_mina;
      ImageView ivMina = ViewBindings.findChildViewById(rootView, id);
      if (ivMina == null) {
        break missingId;
      }

      id = R.id.iv_ribbon;
      ImageView ivRibbon = ViewBindings.findChildViewById(rootView, id);
      if (ivRibbon == null) {
        break missingId;
      }

      id = R.id.iv_star;
      ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.iv_text;
      ImageView ivText = ViewBindings.findChildViewById(rootView, id);
      if (ivText == null) {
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

      // No cast is made: the root is passed as a plain View, so the binding works with whatever
      // container type the caller used.
      return new LayoutWxAnswerResultStaticBinding(rootView, clMyResultStatic, flConfettiBg,
          ivBgBoard, ivLight, ivMina, ivRibbon, ivStar, ivText, tvResultTips, tvReviewTitle);
    }
    // Puts the resource name of the missing ID into the message, so a failing bind names an entry
    // such as iv_text instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
