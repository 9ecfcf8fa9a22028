/*
 * Binds the child views of the layout_wx_ke_hou_tab_mvp2 layout, whose root is a ConstraintLayout,
 * to typed public fields, so callers can reach each view without their own findViewById calls. A
 * caller either inflates the layout through one of the two inflate overloads, or hands an already
 * inflated root to bind. Both inflate overloads end in bind. bind looks up every required id below
 * the root and passes the views to the private constructor, which stores them in final fields. The
 * object is therefore complete on creation, and nothing in it changes afterwards. If any id cannot
 * be found, bind throws a NullPointerException instead, so a caller never receives a partly filled
 * binding.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.LabelView;
import com.valletix.feature.aiclass.view.PercentPaddingImageView;

/**
 * Implements ViewBinding, so getRoot is the single entry point that generic binding code relies
 * on. Every other member here is either a view reference or a static factory.
 */
public final class LayoutWxKeHouTabMvp2Binding implements ViewBinding {
  /**
   * The root of the inflated or bound hierarchy. It is private and exposed only through getRoot,
   * which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * hGuideline1 to hGuideline6 are six Guideline views bound from h_guideline1 to h_guideline6.
   * Like every field here, each is non-null once construction finishes, because bind refuses to
   * build the object when any lookup returns null.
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
  public final Guideline hGuideline6;

  /**
   * head2 to head5 share the suffixes 2 to 5 with the title, score and mvpBg groups below. A
   * caller that loops over these groups by suffix has to reach the fields by name, because the
   * class offers no array or list of them.
   */
  @NonNull
  public final ImageView head2;

  @NonNull
  public final ImageView head3;

  @NonNull
  public final ImageView head4;

  @NonNull
  public final ImageView head5;

  /**
   * Bound from me_tag. It is a plain ImageView, so only the standard ImageView API is available on
   * it.
   */
  @NonNull
  public final ImageView meTag;

  /**
   * mvpBg carries no number, while mvpBg2 to mvpBg5 follow the same 2 to 5 suffix pattern as head,
   * title and score. Together they make five ImageView fields.
   */
  @NonNull
  public final ImageView mvpBg;

  @NonNull
  public final ImageView mvpBg2;

  @NonNull
  public final ImageView mvpBg3;

  @NonNull
  public final ImageView mvpBg4;

  @NonNull
  public final ImageView mvpBg5;

  @NonNull
  public final ImageView mvpFlag;

  /**
   * The only field typed as PercentPaddingImageView. bind assigns the lookup result straight to
   * this type, so the view at mvp_head must be of this class or a subclass, or binding fails with
   * a ClassCastException.
   */
  @NonNull
  public final PercentPaddingImageView mvpHead;

  /**
   * mvpScore, mvpTitle, score2 to score5 and title2 to title5 are all typed as LabelView. Callers
   * can therefore use LabelView methods on them without casting.
   */
  @NonNull
  public final LabelView mvpScore;

  /**
   * Typed only as View, so any view class at mvp_text satisfies bind. A caller that needs a more
   * specific API must cast the field itself and takes on the risk of that cast.
   */
  @NonNull
  public final View mvpText;

  @NonNull
  public final LabelView mvpTitle;

  @NonNull
  public final LabelView score2;

  @NonNull
  public final LabelView score3;

  @NonNull
  public final LabelView score4;

  @NonNull
  public final LabelView score5;

  /**
   * space1 to space9 are nine Space views bound from space1 to space9. They are held here like
   * every other required child, so removing any of them from the layout makes bind throw.
   */
  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final Space space3;

  @NonNull
  public final Space space4;

  @NonNull
  public final Space space5;

  @NonNull
  public final Space space6;

  @NonNull
  public final Space space7;

  @NonNull
  public final Space space8;

  @NonNull
  public final Space space9;

  @NonNull
  public final LabelView title2;

  @NonNull
  public final LabelView title3;

  @NonNull
  public final LabelView title4;

  @NonNull
  public final LabelView title5;

  /**
   * The 32 vGuideline fields are declared in string order of their names, so vGuideline10 to
   * vGuideline19 come between vGuideline1 and vGuideline2. The constructor and the lookups in bind
   * use the same order.
   */
  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline10;

  @NonNull
  public final Guideline vGuideline11;

  @NonNull
  public final Guideline vGuideline12;

  @NonNull
  public final Guideline vGuideline13;

  @NonNull
  public final Guideline vGuideline14;

  @NonNull
  public final Guideline vGuideline15;

  @NonNull
  public final Guideline vGuideline16;

  @NonNull
  public final Guideline vGuideline17;

