/*
 * Binds a dialog layout to typed fields: a RelativeLayout root holding a ShapeLinearLayout main
 * panel, a title and a content text, an image view and one Button. inflate creates the view tree
 * unattached, attaches it only when asked, and always ends in bind. bind resolves the five
 * children in order and either returns a binding that holds all of them or throws, naming the
 * first missing id.
 */
package com.valletix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.valletix.common.R;

public final class DialogWxKefuLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btn1;

  @NonNull
  public final TextView content;

  @NonNull
  public final ShapeLinearLayout dialogMain;

  @NonNull
  public final ImageView dialogQrcodeImage;

  @NonNull
  public final TextView title;

  private DialogWxKefuLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btn1,
      @NonNull TextView content, @NonNull ShapeLinearLayout dialogMain,
      @NonNull ImageView dialogQrcodeImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.content = content;
    this.dialogMain = dialogMain;
    this.dialogQrcodeImage = dialogQrcodeImage;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWxKefuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWxKefuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent; attachToParent true requires a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.dialog_wx_kefu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWxKefuLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups go btn1, content, dialogMain, dialog_qrcode_image, title, and the break keeps id at
    // the first one not found. For example, btn1 and content found but dialogMain absent gives a
    // message naming dialogMain.
    missingId: {
      id = R.id.btn1;
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dialogMain;
      // dialogMain is a child found by id, separate from the RelativeLayout root returned by
      // getRoot.
      ShapeLinearLayout dialogMain = ViewBindings.findChildViewById(rootView, id);
      if (dialogMain == null) {
        break missingId;
      }

      id = R.id.dialog_qrcode_image;
      ImageView dialogQrcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogQrcodeImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a RelativeLayout.
      return new DialogWxKefuLayoutBinding((RelativeLayout) rootView, btn1, content, dialogMain,
          dialogQrcodeImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
