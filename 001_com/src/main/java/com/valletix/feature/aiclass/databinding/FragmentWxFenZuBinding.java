/*
 * Collects typed, final references to the twenty-nine children of the fragment_wx_fen_zu layout,
 * among them two group cards with image and LabelView text, a detail button and ViewStub, a timer
 * text, several card images, Space spacers and seven Guidelines. Callers obtain an instance
 * through inflate, which inflates the layout and delegates to bind, or through bind directly on an
 * existing tree. bind checks every id in turn, and only when all twenty-nine are found does it
 * cast the root to ConstraintLayout and call the private constructor, so a live instance never
 * holds a null field.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.valletix.feature.aiclass.view.LabelView;

public final class FragmentWxFenZuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  /**
   * Space views occupy layout room but draw nothing, so bottomSpace, cardFlashTopSpace,
   * cardFlashBottomSpace and centerSpace affect placement only.
   */
  @NonNull
  public final Space bottomSpace;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View cardBg;

  @NonNull
  public final ImageView cardFlash;

  @NonNull
  public final Space cardFlashBottomSpace;

  @NonNull
  public final Space cardFlashTopSpace;

  @NonNull
  public final ImageView cardLight;

  @NonNull
  public final ImageView cardPlatform;

  @NonNull
  public final ImageView cardStar;

  @NonNull
  public final Space centerSpace;

  @NonNull
  public final ImageView front1;

  @NonNull
  public final ImageView front2;

  /**
   * A ConstraintLayout of its own; its image and text fields are found by searching the whole tree
   * from the root, so they resolve wherever they sit beneath it.
   */
  @NonNull
  public final ConstraintLayout groupCard1;

  @NonNull
  public final ImageView groupCard1Img;

  /**
   * Typed as the module's LabelView; the layout must declare that class for group_card1_text, and
   * the same holds for group_card2_text, or bind throws ClassCastException.
   */
  @NonNull
  public final LabelView groupCard1Text;

  @NonNull
  public final ConstraintLayout groupCard2;

  @NonNull
  public final ImageView groupCard2Img;

  @NonNull
  public final LabelView groupCard2Text;

  @NonNull
  public final TextView groupDetailBtn;

  /**
   * A ViewStub is replaced in the hierarchy once inflated or made visible, after which this field
   * still points at the detached stub; the inflated content has to be taken from the stub's
   * inflate() return value or looked up by its own id.
   */
  @NonNull
  public final ViewStub groupDetailStub;

  @NonNull
  public final TextView groupTips;

  /**
   * The seven Guideline fields draw nothing; changing one, for example with setGuidelinePercent,
   * moves every view constrained to it.
   */
  @NonNull
  public final Guideline hGuideline1;

  @NonNull
  public final Guideline hGuideline2;

  @NonNull
  public final Guideline hGuideline3;

  @NonNull
  public final Guideline hGuideline4;

  @NonNull
  public final Guideline hGuideline5;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  /**
   * Takes twenty-nine views positionally, with runs of ImageView, Space and Guideline parameters
   * side by side; swapping two same-typed arguments compiles and silently binds the wrong view, so
   * edits must keep this order matching the call in bind.
   */
  private FragmentWxFenZuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull Space bottomSpace, @NonNull View cardBg, @NonNull ImageView cardFlash,
      @NonNull Space cardFlashBottomSpace, @NonNull Space cardFlashTopSpace,
      @NonNull ImageView cardLight, @NonNull ImageView cardPlatform, @NonNull ImageView cardStar,
      @NonNull Space centerSpace, @NonNull ImageView front1, @NonNull ImageView front2,
      @NonNull ConstraintLayout groupCard1, @NonNull ImageView groupCard1Img,
      @NonNull LabelView groupCard1Text, @NonNull ConstraintLayout groupCard2,
      @NonNull ImageView groupCard2Img, @NonNull LabelView groupCard2Text,
      @NonNull TextView groupDetailBtn, @NonNull ViewStub groupDetailStub,
      @NonNull TextView groupTips, @NonNull Guideline hGuideline1, @NonNull Guideline hGuideline2,
      @NonNull Guideline hGuideline3, @NonNull Guideline hGuideline4,
      @NonNull Guideline hGuideline5, @NonNull TextView timerText, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline2) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomSpace = bottomSpace;
    this.cardBg = cardBg;
    this.cardFlash = cardFlash;
    this.cardFlashBottomSpace = cardFlashBottomSpace;
    this.cardFlashTopSpace = cardFlashTopSpace;
    this.cardLight = cardLight;
    this.cardPlatform = cardPlatform;
    this.cardStar = cardStar;
    this.centerSpace = centerSpace;
    this.front1 = front1;
    this.front2 = front2;
    this.groupCard1 = groupCard1;
    this.groupCard1Img = groupCard1Img;
    this.groupCard1Text = groupCard1Text;
    this.groupCard2 = groupCard2;
    this.groupCard2Img = groupCard2Img;
    this.groupCard2Text = groupCard2Text;
    this.groupDetailBtn = groupDetailBtn;
    this.groupDetailStub = groupDetailStub;
    this.groupTips = groupTips;
    this.hGuideline1 = hGuideline1;
    this.hGuideline2 = hGuideline2;
    this.hGuideline3 = hGuideline3;
    this.hGuideline4 = hGuideline4;
    this.hGuideline5 = hGuideline5;
    this.timerText = timerText;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
  }

  /**
   * Returns the same root that bind was given, so on a binding made by inflate it is the freshly
   * inflated layout, attached or not.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWxFenZuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-generated layout params and the caller
    // attaches it later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWxFenZuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is offered to the inflater only for layout params; attaching is done by hand below,
    // so bind always receives the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_wx_fen_zu, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ConstraintLayout and whose descendants carry all twenty-nine
   * ids with matching view types.
   */
  @NonNull
  public static FragmentWxFenZuBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Ids are checked in this order; if, say, group_card2_img and timer_text are both absent,
      // the checks for bg through group_card2 pass, the search stops at group_card2_img, and only
      // that name reaches the exception.
      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.card_bg;
      View cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.card_flash;
      ImageView cardFlash = ViewBindings.findChildViewById(rootView, id);
      if (cardFlash == null) {
        break missingId;
      }

      id = R.id.card_flash_bottom_space;
      Space cardFlashBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (cardFlashBottomSpace == null) {
        break missingId;
      }

      id = R.id.card_flash_top_space;
      Space cardFlashTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (cardFlashTopSpace == null) {
        break missingId;
      }

      id = R.id.card_light;
      ImageView cardLight = ViewBindings.findChildViewById(rootView, id);
      if (cardLight == null) {
        break missingId;
      }

      id = R.id.card_platform;
      ImageView cardPlatform = ViewBindings.findChildViewById(rootView, id);
      if (cardPlatform == null) {
        break missingId;
      }

      id = R.id.card_star;
      ImageView cardStar = ViewBindings.findChildViewById(rootView, id);
      if (cardStar == null) {
        break missingId;
      }

      id = R.id.center_space;
      Space centerSpace = ViewBindings.findChildViewById(rootView, id);
      if (centerSpace == null) {
        break missingId;
      }

      id = R.id.front1;
      ImageView front1 = ViewBindings.findChildViewById(rootView, id);
      if (front1 == null) {
        break missingId;
      }

      id = R.id.front2;
      ImageView front2 = ViewBindings.findChildViewById(rootView, id);
      if (front2 == null) {
        break missingId;
      }

      id = R.id.group_card1;
      ConstraintLayout groupCard1 = ViewBindings.findChildViewById(rootView, id);
      if (groupCard1 == null) {
        break missingId;
      }

      id = R.id.group_card1_img;
      ImageView groupCard1Img = ViewBindings.findChildViewById(rootView, id);
      if (groupCard1Img == null) {
        break missingId;
      }

      id = R.id.group_card1_text;
      LabelView groupCard1Text = ViewBindings.findChildViewById(rootView, id);
      if (groupCard1Text == null) {
        break missingId;
      }

      id = R.id.group_card2;
      ConstraintLayout groupCard2 = ViewBindings.findChildViewById(rootView, id);
      if (groupCard2 == null) {
        break missingId;
      }

      id = R.id.group_card2_img;
      ImageView groupCard2Img = ViewBindings.findChildViewById(rootView, id);
      if (groupCard2Img == null) {
        break missingId;
      }

      id = R.id.group_card2_text;
      LabelView groupCard2Text = ViewBindings.findChildViewById(rootView, id);
      if (groupCard2Text == null) {
        break missingId;
      }

      id = R.id.group_detail_btn;
      TextView groupDetailBtn = ViewBindings.findChildViewById(rootView, id);
      if (groupDetailBtn == null) {
        break missingId;
      }

      id = R.id.group_detail_stub;
      ViewStub groupDetailStub = ViewBindings.findChildViewById(rootView, id);
      if (groupDetailStub == null) {
        break missingId;
      }

      id = R.id.group_tips;
      TextView groupTips = ViewBindings.findChildViewById(rootView, id);
      if (groupTips == null) {
        break missingId;
      }

      id = R.id.h_guideline1;
      Guideline hGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline1 == null) {
        break missingId;
      }

      id = R.id.h_guideline2;
      Guideline hGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline2 == null) {
        break missingId;
      }

      id = R.id.h_guideline3;
      Guideline hGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline3 == null) {
        break missingId;
      }

      id = R.id.h_guideline4;
      Guideline hGuideline4 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline4 == null) {
        break missingId;
      }

      id = R.id.h_guideline5;
      Guideline hGuideline5 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline5 == null) {
        break missingId;
      }

      id = R.id.timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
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

      // The root cast happens only after every lookup succeeds, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException, not as a missing-id error.
      return new FragmentWxFenZuBinding((ConstraintLayout) rootView, bg, bottomSpace, cardBg,
          cardFlash, cardFlashBottomSpace, cardFlashTopSpace, cardLight, cardPlatform, cardStar,
          centerSpace, front1, front2, groupCard1, groupCard1Img, groupCard1Text, groupCard2,
          groupCard2Img, groupCard2Text, groupDetailBtn, groupDetailStub, groupTips, hGuideline1,
          hGuideline2, hGuideline3, hGuideline4, hGuideline5, timerText, vGuideline1, vGuideline2);
    }
    // getResourceName yields a name of the form package:id/entry for the failed id, and itself
    // throws Resources.NotFoundException if the id is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
