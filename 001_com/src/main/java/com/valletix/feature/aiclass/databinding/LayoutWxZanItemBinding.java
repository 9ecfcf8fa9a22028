/*
 * Binds the layout_wx_zan_item layout, whose root is a ConstraintLayout, to its four child views:
 * two CircleImageViews, an ImageView behind the head, and a name TextView. inflate loads the
 * layout and passes the root to bind. bind resolves the four ids in order and either builds the
 * binding or throws, naming the first id that is missing.
 */
package com.valletix.feature.aiclass.databinding;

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

import com.valletix.feature.aiclass.R;
import com.valletix.view.CircleImageView;

public final class LayoutWxZanItemBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so using this binding on any other root type fails
   * with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView itemHead;

  @NonNull
  public final ImageView itemHeadBg;

  @NonNull
  public final TextView itemName;

  /**
   * This field has the same CircleImageView type as itemHead but is found under its own id,
   * iv_avatar_back, so the two are never the same view.
   */
  @NonNull
  public final CircleImageView ivAvatarBack;

  private LayoutWxZanItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView itemHead, @NonNull ImageView itemHeadBg, @NonNull TextView itemName,
      @NonNull CircleImageView ivAvatarBack) {
    this.rootView = rootView;
    this.itemHead = itemHead;
    this.itemHeadBg = itemHeadBg;
    this.itemName = itemName;
    this.ivAvatarBack = ivAvatarBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxZanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxZanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view by hand if asked, so bind always gets the
    // layout root and not the parent. Passing a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.layout_wx_zan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxZanItemBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out with id still set to that lookup's id. Example: if item_name is
    // missing, itemHead and itemHeadBg are found, id stays R.id.item_name, and iv_avatar_back is
    // never searched.
    missingId: {
      id = R.id.item_head;
      CircleImageView itemHead = ViewBindings.findChildViewById(rootView, id);
      if (itemHead == null) {
        break missingId;
      }

      id = R.id.item_head_bg;
      ImageView itemHeadBg = ViewBindings.findChildViewById(rootView, id);
      if (itemHeadBg == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.iv_avatar_back;
      CircleImageView ivAvatarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarBack == null) {
        break missingId;
      }

      return new LayoutWxZanItemBinding((ConstraintLayout) rootView, itemHead, itemHeadBg,
          itemName, ivAvatarBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
