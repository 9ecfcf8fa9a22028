/*
 * Wraps an inflated dialog_grade_term_choose layout, holding its ConstraintLayout root and twenty
 * public view fields. These are eight TextViews, two ImageViews, three LinearLayouts, a Space, a
 * RecyclerView, a NestedScrollView, two LottieAnimationViews, a ShapeConstraintLayout and the root
 * again as parentView. Callers get an instance from either inflate overload, which ends in bind,
 * or from bind on an existing tree. bind performs nineteen lookups and one cast in a fixed order,
 * and the instance exists only if every one of them succeeds.
 */
package com.valletix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.valletix.app.R;

public final class DialogGradeTermChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chooseGrade;

  @NonNull
  public final ShapeConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView gradeListGrade;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivClose;

  /**
   * Typed and looked up as a TextView, so callers get TextView methods on it.
   */
  @NonNull
  public final TextView ivConfirm;

  @NonNull
  public final LinearLayout layoutXueqi;

  @NonNull
  public final TextView lineStroke;

  @NonNull
  public final LinearLayout llXqItem;

  /**
   * A Space, which takes up layout room but draws nothing.
   */
  @NonNull
  public final Space llXqSpace;

  @NonNull
  public final LottieAnimationView lottieMinaEyes;

  @NonNull
  public final LottieAnimationView lottieMinaMouth;

  @NonNull
  public final LinearLayout npChooseArea;

  /**
   * Same object as rootView: bind fills it with the cast root, not with a child lookup.
   */
  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvXueqiA;

  @NonNull
  public final TextView tvXueqiB;

  /**
   * Takes twenty-one views by position, and bind passes them in field order. Eight are TextViews,
   * so swapping two of those arguments would still compile but wire the wrong views to the fields.
   */
  private DialogGradeTermChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chooseGrade, @NonNull ShapeConstraintLayout contentLayout,
      @NonNull RecyclerView gradeListGrade, @NonNull ImageView ivBg, @NonNull ImageView ivClose,
      @NonNull TextView ivConfirm, @NonNull LinearLayout layoutXueqi, @NonNull TextView lineStroke,
      @NonNull LinearLayout llXqItem, @NonNull Space llXqSpace,
      @NonNull LottieAnimationView lottieMinaEyes, @NonNull LottieAnimationView lottieMinaMouth,
      @NonNull LinearLayout npChooseArea, @NonNull ConstraintLayout parentView,
      @NonNull NestedScrollView scroll, @NonNull TextView tips, @NonNull TextView tvAreaName,
      @NonNull TextView tvName, @NonNull TextView tvXueqiA, @NonNull TextView tvXueqiB) {
    this.rootView = rootView;
    this.chooseGrade = chooseGrade;
    this.contentLayout = contentLayout;
    this.gradeListGrade = gradeListGrade;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.ivConfirm = ivConfirm;
    this.layoutXueqi = layoutXueqi;
    this.lineStroke = lineStroke;
    this.llXqItem = llXqItem;
    this.llXqSpace = llXqSpace;
    this.lottieMinaEyes = lottieMinaEyes;
    this.lottieMinaMouth = lottieMinaMouth;
    this.npChooseArea = npChooseArea;
    this.parentView = parentView;
    this.scroll = scroll;
    this.tips = tips;
    this.tvAreaName = tvAreaName;
    this.tvName = tvName;
    this.tvXueqiA = tvXueqiA;
    this.tvXueqiB = tvXueqiB;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGradeTermChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGradeTermChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a given parent only supplies the root's LayoutParams. addView
    // below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_grade_term_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGradeTermChooseBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each null result jump straight to the error path with id still set
    // to the view that failed. Later lookups are skipped, so only the first absent id is reported.
    missingId: {
      // Each R.id name must match the layout exactly. This layout mixes underscore ids such as
      // choose_grade with camelCase ones such as ivConfirm and tvAreaName.
      id = R.id.choose_grade;
      TextView chooseGrade = ViewBindings.findChildViewById(rootView, id);
      if (chooseGrade == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ShapeConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.grade_list_grade;
      RecyclerView gradeListGrade = ViewBindings.findChildViewById(rootView, id);
      if (gradeListGrade == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivConfirm;
      TextView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.layout_xueqi;
      LinearLayout layoutXueqi = ViewBindings.findChildViewById(rootView, id);
      if (layoutXueqi == null) {
        break missingId;
      }

      id = R.id.line_stroke;
      TextView lineStroke = ViewBindings.findChildViewById(rootView, id);
      if (lineStroke == null) {
        break missingId;
      }

      id = R.id.ll_xq_item;
      LinearLayout llXqItem = ViewBindings.findChildViewById(rootView, id);
      if (llXqItem == null) {
        break missingId;
      }

      id = R.id.ll_xq_space;
      Space llXqSpace = ViewBindings.findChildViewById(rootView, id);
      if (llXqSpace == null) {
        break missingId;
      }

      id = R.id.lottie_mina_eyes;
      // Both Lottie fields are found like any other view. bind does not start or configure their
      // animations.
      LottieAnimationView lottieMinaEyes = ViewBindings.findChildViewById(rootView, id);
      if (lottieMinaEyes == null) {
        break missingId;
      }

      id = R.id.lottie_mina_mouth;
      LottieAnimationView lottieMinaMouth = ViewBindings.findChildViewById(rootView, id);
      if (lottieMinaMouth == null) {
        break missingId;
      }

      id = R.id.np_choose_area;
      LinearLayout npChooseArea = ViewBindings.findChildViewById(rootView, id);
      if (npChooseArea == null) {
        break missingId;
      }

      // The root is taken by cast, since findChildViewById only searches below it. id still holds
      // R.id.np_choose_area until the scroll lookup replaces it.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tvAreaName;
      TextView tvAreaName = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaName == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvXueqiA;
      TextView tvXueqiA = ViewBindings.findChildViewById(rootView, id);
      if (tvXueqiA == null) {
        break missingId;
      }

      id = R.id.tvXueqiB;
      TextView tvXueqiB = ViewBindings.findChildViewById(rootView, id);
      if (tvXueqiB == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups returned non-null views; the arguments follow the
      // constructor's parameter order.
      return new DialogGradeTermChooseBinding((ConstraintLayout) rootView, chooseGrade,
          contentLayout, gradeListGrade, ivBg, ivClose, ivConfirm, layoutXueqi, lineStroke,
          llXqItem, llXqSpace, lottieMinaEyes, lottieMinaMouth, npChooseArea, parentView, scroll,
          tips, tvAreaName, tvName, tvXueqiA, tvXueqiB);
    }
    // For example, with both tips and tvXueqiB absent, the search stops at tips, id equals
    // R.id.tips, and the message names only tips. The tvXueqiB gap is reported only once tips is
    // present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
