/*
 * Binds the layout_team_pk_result layout, holding its ConstraintLayout root and each child the
 * screen needs. These include the avatar images with their back and bg layers, Lottie arrows, a
 * GIF background, result images, stroked labels, two Guidelines, a list container and the custom
 * PK views. bind looks up each child by id in declaration order and stops at the first absent one,
 * reporting its resource name in a NullPointerException, so a partly built binding never exists.
 * Callers get an instance from inflate, which inflates the layout and passes its root to bind.
 * They can also call bind on a view already inflated from that layout.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.PkAvatartListView;
import com.valletix.feature.aiclass.view.PkView;
import com.valletix.feature.aiclass.view.StrokeTextView;
import com.valletix.feature.aiclass.view.V21PkView;
import com.valletix.view.CircleImageView;

import pl.droidsonroids.gif.GifImageView;

public final class LayoutTeamPkResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root cast rather than from an id lookup.
   */
  @NonNull
  public final ConstraintLayout clPkResult;

  @NonNull
  public final FrameLayout flConfettiPkBg;

  /**
   * Declared as LottieAnimationView, so the lookup in bind fails with ClassCastException if the
   * view under this id is of another class.
   */
  @NonNull
  public final LottieAnimationView ivAvatarArrowLeft;

  @NonNull
  public final LottieAnimationView ivAvatarArrowRight;

  /**
   * The left side has three CircleImageView fields (avatar, back, bg), and each has its own id
   * that must be present.
   */
  @NonNull
  public final CircleImageView ivGroupLeftAvatar;

  @NonNull
  public final CircleImageView ivGroupLeftAvatarBack;

  @NonNull
  public final CircleImageView ivGroupLeftAvatarBg;

  @NonNull
  public final CircleImageView ivGroupRightAvatar;

  @NonNull
  public final CircleImageView ivGroupRightAvatarBack;

  /**
   * Unlike the left bg, this field is typed as plain ImageView, so code that treats both bg views
   * alike can only rely on ImageView members without a cast.
   */
  @NonNull
  public final ImageView ivGroupRightAvatarBg;

  @NonNull
  public final ImageView ivMainBg;

  /**
   * The field type fixes which class the view under iv_main_bg_bubble must have; GifImageView
   * comes from the pl.droidsonroids.gif library.
   */
  @NonNull
  public final GifImageView ivMainBgBubble;

  @NonNull
  public final ImageView ivMyGroupLabel;

  @NonNull
  public final ImageView ivPkLeftResult;

  @NonNull
  public final ImageView ivPkResultAction;

  @NonNull
  public final ImageView ivPkResultIcon;

  @NonNull
  public final ImageView ivPkRightResult;

  @NonNull
  public final StrokeTextView labelLeft;

  @NonNull
  public final StrokeTextView labelRight;

  /**
   * Guideline is a View subclass, so it is found by id the same way as the drawn children and can
   * be missing like them.
   */
  @NonNull
  public final Guideline line70;

  @NonNull
  public final Guideline lineVertical50;

  /**
   * Fetched as LinearLayout, so the ll_zan_list view must be a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout llZanList;

  @NonNull
  public final PkAvatartListView pkAvatarLeft;

  @NonNull
  public final PkAvatartListView pkAvatarRight;

  @NonNull
  public final PkView pkView;

  @NonNull
  public final TextView tvLeftGroupScore;

  @NonNull
  public final TextView tvRightGroupScore;

  @NonNull
  public final V21PkView v21PkView;

  /**
   * Private; only bind calls it, after each argument has been found, so every field is non-null
   * once an instance exists.
   */
  private LayoutTeamPkResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPkResult, @NonNull FrameLayout flConfettiPkBg,
      @NonNull LottieAnimationView ivAvatarArrowLeft,
      @NonNull LottieAnimationView ivAvatarArrowRight, @NonNull CircleImageView ivGroupLeftAvatar,
      @NonNull CircleImageView ivGroupLeftAvatarBack, @NonNull CircleImageView ivGroupLeftAvatarBg,
      @NonNull CircleImageView ivGroupRightAvatar,
      @NonNull CircleImageView ivGroupRightAvatarBack, @NonNull ImageView ivGroupRightAvatarBg,
      @NonNull ImageView ivMainBg, @NonNull GifImageView ivMainBgBubble,
      @NonNull ImageView ivMyGroupLabel, @NonNull ImageView ivPkLeftResult,
      @NonNull ImageView ivPkResultAction, @NonNull ImageView ivPkResultIcon,
      @NonNull ImageView ivPkRightResult, @NonNull StrokeTextView labelLeft,
      @NonNull StrokeTextView labelRight, @NonNull Guideline line70,
      @NonNull Guideline lineVertical50, @NonNull LinearLayout llZanList,
      @NonNull PkAvatartListView pkAvatarLeft, @NonNull PkAvatartListView pkAvatarRight,
      @NonNull PkView pkView, @NonNull TextView tvLeftGroupScore,
      @NonNull TextView tvRightGroupScore, @NonNull V21PkView v21PkView) {
    this.rootView = rootView;
    this.clPkResult = clPkResult;
    this.flConfettiPkBg = flConfettiPkBg;
    this.ivAvatarArrowLeft = ivAvatarArrowLeft;
    this.ivAvatarArrowRight = ivAvatarArrowRight;
    this.ivGroupLeftAvatar = ivGroupLeftAvatar;
    this.ivGroupLeftAvatarBack = ivGroupLeftAvatarBack;
    this.ivGroupLeftAvatarBg = ivGroupLeftAvatarBg;
    this.ivGroupRightAvatar = ivGroupRightAvatar;
    this.ivGroupRightAvatarBack = ivGroupRightAvatarBack;
    this.ivGroupRightAvatarBg = ivGroupRightAvatarBg;
    this.ivMainBg = ivMainBg;
    this.ivMainBgBubble = ivMainBgBubble;
    this.ivMyGroupLabel = ivMyGroupLabel;
    this.ivPkLeftResult = ivPkLeftResult;
    this.ivPkResultAction = ivPkResultAction;
    this.ivPkResultIcon = ivPkResultIcon;
    this.ivPkRightResult = ivPkRightResult;
    this.labelLeft = labelLeft;
    this.labelRight = labelRight;
    this.line70 = line70;
    this.lineVertical50 = lineVertical50;
    this.llZanList = llZanList;
    this.pkAvatarLeft = pkAvatarLeft;
    this.pkAvatarRight = pkAvatarRight;
    this.pkView = pkView;
    this.tvLeftGroupScore = tvLeftGroupScore;
    this.tvRightGroupScore = tvRightGroupScore;
    this.v21PkView = v21PkView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTeamPkResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; adding getRoot to a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTeamPkResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so a true value with a null parent
    // reaches parent.addView and throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_team_pk_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTeamPkResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once, ahead of every missing-id check.
      ConstraintLayout clPkResult = (ConstraintLayout) rootView;

      // From here on, each id is stored in id before its lookup, which lets the code after the
      // block name the view that was not found.
      id = R.id.fl_confetti_pk_bg;
      FrameLayout flConfettiPkBg = ViewBindings.findChildViewById(rootView, id);
      if (flConfettiPkBg == null) {
        break missingId;
      }

      id = R.id.iv_avatar_arrow_left;
      // findChildViewById walks the root's descendants, so a view with the same id outside this
      // tree is never matched.
      LottieAnimationView ivAvatarArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarArrowLeft == null) {
        break missingId;
      }

      id = R.id.iv_avatar_arrow_right;
      LottieAnimationView ivAvatarArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarArrowRight == null) {
        break missingId;
      }

      id = R.id.iv_group_left_avatar;
      CircleImageView ivGroupLeftAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupLeftAvatar == null) {
        break missingId;
      }

      id = R.id.iv_group_left_avatar_back;
      CircleImageView ivGroupLeftAvatarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupLeftAvatarBack == null) {
        break missingId;
      }

      id = R.id.iv_group_left_avatar_bg;
      CircleImageView ivGroupLeftAvatarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupLeftAvatarBg == null) {
        break missingId;
      }

      id = R.id.iv_group_right_avatar;
      CircleImageView ivGroupRightAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupRightAvatar == null) {
        break missingId;
      }

      id = R.id.iv_group_right_avatar_back;
      CircleImageView ivGroupRightAvatarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupRightAvatarBack == null) {
        break missingId;
      }

      id = R.id.iv_group_right_avatar_bg;
      ImageView ivGroupRightAvatarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupRightAvatarBg == null) {
        break missingId;
      }

      id = R.id.iv_main_bg;
      ImageView ivMainBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMainBg == null) {
        break missingId;
      }

      id = R.id.iv_main_bg_bubble;
      GifImageView ivMainBgBubble = ViewBindings.findChildViewById(rootView, id);
      if (ivMainBgBubble == null) {
        break missingId;
      }

      id = R.id.iv_my_group_label;
      ImageView ivMyGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivMyGroupLabel == null) {
        break missingId;
      }

      id = R.id.iv_pk_left_result;
      ImageView ivPkLeftResult = ViewBindings.findChildViewById(rootView, id);
      if (ivPkLeftResult == null) {
        break missingId;
      }

      id = R.id.iv_pk_result_action;
      ImageView ivPkResultAction = ViewBindings.findChildViewById(rootView, id);
      if (ivPkResultAction == null) {
        break missingId;
      }

      id = R.id.iv_pk_result_icon;
      ImageView ivPkResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPkResultIcon == null) {
        break missingId;
      }

      id = R.id.iv_pk_right_result;
      ImageView ivPkRightResult = ViewBindings.findChildViewById(rootView, id);
      if (ivPkRightResult == null) {
        break missingId;
      }

      id = R.id.label_left;
      StrokeTextView labelLeft = ViewBindings.findChildViewById(rootView, id);
      if (labelLeft == null) {
        break missingId;
      }

      id = R.id.label_right;
      StrokeTextView labelRight = ViewBindings.findChildViewById(rootView, id);
      if (labelRight == null) {
        break missingId;
      }

      id = R.id.line_70;
      Guideline line70 = ViewBindings.findChildViewById(rootView, id);
      if (line70 == null) {
        break missingId;
      }

      id = R.id.line_vertical_50;
      Guideline lineVertical50 = ViewBindings.findChildViewById(rootView, id);
      if (lineVertical50 == null) {
        break missingId;
      }

      id = R.id.ll_zan_list;
      LinearLayout llZanList = ViewBindings.findChildViewById(rootView, id);
      if (llZanList == null) {
        break missingId;
      }

      // Both avatar list views share the PkAvatartListView type; left and right differ only by
      // their id.
      id = R.id.pk_avatar_left;
      PkAvatartListView pkAvatarLeft = ViewBindings.findChildViewById(rootView, id);
      if (pkAvatarLeft == null) {
        break missingId;
      }

      id = R.id.pk_avatar_right;
      PkAvatartListView pkAvatarRight = ViewBindings.findChildViewById(rootView, id);
      if (pkAvatarRight == null) {
        break missingId;
      }

      // pkView and v21PkView are separate fields of separate classes, and bind requires both to
      // exist in the layout.
      id = R.id.pk_view;
      PkView pkView = ViewBindings.findChildViewById(rootView, id);
      if (pkView == null) {
        break missingId;
      }

      id = R.id.tv_left_group_score;
      TextView tvLeftGroupScore = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftGroupScore == null) {
        break missingId;
      }

      id = R.id.tv_right_group_score;
      TextView tvRightGroupScore = ViewBindings.findChildViewById(rootView, id);
      if (tvRightGroupScore == null) {
        break missingId;
      }

      // This is the last id checked. Reaching the return below means no break ran and every local
      // holds a found view.
      id = R.id.v21_pk_view;
      V21PkView v21PkView = ViewBindings.findChildViewById(rootView, id);
      if (v21PkView == null) {
        break missingId;
      }

      // The root is cast again for the private rootView, giving the same reference already held in
      // clPkResult.
      return new LayoutTeamPkResultBinding((ConstraintLayout) rootView, clPkResult, flConfettiPkBg,
          ivAvatarArrowLeft, ivAvatarArrowRight, ivGroupLeftAvatar, ivGroupLeftAvatarBack,
          ivGroupLeftAvatarBg, ivGroupRightAvatar, ivGroupRightAvatarBack, ivGroupRightAvatarBg,
          ivMainBg, ivMainBgBubble, ivMyGroupLabel, ivPkLeftResult, ivPkResultAction,
          ivPkResultIcon, ivPkRightResult, labelLeft, labelRight, line70, lineVertical50,
          llZanList, pkAvatarLeft, pkAvatarRight, pkView, tvLeftGroupScore, tvRightGroupScore,
          v21PkView);
    }
    // Runs only after a break, with id still holding the id whose lookup returned null. For
    // example, if iv_main_bg is the first absent view in this order, its resource name ends up in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