  @NonNull
  public final Guideline vGuideline18;

  @NonNull
  public final Guideline vGuideline19;

  @NonNull
  public final Guideline vGuideline2;

  @NonNull
  public final Guideline vGuideline20;

  @NonNull
  public final Guideline vGuideline21;

  @NonNull
  public final Guideline vGuideline22;

  @NonNull
  public final Guideline vGuideline23;

  @NonNull
  public final Guideline vGuideline24;

  @NonNull
  public final Guideline vGuideline25;

  @NonNull
  public final Guideline vGuideline26;

  @NonNull
  public final Guideline vGuideline27;

  @NonNull
  public final Guideline vGuideline28;

  @NonNull
  public final Guideline vGuideline29;

  @NonNull
  public final Guideline vGuideline3;

  @NonNull
  public final Guideline vGuideline30;

  @NonNull
  public final Guideline vGuideline31;

  @NonNull
  public final Guideline vGuideline32;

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
   * This constructor is private, so bind is the only way to create an instance. It takes the root
   * followed by 73 views. Many of these share a type, for example 38 Guideline parameters, so
   * swapping two same-typed arguments would still compile but would silently attach fields to the
   * wrong views. Argument positions must match the call in bind exactly.
   */
  private LayoutWxKeHouTabMvp2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline hGuideline1, @NonNull Guideline hGuideline2,
      @NonNull Guideline hGuideline3, @NonNull Guideline hGuideline4,
      @NonNull Guideline hGuideline5, @NonNull Guideline hGuideline6, @NonNull ImageView head2,
      @NonNull ImageView head3, @NonNull ImageView head4, @NonNull ImageView head5,
      @NonNull ImageView meTag, @NonNull ImageView mvpBg, @NonNull ImageView mvpBg2,
      @NonNull ImageView mvpBg3, @NonNull ImageView mvpBg4, @NonNull ImageView mvpBg5,
      @NonNull ImageView mvpFlag, @NonNull PercentPaddingImageView mvpHead,
      @NonNull LabelView mvpScore, @NonNull View mvpText, @NonNull LabelView mvpTitle,
      @NonNull LabelView score2, @NonNull LabelView score3, @NonNull LabelView score4,
      @NonNull LabelView score5, @NonNull Space space1, @NonNull Space space2,
      @NonNull Space space3, @NonNull Space space4, @NonNull Space space5, @NonNull Space space6,
      @NonNull Space space7, @NonNull Space space8, @NonNull Space space9, @NonNull LabelView title2,
      @NonNull LabelView title3, @NonNull LabelView title4, @NonNull LabelView title5,
      @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline10,
      @NonNull Guideline vGuideline11, @NonNull Guideline vGuideline12,
      @NonNull Guideline vGuideline13, @NonNull Guideline vGuideline14,
      @NonNull Guideline vGuideline15, @NonNull Guideline vGuideline16,
      @NonNull Guideline vGuideline17, @NonNull Guideline vGuideline18,
      @NonNull Guideline vGuideline19, @NonNull Guideline vGuideline2,
      @NonNull Guideline vGuideline20, @NonNull Guideline vGuideline21,
      @NonNull Guideline vGuideline22, @NonNull Guideline vGuideline23,
      @NonNull Guideline vGuideline24, @NonNull Guideline vGuideline25,
      @NonNull Guideline vGuideline26, @NonNull Guideline vGuideline27,
      @NonNull Guideline vGuideline28, @NonNull Guideline vGuideline29,
      @NonNull Guideline vGuideline3, @NonNull Guideline vGuideline30,
      @NonNull Guideline vGuideline31, @NonNull Guideline vGuideline32,
      @NonNull Guideline vGuideline4, @NonNull Guideline vGuideline5, @NonNull Guideline vGuideline6,
      @NonNull Guideline vGuideline7, @NonNull Guideline vGuideline8,
      @NonNull Guideline vGuideline9) {
    // Each assignment stores the reference it was given. The fields and the view hierarchy
    // therefore point at the same live objects, and changes made through a field show up on
    // screen.
    this.rootView = rootView;
    this.hGuideline1 = hGuideline1;
    this.hGuideline2 = hGuideline2;
    this.hGuideline3 = hGuideline3;
    this.hGuideline4 = hGuideline4;
    this.hGuideline5 = hGuideline5;
    this.hGuideline6 = hGuideline6;
    this.head2 = head2;
    this.head3 = head3;
    this.head4 = head4;
    this.head5 = head5;
    this.meTag = meTag;
    this.mvpBg = mvpBg;
    this.mvpBg2 = mvpBg2;
    this.mvpBg3 = mvpBg3;
    this.mvpBg4 = mvpBg4;
    this.mvpBg5 = mvpBg5;
    this.mvpFlag = mvpFlag;
    this.mvpHead = mvpHead;
    this.mvpScore = mvpScore;
    this.mvpText = mvpText;
    this.mvpTitle = mvpTitle;
    this.score2 = score2;
    this.score3 = score3;
    this.score4 = score4;
    this.score5 = score5;
    this.space1 = space1;
    this.space2 = space2;
    this.space3 = space3;
    this.space4 = space4;
    this.space5 = space5;
    this.space6 = space6;
    this.space7 = space7;
    this.space8 = space8;
    this.space9 = space9;
    this.title2 = title2;
    this.title3 = title3;
    this.title4 = title4;
    this.title5 = title5;
    this.vGuideline1 = vGuideline1;
    this.vGuideline10 = vGuideline10;
    this.vGuideline11 = vGuideline11;
    this.vGuideline12 = vGuideline12;
    this.vGuideline13 = vGuideline13;
    this.vGuideline14 = vGuideline14;
    this.vGuideline15 = vGuideline15;
    this.vGuideline16 = vGuideline16;
    this.vGuideline17 = vGuideline17;
    this.vGuideline18 = vGuideline18;
    this.vGuideline19 = vGuideline19;
    this.vGuideline2 = vGuideline2;
    this.vGuideline20 = vGuideline20;
    this.vGuideline21 = vGuideline21;
    this.vGuideline22 = vGuideline22;
    this.vGuideline23 = vGuideline23;
    this.vGuideline24 = vGuideline24;
    this.vGuideline25 = vGuideline25;
    this.vGuideline26 = vGuideline26;
    this.vGuideline27 = vGuideline27;
    this.vGuideline28 = vGuideline28;
    this.vGuideline29 = vGuideline29;
    this.vGuideline3 = vGuideline3;
    this.vGuideline30 = vGuideline30;
    this.vGuideline31 = vGuideline31;
    this.vGuideline32 = vGuideline32;
    this.vGuideline4 = vGuideline4;
    this.vGuideline5 = vGuideline5;
    this.vGuideline6 = vGuideline6;
    this.vGuideline7 = vGuideline7;
    this.vGuideline8 = vGuideline8;
    this.vGuideline9 = vGuideline9;
  }

  /**
   * Returns the root that was stored at construction, typed as ConstraintLayout instead of the
   * View that the interface declares. The same instance is returned on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach. Without a parent, the inflater builds no
   * parent-specific layout params, so the root's own layout_width and layout_height attributes
   * have no container to be applied against until the caller adds it somewhere.
   */
  @NonNull
  public static LayoutWxKeHouTabMvp2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it directly. When attachToParent is false, parent may be null and serves only as context for
   * building layout params.
   */
  @NonNull
  public static LayoutWxKeHouTabMvp2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked for attaching.
    // Attaching is then done by hand on the next lines, which keeps root equal to the inflated
    // layout's own root instead of the parent. For example, inflate(inflater, container, true)
    // first produces the ConstraintLayout with layout params suited to container, and only then
    // adds it.
    View root = inflater.inflate(R.layout.layout_wx_ke_hou_tab_mvp2, parent, false);
    // The add happens before bind runs. A hierarchy with a missing id therefore still ends up
    // inside parent even though this method then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after inflating means the same id checks run here as for an externally supplied
    // root. A layout that lacks a required id fails right at inflate time.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or at least a ConstraintLayout that contains every
   * required id below it. Calling bind twice on one root gives two distinct binding objects that
   * hold the same view references.
   */
  @NonNull
  public static LayoutWxKeHouTabMvp2Binding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing one aborts with its id.
    int id;
    // The labeled block is used as a single exit path. Each failed lookup breaks out to the code
    // after the block, and the code after the block can only be reached by such a break, because
    // the block's last statement returns the new binding.
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the id that failed. The
      // message built after the block then names exactly that view and not the last one checked.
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

      id = R.id.h_guideline6;
      Guideline hGuideline6 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline6 == null) {
        break missingId;
      }

      id = R.id.head2;
      ImageView head2 = ViewBindings.findChildViewById(rootView, id);
      if (head2 == null) {
        break missingId;
      }

      id = R.id.head3;
      ImageView head3 = ViewBindings.findChildViewById(rootView, id);
      if (head3 == null) {
        break missingId;
      }

      id = R.id.head4;
      ImageView head4 = ViewBindings.findChildViewById(rootView, id);
      if (head4 == null) {
        break missingId;
      }

      id = R.id.head5;
      ImageView head5 = ViewBindings.findChildViewById(rootView, id);
      if (head5 == null) {
        break missingId;
      }

      id = R.id.me_tag;
      ImageView meTag = ViewBindings.findChildViewById(rootView, id);
      if (meTag == null) {
        break missingId;
      }

      id = R.id.mvp_bg;
      ImageView mvpBg = ViewBindings.findChildViewById(rootView, id);
      if (mvpBg == null) {
        break missingId;
      }

      id = R.id.mvp_bg2;
      ImageView mvpBg2 = ViewBindings.findChildViewById(rootView, id);
      if (mvpBg2 == null) {
        break missingId;
      }

      id = R.id.mvp_bg3;
      ImageView mvpBg3 = ViewBindings.findChildViewById(rootView, id);
      if (mvpBg3 == null) {
        break missingId;
      }

      id = R.id.mvp_bg4;
      ImageView mvpBg4 = ViewBindings.findChildViewById(rootView, id);
      if (mvpBg4 == null) {
        break missingId;
      }

      id = R.id.mvp_bg5;
      ImageView mvpBg5 = ViewBindings.findChildViewById(rootView, id);
      if (mvpBg5 == null) {
        break missingId;
      }

      id = R.id.mvp_flag;
      ImageView mvpFlag = ViewBindings.findChildViewById(rootView, id);
      if (mvpFlag == null) {
        break missingId;
      }

      id = R.id.mvp_head;
      // findChildViewById is generic and takes its return type from this declaration. A view that
      // exists at mvp_head but is not a PercentPaddingImageView causes a ClassCastException on
      // this assignment, not the NullPointerException used for missing views.
      PercentPaddingImageView mvpHead = ViewBindings.findChildViewById(rootView, id);
      if (mvpHead == null) {
        break missingId;
      }

      id = R.id.mvp_score;
      LabelView mvpScore = ViewBindings.findChildViewById(rootView, id);
      if (mvpScore == null) {
        break missingId;
      }

      id = R.id.mvp_text;
      // Declared as View, so this lookup cannot fail on type. It fails only when no view with
      // mvp_text exists below the root.
      View mvpText = ViewBindings.findChildViewById(rootView, id);
      if (mvpText == null) {
        break missingId;
      }

      id = R.id.mvp_title;
      LabelView mvpTitle = ViewBindings.findChildViewById(rootView, id);
      if (mvpTitle == null) {
        break missingId;
      }

      id = R.id.score_2;
      LabelView score2 = ViewBindings.findChildViewById(rootView, id);
      if (score2 == null) {
        break missingId;
      }

      id = R.id.score_3;
      LabelView score3 = ViewBindings.findChildViewById(rootView, id);
      if (score3 == null) {
        break missingId;
      }

      id = R.id.score_4;
      LabelView score4 = ViewBindings.findChildViewById(rootView, id);
      if (score4 == null) {
        break missingId;
      }

      id = R.id.score_5;
      LabelView score5 = ViewBindings.findChildViewById(rootView, id);
      if (score5 == null) {
        break missingId;
      }

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.space3;
      Space space3 = ViewBindings.findChildViewById(rootView, id);
      if (space3 == null) {
        break missingId;
      }

      id = R.id.space4;
      Space space4 = ViewBindings.findChildViewById(rootView, id);
      if (space4 == null) {
        break missingId;
      }

      id = R.id.space5;
      Space space5 = ViewBindings.findChildViewById(rootView, id);
      if (space5 == null) {
        break missingId;
      }

      id = R.id.space6;
      Space space6 = ViewBindings.findChildViewById(rootView, id);
      if (space6 == null) {
        break missingId;
      }

      id = R.id.space7;
      Space space7 = ViewBindings.findChildViewById(rootView, id);
      if (space7 == null) {
        break missingId;
      }

      id = R.id.space8;
      Space space8 = ViewBindings.findChildViewById(rootView, id);
      if (space8 == null) {
        break missingId;
      }

      id = R.id.space9;
      Space space9 = ViewBindings.findChildViewById(rootView, id);
      if (space9 == null) {
        break missingId;
      }

      id = R.id.title_2;
      LabelView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title_3;
      LabelView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      id = R.id.title_4;
      LabelView title4 = ViewBindings.findChildViewById(rootView, id);
      if (title4 == null) {
        break missingId;
      }

      id = R.id.title_5;
      LabelView title5 = ViewBindings.findChildViewById(rootView, id);
      if (title5 == null) {
        break missingId;
      }

      // The vGuideline lookups follow the same string order as the fields. So if both v_guideline2
      // and v_guideline10 were missing, the error would name v_guideline10, since it is checked
      // first.
      id = R.id.v_guideline1;
      Guideline vGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline1 == null) {
        break missingId;
      }

      id = R.id.v_guideline10;
      Guideline vGuideline10 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline10 == null) {
        break missingId;
      }

      id = R.id.v_guideline11;
      Guideline vGuideline11 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline11 == null) {
        break missingId;
      }

      id = R.id.v_guideline12;
      Guideline vGuideline12 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline12 == null) {
        break missingId;
      }

      id = R.id.v_guideline13;
      Guideline vGuideline13 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline13 == null) {
        break missingId;
      }

      id = R.id.v_guideline14;
      Guideline vGuideline14 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline14 == null) {
        break missingId;
      }

      id = R.id.v_guideline15;
      Guideline vGuideline15 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline15 == null) {
        break missingId;
      }

      id = R.id.v_guideline16;
      Guideline vGuideline16 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline16 == null) {
        break missingId;
      }

      id = R.id.v_guideline17;
      Guideline vGuideline17 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline17 == null) {
        break missingId;
      }

      id = R.id.v_guideline18;
      Guideline vGuideline18 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline18 == null) {
        break missingId;
      }

      id = R.id.v_guideline19;
      Guideline vGuideline19 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline19 == null) {
        break missingId;
      }

      id = R.id.v_guideline2;
      Guideline vGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline2 == null) {
        break missingId;
      }

      id = R.id.v_guideline20;
      Guideline vGuideline20 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline20 == null) {
        break missingId;
      }

      id = R.id.v_guideline21;
      Guideline vGuideline21 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline21 == null) {
        break missingId;
      }

      id = R.id.v_guideline22;
      Guideline vGuideline22 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline22 == null) {
        break missingId;
      }

      id = R.id.v_guideline23;
      Guideline vGuideline23 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline23 == null) {
        break missingId;
      }

      id = R.id.v_guideline24;
      Guideline vGuideline24 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline24 == null) {
        break missingId;
      }

      id = R.id.v_guideline25;
      Guideline vGuideline25 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline25 == null) {
        break missingId;
      }

      id = R.id.v_guideline26;
      Guideline vGuideline26 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline26 == null) {
        break missingId;
      }

      id = R.id.v_guideline27;
      Guideline vGuideline27 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline27 == null) {
        break missingId;
      }

      id = R.id.v_guideline28;
      Guideline vGuideline28 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline28 == null) {
        break missingId;
      }

      id = R.id.v_guideline29;
      Guideline vGuideline29 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline29 == null) {
        break missingId;
      }

      id = R.id.v_guideline3;
      Guideline vGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline3 == null) {
        break missingId;
      }

      id = R.id.v_guideline30;
      Guideline vGuideline30 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline30 == null) {
        break missingId;
      }

      id = R.id.v_guideline31;
      Guideline vGuideline31 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline31 == null) {
        break missingId;
      }

      id = R.id.v_guideline32;
      Guideline vGuideline32 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline32 == null) {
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

      // This point is reached only when all 73 lookups found a view. The cast of rootView to
      // ConstraintLayout is the last check, so a root of another type throws ClassCastException
      // only after every child was found. The argument list must keep the constructor's order.
      return new LayoutWxKeHouTabMvp2Binding((ConstraintLayout) rootView, hGuideline1, hGuideline2,
          hGuideline3, hGuideline4, hGuideline5, hGuideline6, head2, head3, head4, head5, meTag,
          mvpBg, mvpBg2, mvpBg3, mvpBg4, mvpBg5, mvpFlag, mvpHead, mvpScore, mvpText, mvpTitle,
          score2, score3, score4, score5, space1, space2, space3, space4, space5, space6, space7,
          space8, space9, title2, title3, title4, title5, vGuideline1, vGuideline10, vGuideline11,
          vGuideline12, vGuideline13, vGuideline14, vGuideline15, vGuideline16, vGuideline17,
          vGuideline18, vGuideline19, vGuideline2, vGuideline20, vGuideline21, vGuideline22,
          vGuideline23, vGuideline24, vGuideline25, vGuideline26, vGuideline27, vGuideline28,
          vGuideline29, vGuideline3, vGuideline30, vGuideline31, vGuideline32, vGuideline4,
          vGuideline5, vGuideline6, vGuideline7, vGuideline8, vGuideline9);
    }
    // This line runs only after a break, with id holding the first missing id. getResourceName
    // turns the numeric id into its full resource name, which makes the exception readable in
    // logs.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException. A caller that wants to handle a
    // mismatched layout must catch that type here, alongside the ClassCastException possible from
    // a wrong view type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
