/*
 * Binds the activity_set_login_password layout to a small holder whose fields do not change:
 * inflate builds the view tree, bind looks up nine required children by id in a fixed order, and
 * the private constructor stores them. A missing child stops the lookups at once, and bind throws
 * a NullPointerException whose message carries that child's resource name. The root must be a
 * ConstraintLayout because bind casts it.
 */
package com.valletix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.login.R;
import com.valletix.login.widget.LoginEditText;

public final class ActivitySetLoginPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline g1;

  @NonNull
  public final Guideline g2;

  @NonNull
  public final ImageView ivClose;

  /**
   * The only input field, of the module's LoginEditText type; its id, loginEdit, is camel case
   * unlike the other ids here, so the layout must use that exact spelling.
   */
  @NonNull
  public final LoginEditText loginEdit;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvPwdHint;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind, with arguments in this order; five TextView parameters in a row mean a
   * swapped pair still compiles.
   */
  private ActivitySetLoginPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline g1, @NonNull Guideline g2, @NonNull ImageView ivClose,
      @NonNull LoginEditText loginEdit, @NonNull TextView tvDone, @NonNull TextView tvPwdHint,
      @NonNull TextView tvQuestion, @NonNull TextView tvSkip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.g1 = g1;
    this.g2 = g2;
    this.ivClose = ivClose;
    this.loginEdit = loginEdit;
    this.tvDone = tvDone;
    this.tvPwdHint = tvPwdHint;
    this.tvQuestion = tvQuestion;
    this.tvSkip = tvSkip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetLoginPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root keeps no container layout params and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetLoginPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout params; attaching happens separately, so bind receives the
    // inflated view, not parent, as the root.
    View root = inflater.inflate(R.layout.activity_set_login_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetLoginPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first absent child.
    // Example: with loginEdit removed, g1, g2 and iv_close are found, then the break carries
    // R.id.loginEdit to the message below.
    missingId: {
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

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.loginEdit;
      LoginEditText loginEdit = ViewBindings.findChildViewById(rootView, id);
      if (loginEdit == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_pwd_hint;
      TextView tvPwdHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdHint == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException for a root
      // that is not a ConstraintLayout.
      return new ActivitySetLoginPasswordBinding((ConstraintLayout) rootView, g1, g2, ivClose,
          loginEdit, tvDone, tvPwdHint, tvQuestion, tvSkip, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
