/*
 * Wraps the views of the item_mina_gift layout so callers get typed references instead of repeated
 * id lookups. Both inflate overloads inflate the layout and pass its root to bind, and callers
 * with an already inflated view can call bind directly. bind resolves six child views by id and
 * calls the private constructor only when all six are found, so every public field is non-null
 * once an instance exists. getRoot returns the ConstraintLayout that bind received.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.core_book.R;

public final class ItemMinaGiftBinding implements ViewBinding {
  /**
   * The view that bind was given, exposed only through getRoot; bind casts it, so a root that is
   * not a ConstraintLayout fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backGround;

  @NonNull
  public final Group gpTip;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTip;

  private ItemMinaGiftBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backGround,
      @NonNull Group gpTip, @NonNull ImageView ivIcon, @NonNull ImageView ivTip,
      @NonNull TextView tvContent, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.backGround = backGround;
    this.gpTip = gpTip;
    this.ivIcon = ivIcon;
    this.ivTip = ivTip;
    this.tvContent = tvContent;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMinaGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMinaGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so a non-null parent only supplies
    // layout parameters; attaching happens separately below, which means parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_mina_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMinaGiftBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before the lookup, so a break leaves id set to the first missing
    // view in this order; for example, if back_ground and gp_tip are found but iv_icon is absent,
    // id equals R.id.iv_icon and the remaining lookups are skipped.
    missingId: {
      id = R.id.back_ground;
      ImageView backGround = ViewBindings.findChildViewById(rootView, id);
      if (backGround == null) {
        break missingId;
      }

      id = R.id.gp_tip;
      Group gpTip = ViewBindings.findChildViewById(rootView, id);
      if (gpTip == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new ItemMinaGiftBinding((ConstraintLayout) rootView, backGround, gpTip, ivIcon, ivTip,
          tvContent, tvTip);
    }
    // The numeric id is turned into its resource name only on failure, so the exception message
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
