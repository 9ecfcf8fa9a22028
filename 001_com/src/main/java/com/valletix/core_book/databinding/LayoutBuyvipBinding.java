/*
 * Gives typed access to the four child views of the layout_buyvip layout and its ConstraintLayout
 * root. Both inflate overloads produce a view and pass it to bind. bind looks up desc,
 * dialog_close, title and tv_buy_vip in that order and builds an instance only if all four exist;
 * otherwise it throws an exception naming the first absent id.
 */
package com.valletix.core_book.databinding;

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

import com.hjq.shape.view.ShapeTextView;
import com.valletix.core_book.R;

public final class LayoutBuyvipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final TextView title;

  /**
   * The lookup in bind assigns its result to this shape text view type, so a plain TextView at
   * tv_buy_vip fails with ClassCastException instead of being reported as missing.
   */
  @NonNull
  public final ShapeTextView tvBuyVip;

  private LayoutBuyvipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView desc,
      @NonNull ImageView dialogClose, @NonNull TextView title, @NonNull ShapeTextView tvBuyVip) {
    this.rootView = rootView;
    this.desc = desc;
    this.dialogClose = dialogClose;
    this.title = title;
    this.tvBuyVip = tvBuyVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBuyvipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the layout_ attributes on the inflated root are not turned
    // into layout parameters until the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBuyvipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_buyvip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBuyvipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break skips the return and lands on the throw below, with id still holding the lookup that
    // failed.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_buy_vip;
      ShapeTextView tvBuyVip = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyVip == null) {
        break missingId;
      }

      return new LayoutBuyvipBinding((ConstraintLayout) rootView, desc, dialogClose, title,
          tvBuyVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
