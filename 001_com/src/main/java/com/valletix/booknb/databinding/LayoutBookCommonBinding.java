/*
 * Binds the layout_book_common layout. inflate builds the tree from that layout and hands its root
 * to bind, which resolves eleven child views by id: two ConstraintLayout groups, two ImageViews,
 * an ImageCarouselView, a LinearLayout, a Space and four ExcludeFontPaddingTextView labels. The
 * resulting holder keeps the root private behind getRoot and exposes the children as public final
 * fields. bind either returns a holder with every view present or throws a NullPointerException
 * naming the first missing id in its lookup order.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.widgets.ImageCarouselView;
import com.valletix.booknb.R;
import com.valletix.widget.textview.ExcludeFontPaddingTextView;

public final class LayoutBookCommonBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; the children are reached only through the public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctlBuy;

  @NonNull
  public final ConstraintLayout ctlVip;

  @NonNull
  public final ImageView icBuyBg;

  @NonNull
  public final ImageView icVipBg;

  @NonNull
  public final ImageCarouselView imgAi;

  @NonNull
  public final LinearLayout llBuyText;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final ExcludeFontPaddingTextView tvBuySubtitle;

  @NonNull
  public final ExcludeFontPaddingTextView tvBuyTitle;

  @NonNull
  public final ExcludeFontPaddingTextView tvVipSubtitle;

  @NonNull
  public final ExcludeFontPaddingTextView tvVipTitle;

  /**
   * Private: instances come only from bind, after each child argument has passed its null check.
   */
  private LayoutBookCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctlBuy, @NonNull ConstraintLayout ctlVip, @NonNull ImageView icBuyBg,
      @NonNull ImageView icVipBg, @NonNull ImageCarouselView imgAi, @NonNull LinearLayout llBuyText,
      @NonNull Space spaceBottom, @NonNull ExcludeFontPaddingTextView tvBuySubtitle,
      @NonNull ExcludeFontPaddingTextView tvBuyTitle,
      @NonNull ExcludeFontPaddingTextView tvVipSubtitle,
      @NonNull ExcludeFontPaddingTextView tvVipTitle) {
    this.rootView = rootView;
    this.ctlBuy = ctlBuy;
    this.ctlVip = ctlVip;
    this.icBuyBg = icBuyBg;
    this.icVipBg = icVipBg;
    this.imgAi = imgAi;
    this.llBuyText = llBuyText;
    this.spaceBottom = spaceBottom;
    this.tvBuySubtitle = tvBuySubtitle;
    this.tvBuyTitle = tvBuyTitle;
    this.tvVipSubtitle = tvVipSubtitle;
    this.tvVipTitle = tvVipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater drops the root's layout_ attributes, so callers that will
    // add this view to a container should use the other overload instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps attachment under this method's control; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_book_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookCommonBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each lookup sets id first and then breaks on null, so the exception names the failing view;
    // with imgAi and tvVipTitle both absent, the message names imgAi.
    missingId: {
      id = R.id.ctlBuy;
      ConstraintLayout ctlBuy = ViewBindings.findChildViewById(rootView, id);
      if (ctlBuy == null) {
        break missingId;
      }

      id = R.id.ctlVip;
      ConstraintLayout ctlVip = ViewBindings.findChildViewById(rootView, id);
      if (ctlVip == null) {
        break missingId;
      }

      id = R.id.icBuyBg;
      ImageView icBuyBg = ViewBindings.findChildViewById(rootView, id);
      if (icBuyBg == null) {
        break missingId;
      }

      id = R.id.icVipBg;
      ImageView icVipBg = ViewBindings.findChildViewById(rootView, id);
      if (icVipBg == null) {
        break missingId;
      }

      id = R.id.imgAi;
      // Returns null both when no descendant has the id and when the root is not a ViewGroup. A
      // view of a different class under this id throws ClassCastException at this assignment.
      ImageCarouselView imgAi = ViewBindings.findChildViewById(rootView, id);
      if (imgAi == null) {
        break missingId;
      }

      id = R.id.llBuyText;
      LinearLayout llBuyText = ViewBindings.findChildViewById(rootView, id);
      if (llBuyText == null) {
        break missingId;
      }

      id = R.id.spaceBottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.tvBuySubtitle;
      ExcludeFontPaddingTextView tvBuySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBuySubtitle == null) {
        break missingId;
      }

      id = R.id.tvBuyTitle;
      ExcludeFontPaddingTextView tvBuyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyTitle == null) {
        break missingId;
      }

      id = R.id.tvVipSubtitle;
      ExcludeFontPaddingTextView tvVipSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVipSubtitle == null) {
        break missingId;
      }

      id = R.id.tvVipTitle;
      ExcludeFontPaddingTextView tvVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTitle == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all eleven lookups pass.
      return new LayoutBookCommonBinding((ConstraintLayout) rootView, ctlBuy, ctlVip, icBuyBg,
          icVipBg, imgAi, llBuyText, spaceBottom, tvBuySubtitle, tvBuyTitle, tvVipSubtitle,
          tvVipTitle);
    }
    // Resolves the numeric id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
