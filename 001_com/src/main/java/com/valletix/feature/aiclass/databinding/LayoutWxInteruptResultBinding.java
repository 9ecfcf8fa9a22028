/*
 * Binds the layout_wx_interupt_result layout to typed view references. inflate builds the view
 * tree and passes its root to bind, which looks up each required child under that root and hands
 * them all to the private constructor; getRoot then returns the root ConstraintLayout. Callers
 * either use inflate or call bind on a tree already inflated from this layout. A binding exists
 * only when all thirty child lookups succeed, so its public fields are never null; otherwise bind
 * throws and names the first id it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.view.CircleImageView;

/**
 * All fields are final and set once in the constructor, so a binding keeps pointing at the same
 * view objects for its whole life. To work with a fresh view tree, get a new instance from bind or
 * inflate.
 */
public final class LayoutWxInteruptResultBinding implements ViewBinding {
  /**
   * The root of the bound tree, kept private and returned by getRoot. It is filled by casting the
   * view passed to bind, so that view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Space views such as this one, contentLayout, tailLayout and titleLayout draw nothing. They are
   * still required ids, and bind fails if any of them is absent.
   */
  @NonNull
  public final Space centerContentLayout;

  @NonNull
  public final Space contentLayout;

  @NonNull
  public final ImageView groupBg1;

  @NonNull
  public final ImageView groupBg2;

  /**
   * groupHead1 and groupHead2 are typed as the project's CircleImageView. The layout's views with
   * these ids must be that class, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final CircleImageView groupHead1;

  @NonNull
  public final CircleImageView groupHead2;

  @NonNull
  public final TextView groupInfo1;

  @NonNull
  public final TextView groupInfo2;

  @NonNull
  public final TextView groupScore1;

  @NonNull
  public final TextView groupScore2;

  @NonNull
  public final TextView groupScoreTitle1;

  @NonNull
  public final TextView groupScoreTitle2;

  @NonNull
  public final TextView groupTitle1;

  @NonNull
  public final TextView groupTitle2;

  @NonNull
  public final ImageView interuptResultFlash;

  @NonNull
  public final ImageView interuptResultTips;

  @NonNull
  public final ImageView interuptResultVs;

  @NonNull
  public final ImageView meTag;

  @NonNull
  public final TextView myInfo;

  @NonNull
  public final Space tailLayout;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final Space titleLayout;

  /**
   * The eight guidelines are exposed like any other view and are looked up last in bind. A tree
   * that lacks only a guideline therefore passes every content-view lookup before it fails.
   */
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

