/*
 * Binds the item_coin_operation_detail layout. inflate creates the tree, and bind casts the root
 * and looks up an icon and three text views by id. The holder exposes these views as public
 * fields. A missing child stops bind with a NullPointerException naming its id, and clRoot and
 * getRoot return the same root view.
 */
package com.valletix.booknb.databinding;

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

import com.valletix.booknb.R;

public final class ItemCoinOperationDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivCoinIcon;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvX;

  private ItemCoinOperationDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivCoinIcon, @NonNull TextView tvCount,
      @NonNull TextView tvText, @NonNull TextView tvX) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivCoinIcon = ivCoinIcon;
    this.tvCount = tvCount;
    this.tvText = tvText;
    this.tvX = tvX;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCoinOperationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCoinOperationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only sets layout params here; attaching happens below, and
    // attachToParent true without a parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_coin_operation_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoinOperationDetailBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Cast before any lookup and without an id, so a root of the wrong type fails with
      // ClassCastException before any child is checked.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // Lookups run in field order and the first absent id stops bind, so with tv_count and tv_x
      // both missing the error names tv_count.
      id = R.id.iv_coin_icon;
      ImageView ivCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCoinIcon == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_x;
      TextView tvX = ViewBindings.findChildViewById(rootView, id);
      if (tvX == null) {
        break missingId;
      }

      return new ItemCoinOperationDetailBinding((ConstraintLayout) rootView, clRoot, ivCoinIcon,
          tvCount, tvText, tvX);
    }
    // Only break statements reach this point, each after setting id, so the reported name matches
    // the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
