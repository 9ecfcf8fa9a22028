/*
 * Holds typed references to the views of the layout_component_book_minna_buy layout so callers can
 * skip id lookups. The inflate overloads inflate that layout and pass its root to bind. bind casts
 * the root, resolves sixteen children by id in a fixed order, and then either constructs the
 * binding or throws naming the first id it could not find. Because the constructor is private and
 * only bind calls it, an instance never has a null field.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jaldezo.shapes.ParallelogramView;
import com.hjq.shape.view.ShapeView;
import com.valletix.core_book.R;
import com.valletix.widget.folding.BookCoverView;
import com.valletix.widget.folding.FoldingLayout;

public final class LayoutComponentBookMinnaBuyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView: bind casts the root into this field instead of searching
   * for it, so it is the only public field that is not a descendant of the root.
   */
  @NonNull
  public final ConstraintLayout clMinnaBuyRoot;

  @NonNull
  public final ConstraintLayout clRightContent;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivLightning;

  @NonNull
  public final ImageView ivMinnaIp;

  /**
   * These custom container types are checked only by the implicit cast when bind assigns the
   * lookup result, so a layout with a different class at left_book_frame or left_book_image throws
   * ClassCastException rather than reporting a missing id.
   */
  @NonNull
  public final FoldingLayout leftBookFrame;

  @NonNull
  public final BookCoverView leftBookImage;

  @NonNull
  public final ShapeView leftShade;

  @NonNull
  public final ParallelogramView rightBuy;

  @NonNull
  public final ShapeView rightShade;

  @NonNull
  public final ParallelogramView rightShadow;

  /**
   * bind only locates this RecyclerView and sets no adapter, so no gift items appear until a
   * caller supplies one.
   */
  @NonNull
  public final RecyclerView rvGift;

  @NonNull
  public final Space spaceShadowPosition;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so any view class at view_bg satisfies the lookup; only its presence is
   * required.
   */
  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewRightBg;

  private LayoutComponentBookMinnaBuyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMinnaBuyRoot, @NonNull ConstraintLayout clRightContent,
      @NonNull ImageView ivArrow, @NonNull ImageView ivLightning, @NonNull ImageView ivMinnaIp,
      @NonNull FoldingLayout leftBookFrame, @NonNull BookCoverView leftBookImage,
      @NonNull ShapeView leftShade, @NonNull ParallelogramView rightBuy,
      @NonNull ShapeView rightShade, @NonNull ParallelogramView rightShadow,
      @NonNull RecyclerView rvGift, @NonNull Space spaceShadowPosition,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull View viewBg,
      @NonNull View viewRightBg) {
    this.rootView = rootView;
    this.clMinnaBuyRoot = clMinnaBuyRoot;
    this.clRightContent = clRightContent;
    this.ivArrow = ivArrow;
    this.ivLightning = ivLightning;
    this.ivMinnaIp = ivMinnaIp;
    this.leftBookFrame = leftBookFrame;
    this.leftBookImage = leftBookImage;
    this.leftShade = leftShade;
    this.rightBuy = rightBuy;
    this.rightShade = rightShade;
    this.rightShadow = rightShadow;
    this.rvGift = rvGift;
    this.spaceShadowPosition = spaceShadowPosition;
    this.subtitle = subtitle;
    this.title = title;
    this.viewBg = viewBg;
    this.viewRightBg = viewRightBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutComponentBookMinnaBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent, so the caller has to add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutComponentBookMinnaBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that a non-null parent only supplies layout parameters while
    // attaching stays under the flag below; attachToParent true therefore requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_component_book_minna_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutComponentBookMinnaBuyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is taken by cast rather than by lookup because the child search does not include
      // the root itself; a root that is not a ConstraintLayout throws ClassCastException before
      // any id is checked.
      ConstraintLayout clMinnaBuyRoot = (ConstraintLayout) rootView;

      // From here each id is assigned before its lookup, so after a break id names the view that
      // was not found. The first failure in the listed order wins: if both rv_gift and title are
      // missing, rv_gift is reported.
      id = R.id.cl_right_content;
      ConstraintLayout clRightContent = ViewBindings.findChildViewById(rootView, id);
      if (clRightContent == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_lightning;
      ImageView ivLightning = ViewBindings.findChildViewById(rootView, id);
      if (ivLightning == null) {
        break missingId;
      }

      id = R.id.iv_minna_ip;
      ImageView ivMinnaIp = ViewBindings.findChildViewById(rootView, id);
      if (ivMinnaIp == null) {
        break missingId;
      }

      id = R.id.left_book_frame;
      FoldingLayout leftBookFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftBookFrame == null) {
        break missingId;
      }

      id = R.id.left_book_image;
      BookCoverView leftBookImage = ViewBindings.findChildViewById(rootView, id);
      if (leftBookImage == null) {
        break missingId;
      }

      id = R.id.left_shade;
      ShapeView leftShade = ViewBindings.findChildViewById(rootView, id);
      if (leftShade == null) {
        break missingId;
      }

      id = R.id.right_buy;
      ParallelogramView rightBuy = ViewBindings.findChildViewById(rootView, id);
      if (rightBuy == null) {
        break missingId;
      }

      id = R.id.right_shade;
      ShapeView rightShade = ViewBindings.findChildViewById(rootView, id);
      if (rightShade == null) {
        break missingId;
      }

      id = R.id.right_shadow;
      ParallelogramView rightShadow = ViewBindings.findChildViewById(rootView, id);
      if (rightShadow == null) {
        break missingId;
      }

      id = R.id.rv_gift;
      RecyclerView rvGift = ViewBindings.findChildViewById(rootView, id);
      if (rvGift == null) {
        break missingId;
      }

      id = R.id.space_shadow_position;
      Space spaceShadowPosition = ViewBindings.findChildViewById(rootView, id);
      if (spaceShadowPosition == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_right_bg;
      View viewRightBg = ViewBindings.findChildViewById(rootView, id);
      if (viewRightBg == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The arguments must follow the constructor's
      // parameter order, because several share a type and a swap would still compile.
      return new LayoutComponentBookMinnaBuyBinding((ConstraintLayout) rootView, clMinnaBuyRoot,
          clRightContent, ivArrow, ivLightning, ivMinnaIp, leftBookFrame, leftBookImage, leftShade,
          rightBuy, rightShade, rightShadow, rvGift, spaceShadowPosition, subtitle, title, viewBg,
          viewRightBg);
    }
    // getResourceName resolves the id against rootView's resources to produce a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
