/*
 * View binding for book_coin_toast, whose FrameLayout root holds an image, a ShapeLinearLayout
 * with id rootView, and five text views for the title, content, description, coin count and
 * button. bind looks each child up in a fixed order and wraps them, and inflate goes through bind.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.valletix.core_book.R;

public final class BookCoinToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final ImageView ivImg;

  /**
   * Child view with id rootView, found below the root and a different object from rootView_.
   */
  @NonNull
  public final ShapeLinearLayout rootView;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvCoinCount;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private BookCoinToastBinding(@NonNull FrameLayout rootView_, @NonNull ImageView ivImg,
      @NonNull ShapeLinearLayout rootView, @NonNull TextView tvButton,
      @NonNull TextView tvCoinCount, @NonNull TextView tvContent, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView_ = rootView_;
    this.ivImg = ivImg;
    this.rootView = rootView;
    this.tvButton = tvButton;
    this.tvCoinCount = tvCoinCount;
    this.tvContent = tvContent;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static BookCoinToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookCoinToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated view is always the layout root given to bind; it is
    // added to parent only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.book_coin_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookCoinToastBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the declared order, and the first absent one ends the block with id
    // naming it, so only that one appears in the exception even when several are missing.
    missingId: {
      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.rootView;
      // Named rootView2 because the parameter rootView is the root being bound.
      ShapeLinearLayout rootView2 = ViewBindings.findChildViewById(rootView, id);
      if (rootView2 == null) {
        break missingId;
      }

      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tv_coin_count;
      TextView tvCoinCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinCount == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout throws ClassCastException if the view passed to bind has
      // another type.
      return new BookCoinToastBinding((FrameLayout) rootView, ivImg, rootView2, tvButton,
          tvCoinCount, tvContent, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
