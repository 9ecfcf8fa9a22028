/*
 * Holds typed references to the four required children of the dialog_reply_message layout: the
 * content edit text and three text views. inflate inflates unattached, attaches to parent only
 * when asked, then calls bind. bind looks up each child in field order and stops at the first one
 * missing, throwing a NullPointerException that carries that view's resource name. bind also casts
 * the root to ConstraintLayout.
 */
package com.valletix.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valletix.webview.R;

public final class DialogReplyMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvLimit;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvSendReply;

  /**
   * Private, so instances come only from bind after all four views are found.
   */
  private DialogReplyMessageBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etContent, @NonNull TextView tvLimit, @NonNull TextView tvNickName, @NonNull TextView tvSendReply) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.tvLimit = tvLimit;
    this.tvNickName = tvNickName;
    this.tvSendReply = tvSendReply;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReplyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReplyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout root; it is added to parent below only
    // when requested.
    View root = inflater.inflate(R.layout.dialog_reply_message, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReplyMessageBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the error names the exact missing view.
    int id;
    // Any break leaves this block early and skips the constructor.
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.tv_limit;
      // If et_content is found but tv_limit is not, the break happens with id equal to
      // R.id.tv_limit, and the message names package:id/tv_limit.
      TextView tvLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvLimit == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_send_reply;
      TextView tvSendReply = ViewBindings.findChildViewById(rootView, id);
      if (tvSendReply == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new DialogReplyMessageBinding((ConstraintLayout) rootView, etContent, tvLimit, tvNickName, tvSendReply);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
