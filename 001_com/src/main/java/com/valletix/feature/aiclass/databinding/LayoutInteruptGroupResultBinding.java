/*
 * Holds typed references to every view of the layout_interupt_group_result layout, so callers can
 * reach them without repeated ID lookups. Both inflate methods build the view tree from that
 * layout and pass its root to bind. bind looks up each child by ID in a fixed order and hands the
 * results to the private constructor. A binding exists only once every required view is found; the
 * first absent ID stops the lookups and raises an exception that names it. The root
 * ConstraintLayout also fills the transitionsContainer field.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.StrokeTextView;
import com.valletix.view.CircleImageView;

import pl.droidsonroids.gif.GifImageView;

public final class LayoutInteruptGroupResultBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind sets it to the same object as
   * transitionsContainer, so both names reach one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSuccessAvatar;

  @NonNull
  public final ConstraintLayout clTeam1Bg;

  @NonNull
  public final ConstraintLayout clTeam2Bg;

  /**
   * Typed GifImageView, so the view under gif_ribbon must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GifImageView gifRibbon;

  @NonNull
  public final ImageView groupBg1;

  @NonNull
  public final ImageView groupBg2;

  @NonNull
  public final CircleImageView groupHead1;

  @NonNull
  public final CircleImageView groupHead2;

  @NonNull
  public final AppCompatTextView groupInfo1Name;

  @NonNull
  public final AppCompatTextView groupInfo1Tip;

  @NonNull
  public final AppCompatTextView groupInfo2Name;

  @NonNull
  public final AppCompatTextView groupInfo2Tip;

  @NonNull
  public final AppCompatTextView groupScore1;

  @NonNull
  public final AppCompatTextView groupScore2;

  @NonNull
  public final StrokeTextView groupTitle1;

  @NonNull
  public final StrokeTextView groupTitle2;

  /**
   * hGuideline1 and the nine vGuideline fields are kept as fields. bind requires each of them to
   * be present even though no code here reads them.
   */
  @NonNull
  public final Guideline hGuideline1;

  @NonNull
  public final ImageView interuptResultTips;

  @NonNull
  public final ImageView ivBeam;

  @NonNull
  public final ImageView ivLeftHeadBg;

  @NonNull
  public final ImageView ivLeftMeTag;

  @NonNull
  public final ImageView ivRightHeadBg;

  @NonNull
  public final ImageView ivRightMeTag;

  /**
   * Two LottieAnimationView layers, taken from lottie_bottom_layer and lottie_success_layer; the
   * binding only holds them and starts no animation.
   */
  @NonNull
  public final LottieAnimationView lottieBottomLayer;

  @NonNull
  public final LottieAnimationView lottieSuccessLayer;

  /**
   * rank, rankValue, score and time are plain TextView, while scoreValue and timeValue are
   * AppCompatTextView; the views under those IDs must match these declared types.
   */
  @NonNull
  public final TextView rank;

  @NonNull
  public final TextView rankValue;

  @NonNull
  public final TextView score;

  @NonNull
  public final AppCompatTextView scoreValue;

  /**
   * space34 and space60 come from ids space_34 and space_60; like the guidelines, they must exist
   * or bind fails.
   */
  @NonNull
  public final Space space34;

  @NonNull
  public final Space space60;

  @NonNull
  public final TextView time;

  @NonNull
  public final AppCompatTextView timeValue;

  /**
   * Not found by ID: bind casts the root view itself into this field, so it is identical to
   * rootView.
   */
  @NonNull
  public final ConstraintLayout transitionsContainer;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  @NonNull
  public final Guideline vGuideline3;

  @NonNull
  public final Guideline vGuideline4;

  @NonNull
  public final Guideline vGuideline5;

  @NonNull
  public final Guideline vGuideline6;

  @NonNull
  public final Guideline vGuideline7;

  @NonNull
  public final Guideline vGuideline8;

  @NonNull
  public final Guideline vGuideline9;

  /**
   * Private, so bind is the only way to create an instance. bind calls it only after every lookup
   * has returned non-null, and it just stores each reference.
   */
  private LayoutInteruptGroupResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSuccessAvatar, @NonNull ConstraintLayout clTeam1Bg,
      @NonNull ConstraintLayout clTeam2Bg, @NonNull GifImageView gifRibbon,
      @NonNull ImageView groupBg1, @NonNull ImageView groupBg2, @NonNull CircleImageView groupHead1,
      @NonNull CircleImageView groupHead2, @NonNull AppCompatTextView groupInfo1Name,
      @NonNull AppCompatTextView groupInfo1Tip, @NonNull AppCompatTextView groupInfo2Name,
      @NonNull AppCompatTextView groupInfo2Tip, @NonNull AppCompatTextView groupScore1,
      @NonNull AppCompatTextView groupScore2, @NonNull StrokeTextView groupTitle1,
      @NonNull StrokeTextView groupTitle2, @NonNull Guideline hGuideline1,
      @NonNull ImageView interuptResultTips, @NonNull ImageView ivBeam,
      @NonNull ImageView ivLeftHeadBg, @NonNull ImageView ivLeftMeTag,
      @NonNull ImageView ivRightHeadBg, @NonNull ImageView ivRightMeTag,
      @NonNull LottieAnimationView lottieBottomLayer, @NonNull LottieAnimationView lottieSuccessLayer,
      @NonNull TextView rank, @NonNull TextView rankValue, @NonNull TextView score,
      @NonNull AppCompatTextView scoreValue, @NonNull Space space34, @NonNull Space space60,
      @NonNull TextView time, @NonNull AppCompatTextView timeValue,
      @NonNull ConstraintLayout transitionsContainer, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline2, @NonNull Guideline vGuideline3, @NonNull Guideline vGuideline4,
      @NonNull Guideline vGuideline5, @NonNull Guideline vGuideline6, @NonNull Guideline vGuideline7,
      @NonNull Guideline vGuideline8, @NonNull Guideline vGuideline9) {
    this.rootView = rootView;
    this.clSuccessAvatar = clSuccessAvatar;
    this.clTeam1Bg = clTeam1Bg;
    this.clTeam2Bg = clTeam2Bg;
    this.gifRibbon = gifRibbon;
    this.groupBg1 = groupBg1;
    this.groupBg2 = groupBg2;
    this.groupHead1 = groupHead1;
    this.groupHead2 = groupHead2;
    this.groupInfo1Name = groupInfo1Name;
    this.groupInfo1Tip = groupInfo1Tip;
    this.groupInfo2Name = groupInfo2Name;
    this.groupInfo2Tip = groupInfo2Tip;
    this.groupScore1 = groupScore1;
    this.groupScore2 = groupScore2;
    this.groupTitle1 = groupTitle1;
    this.groupTitle2 = groupTitle2;
    this.hGuideline1 = hGuideline1;
    this.interuptResultTips = interuptResultTips;
    this.ivBeam = ivBeam;
    this.ivLeftHeadBg = ivLeftHeadBg;
    this.ivLeftMeTag = ivLeftMeTag;
    this.ivRightHeadBg = ivRightHeadBg;
    this.ivRightMeTag = ivRightMeTag;
    this.lottieBottomLayer = lottieBottomLayer;
    this.lottieSuccessLayer = lottieSuccessLayer;
    this.rank = rank;
    this.rankValue = rankValue;
    this.score = score;
    this.scoreValue = scoreValue;
    this.space34 = space34;
    this.space60 = space60;
    this.time = time;
    this.timeValue = timeValue;
    this.transitionsContainer = transitionsContainer;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
    this.vGuideline3 = vGuideline3;
    this.vGuideline4 = vGuideline4;
    this.vGuideline5 = vGuideline5;
    this.vGuideline6 = vGuideline6;
    this.vGuideline7 = vGuideline7;
    this.vGuideline8 = vGuideline8;
    this.vGuideline9 = vGuideline9;
  }

  /**
   * Satisfies ViewBinding by returning the root given to bind, the same object as
   * transitionsContainer.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes get no parent to
   * produce layout params, and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static LayoutInteruptGroupResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInteruptGroupResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so LayoutInflater returns the layout's own root rather than
    // parent, which bind needs to cast to ConstraintLayout; a non-null parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_interupt_group_result, parent, false);
    if (attachToParent) {
      // Adding after inflation has the same result as attaching during it; parent must be non-null
      // whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of this layout: it is cast twice below, and any
   * other class throws ClassCastException before a binding is built.
   */
  @NonNull
  public static LayoutInteruptGroupResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a null result breaks out of this block
    // with id still naming the missing view. The return at the end runs only when every lookup
    // succeeds. Example: if group_head2 is absent, the lookups from cl_success_avatar to
    // group_head1 succeed, id becomes R.id.group_head2, the null check breaks, and the exception
    // names that ID even if later IDs are also missing.
    missingId: {
      id = R.id.cl_success_avatar;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, and returns the first match in child order. Its generic result is cast to the
      // declared type at the assignment, so a view of another class under this ID throws
      // ClassCastException instead of yielding null.
      ConstraintLayout clSuccessAvatar = ViewBindings.findChildViewById(rootView, id);
      if (clSuccessAvatar == null) {
        break missingId;
      }

      id = R.id.cl_team1_bg;
      ConstraintLayout clTeam1Bg = ViewBindings.findChildViewById(rootView, id);
      if (clTeam1Bg == null) {
        break missingId;
      }

      id = R.id.cl_team2_bg;
      ConstraintLayout clTeam2Bg = ViewBindings.findChildViewById(rootView, id);
      if (clTeam2Bg == null) {
        break missingId;
      }

      id = R.id.gif_ribbon;
      GifImageView gifRibbon = ViewBindings.findChildViewById(rootView, id);
      if (gifRibbon == null) {
        break missingId;
      }

      id = R.id.group_bg1;
      ImageView groupBg1 = ViewBindings.findChildViewById(rootView, id);
      if (groupBg1 == null) {
        break missingId;
      }

      id = R.id.group_bg2;
      ImageView groupBg2 = ViewBindings.findChildViewById(rootView, id);
      if (groupBg2 == null) {
        break missingId;
      }

      id = R.id.group_head1;
      CircleImageView groupHead1 = ViewBindings.findChildViewById(rootView, id);
      if (groupHead1 == null) {
        break missingId;
      }

      id = R.id.group_head2;
      CircleImageView groupHead2 = ViewBindings.findChildViewById(rootView, id);
      if (groupHead2 == null) {
        break missingId;
      }

      id = R.id.group_info1_name;
      AppCompatTextView groupInfo1Name = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo1Name == null) {
        break missingId;
      }

      id = R.id.group_info1_tip;
      AppCompatTextView groupInfo1Tip = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo1Tip == null) {
        break missingId;
      }

      id = R.id.group_info2_name;
      AppCompatTextView groupInfo2Name = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo2Name == null) {
        break missingId;
      }

      id = R.id.group_info2_tip;
      AppCompatTextView groupInfo2Tip = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo2Tip == null) {
        break missingId;
      }

      id = R.id.group_score1;
      AppCompatTextView groupScore1 = ViewBindings.findChildViewById(rootView, id);
      if (groupScore1 == null) {
        break missingId;
      }

      id = R.id.group_score2;
      AppCompatTextView groupScore2 = ViewBindings.findChildViewById(rootView, id);
      if (groupScore2 == null) {
        break missingId;
      }

      id = R.id.group_title1;
      StrokeTextView groupTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle1 == null) {
        break missingId;
      }

      id = R.id.group_title2;
      StrokeTextView groupTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle2 == null) {
        break missingId;
      }

      id = R.id.h_guideline1;
      Guideline hGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline1 == null) {
        break missingId;
      }

      id = R.id.interupt_result_tips;
      ImageView interuptResultTips = ViewBindings.findChildViewById(rootView, id);
      if (interuptResultTips == null) {
        break missingId;
      }

      id = R.id.iv_beam;
      ImageView ivBeam = ViewBindings.findChildViewById(rootView, id);
      if (ivBeam == null) {
        break missingId;
      }

      id = R.id.iv_left_head_bg;
      ImageView ivLeftHeadBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftHeadBg == null) {
        break missingId;
      }

      id = R.id.iv_left_me_tag;
      ImageView ivLeftMeTag = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftMeTag == null) {
        break missingId;
      }

      id = R.id.iv_right_head_bg;
      ImageView ivRightHeadBg = ViewBindings.findChildViewById(rootView, id);
      if (ivRightHeadBg == null) {
        break missingId;
      }

      id = R.id.iv_right_me_tag;
      ImageView ivRightMeTag = ViewBindings.findChildViewById(rootView, id);
      if (ivRightMeTag == null) {
        break missingId;
      }

      id = R.id.lottie_bottom_layer;
      LottieAnimationView lottieBottomLayer = ViewBindings.findChildViewById(rootView, id);
      if (lottieBottomLayer == null) {
        break missingId;
      }

      id = R.id.lottie_success_layer;
      LottieAnimationView lottieSuccessLayer = ViewBindings.findChildViewById(rootView, id);
      if (lottieSuccessLayer == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.rankValue;
      TextView rankValue = ViewBindings.findChildViewById(rootView, id);
      if (rankValue == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.scoreValue;
      AppCompatTextView scoreValue = ViewBindings.findChildViewById(rootView, id);
      if (scoreValue == null) {
        break missingId;
      }

      id = R.id.space_34;
      Space space34 = ViewBindings.findChildViewById(rootView, id);
      if (space34 == null) {
        break missingId;
      }

      id = R.id.space_60;
      Space space60 = ViewBindings.findChildViewById(rootView, id);
      if (space60 == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeValue;
      AppCompatTextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // The root is used directly instead of a lookup, since the child search never matches
      // rootView. Its place between timeValue and vGuideline1 does not change which missing ID
      // gets reported.
      ConstraintLayout transitionsContainer = (ConstraintLayout) rootView;

      id = R.id.v_guideline1;
      Guideline vGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline1 == null) {
        break missingId;
      }

      id = R.id.v_guideline2;
      Guideline vGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline2 == null) {
        break missingId;
      }

      id = R.id.v_guideline3;
      Guideline vGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline3 == null) {
        break missingId;
      }

      id = R.id.v_guideline4;
      Guideline vGuideline4 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline4 == null) {
        break missingId;
      }

      id = R.id.v_guideline5;
      Guideline vGuideline5 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline5 == null) {
        break missingId;
      }

      id = R.id.v_guideline6;
      Guideline vGuideline6 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline6 == null) {
        break missingId;
      }

      id = R.id.v_guideline7;
      Guideline vGuideline7 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline7 == null) {
        break missingId;
      }

      id = R.id.v_guideline8;
      Guideline vGuideline8 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline8 == null) {
        break missingId;
      }

      id = R.id.v_guideline9;
      Guideline vGuideline9 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline9 == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every constructor argument is non-null.
      return new LayoutInteruptGroupResultBinding((ConstraintLayout) rootView, clSuccessAvatar,
          clTeam1Bg, clTeam2Bg, gifRibbon, groupBg1, groupBg2, groupHead1, groupHead2,
          groupInfo1Name, groupInfo1Tip, groupInfo2Name, groupInfo2Tip, groupScore1, groupScore2,
          groupTitle1, groupTitle2, hGuideline1, interuptResultTips, ivBeam, ivLeftHeadBg,
          ivLeftMeTag, ivRightHeadBg, ivRightMeTag, lottieBottomLayer, lottieSuccessLayer, rank,
          rankValue, score, scoreValue, space34, space60, time, timeValue, transitionsContainer,
          vGuideline1, vGuideline2, vGuideline3, vGuideline4, vGuideline5, vGuideline6, vGuideline7,
          vGuideline8, vGuideline9);
    }
    // Runs only after a break; getResourceName turns the saved integer ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout without any one of these IDs can never yield a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
