package com.valletix.dialogkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.valletix.dialogkit.R;

/**
 * Binding for R.layout.dialogkit_dialog_nb_common. All fourteen view fields are required, so dropping any of
 * them from the layout, even the Space, makes bind throw.
 */
public final class DialogkitDialogNbCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btLeft;

  @NonNull
  public final ShapeButton btRight;

  @NonNull
  public final ShapeButton btSingle1;

  @NonNull
  public final ShapeButton btSingle2;

  @NonNull
  public final ShapeButton btSingle3;

  @NonNull
  public final ConstraintLayout csContent;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSingle4;

  @NonNull
  public final TextView tvSingle5;

  @NonNull
  public final TextView tvSingle6;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor only stores references. All checks happen in bind, its only caller.
   */
  private DialogkitDialogNbCommonBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeButton btLeft,
      @NonNull ShapeButton btRight, @NonNull ShapeButton btSingle1,
      @NonNull ShapeButton btSingle2, @NonNull ShapeButton btSingle3,
      @NonNull ConstraintLayout csContent, @NonNull ImageView imgClose, @NonNull ImageView ivIcon,
      @NonNull Space space, @NonNull TextView tvContent, @NonNull TextView tvSingle4,
      @NonNull TextView tvSingle5, @NonNull TextView tvSingle6, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btLeft = btLeft;
    this.btRight = btRight;
    this.btSingle1 = btSingle1;
    this.btSingle2 = btSingle2;
    this.btSingle3 = btSingle3;
    this.csContent = csContent;
    this.imgClose = imgClose;
    this.ivIcon = ivIcon;
    this.space = space;
    this.tvContent = tvContent;
    this.tvSingle4 = tvSingle4;
    this.tvSingle5 = tvSingle5;
    this.tvSingle6 = tvSingle6;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogkitDialogNbCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogkitDialogNbCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. When attachToParent is true, parent must not be null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dialogkit_dialog_nb_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogkitDialogNbCommonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      // Lookup order follows the field order and decides which id the exception names. If several
      // views are missing, only the first in this order is reported.
      id = R.id.bt_left;
      ShapeButton btLeft = ViewBindings.findChildViewById(rootView, id);
      if (btLeft == null) {
        break missingId;
      }

      id = R.id.bt_right;
      ShapeButton btRight = ViewBindings.findChildViewById(rootView, id);
      if (btRight == null) {
        break missingId;
      }

      id = R.id.bt_single1;
      ShapeButton btSingle1 = ViewBindings.findChildViewById(rootView, id);
      if (btSingle1 == null) {
        break missingId;
      }

      id = R.id.bt_single2;
      ShapeButton btSingle2 = ViewBindings.findChildViewById(rootView, id);
      if (btSingle2 == null) {
        break missingId;
      }

      id = R.id.bt_single3;
      ShapeButton btSingle3 = ViewBindings.findChildViewById(rootView, id);
      if (btSingle3 == null) {
        break missingId;
      }

      // findChildViewById searches the whole subtree, so views nested inside csContent or other
      // groups are still found.
      id = R.id.cs_content;
      ConstraintLayout csContent = ViewBindings.findChildViewById(rootView, id);
      if (csContent == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_single4;
      TextView tvSingle4 = ViewBindings.findChildViewById(rootView, id);
      if (tvSingle4 == null) {
        break missingId;
      }

      id = R.id.tv_single5;
      TextView tvSingle5 = ViewBindings.findChildViewById(rootView, id);
      if (tvSingle5 == null) {
        break missingId;
      }

      id = R.id.tv_single6;
      TextView tvSingle6 = ViewBindings.findChildViewById(rootView, id);
      if (tvSingle6 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is reached only when all fourteen lookups succeeded. The root must also be a
      // ConstraintLayout, or the cast throws ClassCastException.
      return new DialogkitDialogNbCommonBinding((ConstraintLayout) rootView, btLeft, btRight, btSingle1,
          btSingle2, btSingle3, csContent, imgClose, ivIcon, space, tvContent, tvSingle4, tvSingle5,
          tvSingle6, tvTitle);
    }
    // id still holds the lookup that returned null. It is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
