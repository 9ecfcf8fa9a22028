/*
 * Holds typed references to the views of the PK result layout so callers can update them without
 * repeated lookups. The layout is inflated straight into a parent the caller supplies. bind then
 * searches that parent's descendants for twenty-five required IDs and stops at the first one it
 * cannot find. An instance is built only when every lookup succeeds, with each view stored in a
 * final field. A single missing view aborts the whole bind with a NullPointerException naming that
 * ID, and getRoot returns whatever view bind was given, which after inflate is the parent itself.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.PkAvatartListView;
import com.valletix.feature.aiclass.view.PkView;
import com.valletix.feature.aiclass.view.StrokeTextView;
import com.valletix.view.CircleImageView;

import pl.droidsonroids.gif.GifImageView;

public final class LayoutWxPkResultBinding implements ViewBinding {
  /**
   * Typed as a plain View rather than a layout class because, when built through inflate, this is
   * the caller's parent container that received the inflated children, not a view belonging to
   * this layout alone.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clPkResult;

  @NonNull
  public final FrameLayout flConfettiPkBg;

  @NonNull
  public final LottieAnimationView ivAvatarArrowLeft;

  @NonNull
  public final LottieAnimationView ivAvatarArrowRight;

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

  @NonNull
  public final ImageView ivGroupRightAvatarBg;

  @NonNull
  public final ImageView ivMainBg;

  @NonNull
  public final GifImageView ivMainBgBubble;

  @NonNull
  public final ImageView ivMyGroupLabel;

  @NonNull
  public final ImageView ivPkResultAction;

  @NonNull
  public final ImageView ivPkResultIcon;

  @NonNull
  public final StrokeTextView labelLeft;

  @NonNull
  public final StrokeTextView labelRight;

  @NonNull
  public final Guideline line70;

  @NonNull
  public final Guideline lineVertical50;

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

  /**
   * Only bind calls this, after confirming each argument was found, so every field is non-null
   * once construction finishes. The argument order must match the call in bind exactly, because
   * several parameters share a type and a swap would still compile.
   */
  private LayoutWxPkResultBinding(@NonNull View rootView, @NonNull ConstraintLayout clPkResult,
      @NonNull FrameLayout flConfettiPkBg, @NonNull LottieAnimationView ivAvatarArrowLeft,
      @NonNull LottieAnimationView ivAvatarArrowRight, @NonNull CircleImageView ivGroupLeftAvatar,
      @NonNull CircleImageView ivGroupLeftAvatarBack, @NonNull CircleImageView ivGroupLeftAvatarBg,
      @NonNull CircleImageView ivGroupRightAvatar, @NonNull CircleImageView ivGroupRightAvatarBack,
      @NonNull ImageView ivGroupRightAvatarBg, @NonNull ImageView ivMainBg,
      @NonNull GifImageView ivMainBgBubble, @NonNull ImageView ivMyGroupLabel,
      @NonNull ImageView ivPkResultAction, @NonNull ImageView ivPkResultIcon,
      @NonNull StrokeTextView labelLeft, @NonNull StrokeTextView labelRight,
      @NonNull Guideline line70, @NonNull Guideline lineVertical50, @NonNull LinearLayout llZanList,
      @NonNull PkAvatartListView pkAvatarLeft, @NonNull PkAvatartListView pkAvatarRight,
      @NonNull PkView pkView, @NonNull TextView tvLeftGroupScore,
      @NonNull TextView tvRightGroupScore) {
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
    this.ivPkResultAction = ivPkResultAction;
    this.ivPkResultIcon = ivPkResultIcon;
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
  }

  /**
   * Returns the view passed to bind; after inflate this is the parent, which may also hold views
   * that are not part of this layout.
   */
  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no variant without a parent and no attach flag, so the layout can only be placed into
   * an existing container, whose children then include the inflated views.
   */
  @NonNull
  public static LayoutWxPkResultBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check so that a null parent fails here with the message parent, before any
    // inflation is attempted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent and returns parent, so the
    // result is not needed and the parent is what bind searches.
    inflater.inflate(R.layout.layout_wx_pk_result, parent);
    // Because bind searches under parent, its lookups cover every child of parent, including any
    // it held before this call, and the first match in child order is used.
    return bind(parent);
  }

  /**
   * Looks up each required view in a fixed order and keeps the ID of the current lookup in id so
   * the failure path can report it. For example, if cl_pk_result and fl_confetti_pk_bg are found
   * but iv_avatar_arrow_left is not, id still holds R.id.iv_avatar_arrow_left when control leaves
   * the block, and that name appears in the exception.
   */
  @NonNull
  public static LayoutWxPkResultBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives an early exit on failure: each break jumps past the constructor call
    // straight to the error code below and skips every later lookup.
    missingId: {
      id = R.id.cl_pk_result;
      // findChildViewById searches the views below rootView, not rootView itself, so a matching ID
      // on the root does not count.
      ConstraintLayout clPkResult = ViewBindings.findChildViewById(rootView, id);
      if (clPkResult == null) {
        break missingId;
      }

      id = R.id.fl_confetti_pk_bg;
      FrameLayout flConfettiPkBg = ViewBindings.findChildViewById(rootView, id);
      if (flConfettiPkBg == null) {
        break missingId;
      }

      id = R.id.iv_avatar_arrow_left;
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
      // Guidelines are required like any other view, so removing one from the layout makes every
      // bind throw.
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

      // Reached only when all twenty-five lookups succeeded; the arguments follow the
      // constructor's parameter order one to one.
      return new LayoutWxPkResultBinding(rootView, clPkResult, flConfettiPkBg, ivAvatarArrowLeft,
          ivAvatarArrowRight, ivGroupLeftAvatar, ivGroupLeftAvatarBack, ivGroupLeftAvatarBg,
          ivGroupRightAvatar, ivGroupRightAvatarBack, ivGroupRightAvatarBg, ivMainBg, ivMainBgBubble,
          ivMyGroupLabel, ivPkResultAction, ivPkResultIcon, labelLeft, labelRight, line70,
          lineVertical50, llZanList, pkAvatarLeft, pkAvatarRight, pkView, tvLeftGroupScore,
          tvRightGroupScore);
    }
    // Turns the numeric ID into its full resource name in package:type/entry form so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so a caller that does not catch it stops
    // at the inflate or bind call site.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
