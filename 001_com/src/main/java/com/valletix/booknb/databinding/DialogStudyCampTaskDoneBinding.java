/*
 * Binds the dialog_study_camp_task_done layout to typed view references. The inflate overloads
 * build the view tree from that layout and pass its root to bind. bind looks up thirteen child
 * views by id and wraps them, with the root, in one immutable holder. Callers reach the children
 * through the public final fields and the root through getRoot. bind fails fast with a
 * NullPointerException naming the first id in its lookup order that has no matching descendant, so
 * a holder is only built when every view is present.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeTextView;
import com.valletix.booknb.R;
import com.valletix.core_book.widget.LightMoveView;

public final class DialogStudyCampTaskDoneBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot, unlike the child
   * views, which are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final LottieAnimationView coinLottieView;

  @NonNull
  public final LottieAnimationView fireworkLottieView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDoneIcon;

  @NonNull
  public final LightMoveView lightMoveView;

  @NonNull
  public final LottieAnimationView pieceLottieView;

  @NonNull
  public final Space spaceButton;

  @NonNull
  public final Space spaceCoin;

  @NonNull
  public final LottieAnimationView sunLottieView;

  @NonNull
  public final ShapeTextView tvCoinCount;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvShare;

  /**
   * Private, so instances come only from bind, which has already null-checked each child; the
   * constructor stores the arguments without further checks.
   */
  private DialogStudyCampTaskDoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull LottieAnimationView coinLottieView,
      @NonNull LottieAnimationView fireworkLottieView, @NonNull ImageView ivClose,
      @NonNull ImageView ivDoneIcon, @NonNull LightMoveView lightMoveView,
      @NonNull LottieAnimationView pieceLottieView, @NonNull Space spaceButton,
      @NonNull Space spaceCoin, @NonNull LottieAnimationView sunLottieView,
      @NonNull ShapeTextView tvCoinCount, @NonNull TextView tvContinue, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.coinLottieView = coinLottieView;
    this.fireworkLottieView = fireworkLottieView;
    this.ivClose = ivClose;
    this.ivDoneIcon = ivDoneIcon;
    this.lightMoveView = lightMoveView;
    this.pieceLottieView = pieceLottieView;
    this.spaceButton = spaceButton;
    this.spaceCoin = spaceCoin;
    this.sunLottieView = sunLottieView;
    this.tvCoinCount = tvCoinCount;
    this.tvContinue = tvContinue;
    this.tvShare = tvShare;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container;
   * use the three-argument overload when the view will go into a known parent.
   */
  @NonNull
  public static DialogStudyCampTaskDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStudyCampTaskDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent fixed to false, so parent only supplies layout params;
    // attaching is then done by hand with addView. Passing true with a null parent reaches addView
    // on null and throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_study_camp_task_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even after the root has been attached, so a missing child still throws after the
    // view is already inside parent.
    return bind(root);
  }

  @NonNull
  public static DialogStudyCampTaskDoneBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below and skips construction, and
    // only passing all thirteen checks reaches the return. Because lookups run in this order, when
    // both tv_continue and tv_share are absent the error names tv_continue.
    missingId: {
      id = R.id.cl_bottom;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none has the id. The result type comes from this assignment, so a view of
      // another class under this id throws ClassCastException here instead of taking the null
      // path.
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.coinLottieView;
      LottieAnimationView coinLottieView = ViewBindings.findChildViewById(rootView, id);
      if (coinLottieView == null) {
        break missingId;
      }

      id = R.id.fireworkLottieView;
      LottieAnimationView fireworkLottieView = ViewBindings.findChildViewById(rootView, id);
      if (fireworkLottieView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_done_icon;
      ImageView ivDoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDoneIcon == null) {
        break missingId;
      }

      id = R.id.light_move_view;
      LightMoveView lightMoveView = ViewBindings.findChildViewById(rootView, id);
      if (lightMoveView == null) {
        break missingId;
      }

      id = R.id.pieceLottieView;
      LottieAnimationView pieceLottieView = ViewBindings.findChildViewById(rootView, id);
      if (pieceLottieView == null) {
        break missingId;
      }

      id = R.id.space_button;
      Space spaceButton = ViewBindings.findChildViewById(rootView, id);
      if (spaceButton == null) {
        break missingId;
      }

      id = R.id.space_coin;
      Space spaceCoin = ViewBindings.findChildViewById(rootView, id);
      if (spaceCoin == null) {
        break missingId;
      }

      id = R.id.sunLottieView;
      LottieAnimationView sunLottieView = ViewBindings.findChildViewById(rootView, id);
      if (sunLottieView == null) {
        break missingId;
      }

      id = R.id.tv_coin_count;
      ShapeTextView tvCoinCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinCount == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; a root of another
      // type throws ClassCastException, but only after every child lookup has succeeded.
      return new DialogStudyCampTaskDoneBinding((ConstraintLayout) rootView, clBottom,
          coinLottieView, fireworkLottieView, ivClose, ivDoneIcon, lightMoveView, pieceLottieView,
          spaceButton, spaceCoin, sunLottieView, tvCoinCount, tvContinue, tvShare);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
