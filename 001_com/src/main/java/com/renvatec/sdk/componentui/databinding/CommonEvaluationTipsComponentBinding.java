/*
 * Binds the inflated common_evaluation_tips_component layout to typed fields so callers can reach
 * its children without repeated lookups. A caller either uses one of the two inflate methods,
 * which both end in bind, or passes an already inflated root straight to bind. bind looks up all
 * twenty-seven required children by resource id in a fixed order. Only when every one is found
 * does it build an instance through the private constructor. Every field is final and set once,
 * and getRoot hands back the root the children were found under.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.FlatTextView;
import com.renvatec.sdk.widgets.jaldezo.shapes.RoundRectView;

public final class CommonEvaluationTipsComponentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind fills it by casting the view it was given
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final View extraView;

  @NonNull
  public final View extraView1;

  @NonNull
  public final View extraView2;

  @NonNull
  public final View extraView3;

  @NonNull
  public final ConstraintLayout groupContent;

  @NonNull
  public final ImageView ivKefu;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final View line;

  /**
   * score1 through score33 are twelve separate TextViews, each looked up under its own id; bind
   * treats them like every other child, so none of them is optional.
   */
  @NonNull
  public final TextView score1;

  @NonNull
  public final TextView score11;

  @NonNull
  public final TextView score12;

  @NonNull
  public final TextView score13;

  @NonNull
  public final TextView score2;

  @NonNull
  public final TextView score21;

  @NonNull
  public final TextView score22;

  @NonNull
  public final TextView score23;

  @NonNull
  public final TextView score3;

  @NonNull
  public final TextView score31;

  @NonNull
  public final TextView score32;

  @NonNull
  public final TextView score33;

  /**
   * tipsContainer and tvKnow use the SDK's RoundRectView and FlatTextView types, so the layout
   * must declare those exact classes under these ids or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RoundRectView tipsContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvKefu;

  @NonNull
  public final FlatTextView tvKnow;

  @NonNull
  public final TextView tvVip;

  /**
   * Reachable only through bind, which has already checked every argument for null; the
   * constructor just stores the references and validates nothing itself.
   */
  private CommonEvaluationTipsComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bg, @NonNull ImageView dialogClose, @NonNull View extraView,
      @NonNull View extraView1, @NonNull View extraView2, @NonNull View extraView3,
      @NonNull ConstraintLayout groupContent, @NonNull ImageView ivKefu, @NonNull ImageView ivVip,
      @NonNull View line, @NonNull TextView score1, @NonNull TextView score11,
      @NonNull TextView score12, @NonNull TextView score13, @NonNull TextView score2,
      @NonNull TextView score21, @NonNull TextView score22, @NonNull TextView score23,
      @NonNull TextView score3, @NonNull TextView score31, @NonNull TextView score32,
      @NonNull TextView score33, @NonNull RoundRectView tipsContainer, @NonNull TextView title,
      @NonNull TextView tvKefu, @NonNull FlatTextView tvKnow, @NonNull TextView tvVip) {
    this.rootView = rootView;
    this.bg = bg;
    this.dialogClose = dialogClose;
    this.extraView = extraView;
    this.extraView1 = extraView1;
    this.extraView2 = extraView2;
    this.extraView3 = extraView3;
    this.groupContent = groupContent;
    this.ivKefu = ivKefu;
    this.ivVip = ivVip;
    this.line = line;
    this.score1 = score1;
    this.score11 = score11;
    this.score12 = score12;
    this.score13 = score13;
    this.score2 = score2;
    this.score21 = score21;
    this.score22 = score22;
    this.score23 = score23;
    this.score3 = score3;
    this.score31 = score31;
    this.score32 = score32;
    this.score33 = score33;
    this.tipsContainer = tipsContainer;
    this.title = title;
    this.tvKefu = tvKefu;
    this.tvKnow = tvKnow;
    this.tvVip = tvVip;
  }

  /**
   * Returns the ConstraintLayout that bind received; when inflate was called without attaching,
   * this is the view the caller must add to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is inflated detached and the caller must attach getRoot
   * itself.
   */
  @NonNull
  public static CommonEvaluationTipsComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it with
   * addView.
   */
  @NonNull
  public static CommonEvaluationTipsComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching so that LayoutInflater returns the layout's own root
    // rather than parent; bind needs that root, and a non-null parent still supplies its layout
    // params.
    View root = inflater.inflate(R.layout.common_evaluation_tips_component, parent, false);
    if (attachToParent) {
      // Adding the root after inflation has the same effect as attaching during inflation, while
      // root keeps pointing at the inflated view.
      parent.addView(root);
    }
    // bind throws on any missing child, so a layout that lacks an expected id fails here at
    // inflation time rather than at first field use.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, and ClassCastException if a child
   * found by id, or the root itself, is not of the declared type.
   */
  @NonNull
  public static CommonEvaluationTipsComponentBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run top to bottom and the first null stops the rest, so only the earliest missing
      // id is ever reported.
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.extra_view;
      View extraView = ViewBindings.findChildViewById(rootView, id);
      if (extraView == null) {
        break missingId;
      }

      id = R.id.extra_view1;
      View extraView1 = ViewBindings.findChildViewById(rootView, id);
      if (extraView1 == null) {
        break missingId;
      }

      id = R.id.extra_view2;
      View extraView2 = ViewBindings.findChildViewById(rootView, id);
      if (extraView2 == null) {
        break missingId;
      }

      id = R.id.extra_view3;
      View extraView3 = ViewBindings.findChildViewById(rootView, id);
      if (extraView3 == null) {
        break missingId;
      }

      id = R.id.group_content;
      ConstraintLayout groupContent = ViewBindings.findChildViewById(rootView, id);
      if (groupContent == null) {
        break missingId;
      }

      id = R.id.iv_kefu;
      ImageView ivKefu = ViewBindings.findChildViewById(rootView, id);
      if (ivKefu == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.score1;
      TextView score1 = ViewBindings.findChildViewById(rootView, id);
      if (score1 == null) {
        break missingId;
      }

      id = R.id.score11;
      TextView score11 = ViewBindings.findChildViewById(rootView, id);
      if (score11 == null) {
        break missingId;
      }

      id = R.id.score12;
      TextView score12 = ViewBindings.findChildViewById(rootView, id);
      if (score12 == null) {
        break missingId;
      }

      id = R.id.score13;
      TextView score13 = ViewBindings.findChildViewById(rootView, id);
      if (score13 == null) {
        break missingId;
      }

      id = R.id.score2;
      TextView score2 = ViewBindings.findChildViewById(rootView, id);
      if (score2 == null) {
        break missingId;
      }

      id = R.id.score21;
      TextView score21 = ViewBindings.findChildViewById(rootView, id);
      if (score21 == null) {
        break missingId;
      }

      id = R.id.score22;
      TextView score22 = ViewBindings.findChildViewById(rootView, id);
      if (score22 == null) {
        break missingId;
      }

      id = R.id.score23;
      TextView score23 = ViewBindings.findChildViewById(rootView, id);
      if (score23 == null) {
        break missingId;
      }

      id = R.id.score3;
      TextView score3 = ViewBindings.findChildViewById(rootView, id);
      if (score3 == null) {
        break missingId;
      }

      id = R.id.score31;
      TextView score31 = ViewBindings.findChildViewById(rootView, id);
      if (score31 == null) {
        break missingId;
      }

      id = R.id.score32;
      TextView score32 = ViewBindings.findChildViewById(rootView, id);
      if (score32 == null) {
        break missingId;
      }

      id = R.id.score33;
      TextView score33 = ViewBindings.findChildViewById(rootView, id);
      if (score33 == null) {
        break missingId;
      }

      id = R.id.tips_container;
      RoundRectView tipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipsContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_kefu;
      TextView tvKefu = ViewBindings.findChildViewById(rootView, id);
      if (tvKefu == null) {
        break missingId;
      }

      id = R.id.tv_know;
      FlatTextView tvKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvKnow == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      TextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has succeeded, so a wrongly typed root
      // shows up as ClassCastException rather than as a missing-id error.
      return new CommonEvaluationTipsComponentBinding((ConstraintLayout) rootView, bg, dialogClose,
          extraView, extraView1, extraView2, extraView3, groupContent, ivKefu, ivVip, line, score1,
          score11, score12, score13, score2, score21, score22, score23, score3, score31, score32,
          score33, tipsContainer, title, tvKefu, tvKnow, tvVip);
    }
    // Reached only through a break, so id still holds the lookup that failed; getResourceName
    // gives its full package:id/entry name, for example one ending in id/tv_vip when only the last
    // lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // No instance is returned on this path, so a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
