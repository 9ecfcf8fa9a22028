/*
 * Binds the dialog_login_verify layout: inflate builds the view tree, bind checks five required
 * children in order and throws a NullPointerException naming the first one missing, and the
 * private constructor stores the found views. The root is cast to ConstraintLayout, so a root of a
 * different class fails with ClassCastException once all five children are found.
 */
package com.valletix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.login.R;

public final class DialogLoginVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btCancel;

  @NonNull
  public final TextView btConfirm;

  /**
   * A plain EditText, unlike the module's LoginEditText used by the other login bindings.
   */
  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final TextView tvTitle;

  private DialogLoginVerifyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btCancel,
      @NonNull TextView btConfirm, @NonNull EditText etContent, @NonNull ImageView ivCode,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.etContent = etContent;
    this.ivCode = ivCode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; the view is attached below when asked, and a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_login_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginVerifyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because id is updated before every lookup, a break leaves it on the child that was not
    // found, which the code after the block names.
    missingId: {
      id = R.id.bt_cancel;
      TextView btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      TextView btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_code;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when bt_cancel, bt_confirm, et_content, iv_code and tv_title all resolve.
      return new DialogLoginVerifyBinding((ConstraintLayout) rootView, btCancel, btConfirm,
          etContent, ivCode, tvTitle);
    }
    // getResourceName gives package:type/entry for the id, which is used to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