  /**
   * Private, so instances come only from bind, and only after every argument has been found as a
   * non-null view under rootView.
   */
  private LayoutWxInteruptResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space centerContentLayout, @NonNull Space contentLayout, @NonNull ImageView groupBg1,
      @NonNull ImageView groupBg2, @NonNull CircleImageView groupHead1,
      @NonNull CircleImageView groupHead2, @NonNull TextView groupInfo1,
      @NonNull TextView groupInfo2, @NonNull TextView groupScore1, @NonNull TextView groupScore2,
      @NonNull TextView groupScoreTitle1, @NonNull TextView groupScoreTitle2,
      @NonNull TextView groupTitle1, @NonNull TextView groupTitle2,
      @NonNull ImageView interuptResultFlash, @NonNull ImageView interuptResultTips,
      @NonNull ImageView interuptResultVs, @NonNull ImageView meTag, @NonNull TextView myInfo,
      @NonNull Space tailLayout, @NonNull TextView timerText, @NonNull Space titleLayout,
      @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline2, @NonNull Guideline vGuideline3,
      @NonNull Guideline vGuideline4, @NonNull Guideline vGuideline5, @NonNull Guideline vGuideline6,
      @NonNull Guideline vGuideline7, @NonNull Guideline vGuideline8) {
    this.rootView = rootView;
    this.centerContentLayout = centerContentLayout;
    this.contentLayout = contentLayout;
    this.groupBg1 = groupBg1;
    this.groupBg2 = groupBg2;
    this.groupHead1 = groupHead1;
    this.groupHead2 = groupHead2;
    this.groupInfo1 = groupInfo1;
    this.groupInfo2 = groupInfo2;
    this.groupScore1 = groupScore1;
    this.groupScore2 = groupScore2;
    this.groupScoreTitle1 = groupScoreTitle1;
    this.groupScoreTitle2 = groupScoreTitle2;
    this.groupTitle1 = groupTitle1;
    this.groupTitle2 = groupTitle2;
    this.interuptResultFlash = interuptResultFlash;
    this.interuptResultTips = interuptResultTips;
    this.interuptResultVs = interuptResultVs;
    this.meTag = meTag;
    this.myInfo = myInfo;
    this.tailLayout = tailLayout;
    this.timerText = timerText;
    this.titleLayout = titleLayout;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
    this.vGuideline3 = vGuideline3;
    this.vGuideline4 = vGuideline4;
    this.vGuideline5 = vGuideline5;
    this.vGuideline6 = vGuideline6;
    this.vGuideline7 = vGuideline7;
    this.vGuideline8 = vGuideline8;
  }

  /**
   * Returns the same object given to bind (for inflate, the newly inflated root), not a copy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * until the caller adds it somewhere.
   */
  @NonNull
  public static LayoutWxInteruptResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. A non-null parent lets the inflater build layout params for
   * the root even when it is not attached. If attachToParent is true, parent must not be null,
   * because addView is called on it.
   */
  @NonNull
  public static LayoutWxInteruptResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root instead of
    // parent, which is the view bind needs; attaching, when requested, is done separately below.
    View root = inflater.inflate(R.layout.layout_wx_interupt_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required id is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in a fixed order and builds the binding only if
   * all are found. rootView's type is checked only by the cast at construction, so a
   * non-ConstraintLayout root with every child present fails with ClassCastException instead of
   * the missing-id message.
   */
  @NonNull
  public static LayoutWxInteruptResultBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labelled block, which skips the return and falls
    // through to the error path. Code after the block runs only through such a break.
    missingId: {
      id = R.id.center_content_layout;
      // findChildViewById returns null when nothing under rootView has the id. Each null check
      // stops at the first miss, so later ids are never looked up and only one missing id is
      // reported per call.
      Space centerContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerContentLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      Space contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      id = R.id.group_info1;
      TextView groupInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo1 == null) {
        break missingId;
      }

      id = R.id.group_info2;
      TextView groupInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo2 == null) {
        break missingId;
      }

      id = R.id.group_score1;
      TextView groupScore1 = ViewBindings.findChildViewById(rootView, id);
      if (groupScore1 == null) {
        break missingId;
      }

      id = R.id.group_score2;
      TextView groupScore2 = ViewBindings.findChildViewById(rootView, id);
      if (groupScore2 == null) {
        break missingId;
      }

      id = R.id.group_score_title1;
      TextView groupScoreTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (groupScoreTitle1 == null) {
        break missingId;
      }

      id = R.id.group_score_title2;
      TextView groupScoreTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (groupScoreTitle2 == null) {
        break missingId;
      }

      id = R.id.group_title1;
      TextView groupTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle1 == null) {
        break missingId;
      }

      id = R.id.group_title2;
      TextView groupTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle2 == null) {
        break missingId;
      }

      id = R.id.interupt_result_flash;
      ImageView interuptResultFlash = ViewBindings.findChildViewById(rootView, id);
      if (interuptResultFlash == null) {
        break missingId;
      }

      id = R.id.interupt_result_tips;
      ImageView interuptResultTips = ViewBindings.findChildViewById(rootView, id);
      if (interuptResultTips == null) {
        break missingId;
      }

      id = R.id.interupt_result_vs;
      ImageView interuptResultVs = ViewBindings.findChildViewById(rootView, id);
      if (interuptResultVs == null) {
        break missingId;
      }

      id = R.id.me_tag;
      ImageView meTag = ViewBindings.findChildViewById(rootView, id);
      if (meTag == null) {
        break missingId;
      }

      id = R.id.my_info;
      TextView myInfo = ViewBindings.findChildViewById(rootView, id);
      if (myInfo == null) {
        break missingId;
      }

      id = R.id.tail_layout;
      Space tailLayout = ViewBindings.findChildViewById(rootView, id);
      if (tailLayout == null) {
        break missingId;
      }

      id = R.id.timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.title_layout;
      Space titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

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

      // All thirty lookups succeeded at this point, and the views are passed to the constructor in
      // field order.
      return new LayoutWxInteruptResultBinding((ConstraintLayout) rootView, centerContentLayout,
          contentLayout, groupBg1, groupBg2, groupHead1, groupHead2, groupInfo1, groupInfo2,
          groupScore1, groupScore2, groupScoreTitle1, groupScoreTitle2, groupTitle1, groupTitle2,
          interuptResultFlash, interuptResultTips, interuptResultVs, meTag, myInfo, tailLayout,
          timerText, titleLayout, vGuideline1, vGuideline2, vGuideline3, vGuideline4, vGuideline5,
          vGuideline6, vGuideline7, vGuideline8);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form. For
    // example, if group_head2 is absent but every earlier view was found, id is R.id.group_head2
    // and the message ends in id/group_head2. It throws Resources.NotFoundException instead if the
    // id has no name in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
