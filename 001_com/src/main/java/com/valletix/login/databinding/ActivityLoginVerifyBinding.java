/*
 * Binds the activity_login_verify layout: inflate builds the view tree, bind finds each required
 * child by id and throws a NullPointerException naming the first one missing, and the private
 * constructor keeps the views in final fields. Unlike the other fields, layout_2 is not searched
 * for by id; it is the root itself, so layout_2 and getRoot return the same ConstraintLayout.
 */
package com.valletix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.login.R;
import com.valletix.login.widget.VerificationCodeView;

public final class ActivityLoginVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flStatusBar;

  @NonNull
  public final Guideline g1;

  @NonNull
  public final Guideline g2;

  @NonNull
  public final ImageView ivBack;

  /**
   * Same object as rootView, set from the root cast in bind rather than from an id lookup.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvRestartSend;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVoiceVerify;

  /**
   * The module's VerificationCodeView, found by verify_code; it is the last lookup, so its absence
   * is reported only when every earlier child exists.
   */
  @NonNull
  public final VerificationCodeView verifyCode;

  /**
   * Only bind calls this; layout2 arrives as a separate argument even though it is the same object
   * as rootView.
   */
  private ActivityLoginVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flStatusBar, @NonNull Guideline g1, @NonNull Guideline g2,
      @NonNull ImageView ivBack, @NonNull ConstraintLayout layout2, @NonNull TextView tvHint,
      @NonNull TextView tvProtocol, @NonNull TextView tvRestartSend, @NonNull TextView tvTitle,
      @NonNull TextView tvVoiceVerify, @NonNull VerificationCodeView verifyCode) {
    this.rootView = rootView;
    this.flStatusBar = flStatusBar;
    this.g1 = g1;
    this.g2 = g2;
    this.ivBack = ivBack;
    this.layout_2 = layout2;
    this.tvHint = tvHint;
    this.tvProtocol = tvProtocol;
    this.tvRestartSend = tvRestartSend;
    this.tvTitle = tvTitle;
    this.tvVoiceVerify = tvVoiceVerify;
    this.verifyCode = verifyCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies parent only for layout params and attaches by hand below, so bind always receives
    // the inflated view; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_login_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginVerifyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it naming the failing child; the end of the
    // block is reached only when a lookup breaks out.
    missingId: {
      id = R.id.fl_status_bar;
      FrameLayout flStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (flStatusBar == null) {
        break missingId;
      }

      id = R.id.g1;
      Guideline g1 = ViewBindings.findChildViewById(rootView, id);
      if (g1 == null) {
        break missingId;
      }

      id = R.id.g2;
      Guideline g2 = ViewBindings.findChildViewById(rootView, id);
      if (g2 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The cast sits between lookups: a root that is not a ConstraintLayout throws
      // ClassCastException here, after fl_status_bar, g1, g2 and iv_back were found but before
      // tv_hint is checked.
      ConstraintLayout layout2 = (ConstraintLayout) rootView;

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_restart_send;
      TextView tvRestartSend = ViewBindings.findChildViewById(rootView, id);
      if (tvRestartSend == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_voice_verify;
      TextView tvVoiceVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceVerify == null) {
        break missingId;
      }

      id = R.id.verify_code;
      VerificationCodeView verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts refer to the same object.
      return new ActivityLoginVerifyBinding((ConstraintLayout) rootView, flStatusBar, g1, g2,
          ivBack, layout2, tvHint, tvProtocol, tvRestartSend, tvTitle, tvVoiceVerify, verifyCode);
    }
    // Resolves the failing id to its resource name for the message; the exception is unchecked, so
    // callers see it only at runtime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
