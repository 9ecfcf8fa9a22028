/*
 * Wraps the views of the activity_dialog_login layout in typed final fields, so callers reach them
 * without repeated lookups. Either inflate method inflates the layout and passes the root to bind.
 * bind looks up each required child by id, in field order, and builds the binding only when all of
 * them are found. The first missing id stops the search and is reported by its resource name in a
 * NullPointerException. The root itself serves as both rootView and clRoot.
 */
package com.valletix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.valletix.login.R;
import com.valletix.login.widget.LoginEditText;
import com.valletix.widget.textview.TextImageButton;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; instances come only
 * from bind, since the constructor is private.
 */
public final class ActivityDialogLoginBinding implements ViewBinding {
  /**
   * The inflated layout root; the same object is also exposed as clRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btGetVerifyCode;

  @NonNull
  public final ImageView btWechatRecommend;

  @NonNull
  public final ShapeConstraintLayout clContent;

  /**
   * Not looked up as a child: bind assigns it the root view cast to ConstraintLayout, so it is the
   * same object as rootView.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clVerifyCodeLogin;

  /**
   * A LoginEditText, so the view at et_phone must be of that class or the assignment in bind fails
   * with a ClassCastException.
   */
  @NonNull
  public final LoginEditText etPhone;

  /**
   * A ConstraintLayout Group, which by that library's design refers to other views by id rather
   * than containing them.
   */
  @NonNull
  public final Group groupWxLogin;

  @NonNull
  public final ImageView ivCbAgree;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextImageButton ivFacebookLogin;

  @NonNull
  public final TextImageButton ivGoogleLogin;

  @NonNull
  public final TextImageButton ivOtherLogin;

  @NonNull
  public final TextImageButton ivWxLogin;

  @NonNull
  public final LinearLayout llOneKeyLogin;

  @NonNull
  public final RelativeLayout rlLoginContent;

  @NonNull
  public final Space spaceLogin;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvOneKeyLogin;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewAgreeArea;

  /**
   * Only stores references and performs no checks, relying on bind to have found every view first.
   */
  private ActivityDialogLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btGetVerifyCode, @NonNull ImageView btWechatRecommend,
      @NonNull ShapeConstraintLayout clContent, @NonNull ConstraintLayout clRoot,
      @NonNull ConstraintLayout clVerifyCodeLogin, @NonNull LoginEditText etPhone,
      @NonNull Group groupWxLogin, @NonNull ImageView ivCbAgree, @NonNull ImageView ivClose,
      @NonNull TextImageButton ivFacebookLogin, @NonNull TextImageButton ivGoogleLogin,
      @NonNull TextImageButton ivOtherLogin, @NonNull TextImageButton ivWxLogin,
      @NonNull LinearLayout llOneKeyLogin, @NonNull RelativeLayout rlLoginContent,
      @NonNull Space spaceLogin, @NonNull TextView tvNotice, @NonNull TextView tvOneKeyLogin,
      @NonNull TextView tvPhone, @NonNull TextView tvProtocol, @NonNull TextView tvTitle,
      @NonNull View viewAgreeArea) {
    this.rootView = rootView;
    this.btGetVerifyCode = btGetVerifyCode;
    this.btWechatRecommend = btWechatRecommend;
    this.clContent = clContent;
    this.clRoot = clRoot;
    this.clVerifyCodeLogin = clVerifyCodeLogin;
    this.etPhone = etPhone;
    this.groupWxLogin = groupWxLogin;
    this.ivCbAgree = ivCbAgree;
    this.ivClose = ivClose;
    this.ivFacebookLogin = ivFacebookLogin;
    this.ivGoogleLogin = ivGoogleLogin;
    this.ivOtherLogin = ivOtherLogin;
    this.ivWxLogin = ivWxLogin;
    this.llOneKeyLogin = llOneKeyLogin;
    this.rlLoginContent = rlLoginContent;
    this.spaceLogin = spaceLogin;
    this.tvNotice = tvNotice;
    this.tvOneKeyLogin = tvOneKeyLogin;
    this.tvPhone = tvPhone;
    this.tvProtocol = tvProtocol;
    this.tvTitle = tvTitle;
    this.viewAgreeArea = viewAgreeArea;
  }

  /**
   * Returns the same root view that bind received, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the inflated root
   * gets no layout params from a parent.
   */
  @NonNull
  public static ActivityDialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params even when attachToParent is false; when it is true, parent
   * must not be null because addView is called on it.
   */
  @NonNull
  public static ActivityDialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here and attaches by hand below, so bind always receives the layout root rather
    // than the parent that inflate returns when attaching.
    View root = inflater.inflate(R.layout.activity_dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in field order; any failed lookup jumps past the return to the error path, so
   * a binding never holds a null view.
   */
  @NonNull
  public static ActivityDialogLoginBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path after the labelled block can name
    // the view that was missing.
    int id;
    missingId: {
      id = R.id.bt_get_verify_code;
      TextView btGetVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (btGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.bt_wechat_recommend;
      ImageView btWechatRecommend = ViewBindings.findChildViewById(rootView, id);
      if (btWechatRecommend == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ShapeConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.cl_verify_code_login;
      ConstraintLayout clVerifyCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (clVerifyCodeLogin == null) {
        break missingId;
      }

      id = R.id.et_phone;
      LoginEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.group_wx_login;
      Group groupWxLogin = ViewBindings.findChildViewById(rootView, id);
      if (groupWxLogin == null) {
        break missingId;
      }

      id = R.id.iv_cb_agree;
      ImageView ivCbAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivCbAgree == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_facebook_login;
      TextImageButton ivFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebookLogin == null) {
        break missingId;
      }

      id = R.id.iv_google_login;
      TextImageButton ivGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogleLogin == null) {
        break missingId;
      }

      id = R.id.iv_other_login;
      TextImageButton ivOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherLogin == null) {
        break missingId;
      }

      id = R.id.iv_wx_login;
      TextImageButton ivWxLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivWxLogin == null) {
        break missingId;
      }

      id = R.id.ll_one_key_login;
      LinearLayout llOneKeyLogin = ViewBindings.findChildViewById(rootView, id);
      if (llOneKeyLogin == null) {
        break missingId;
      }

      id = R.id.rl_login_content;
      RelativeLayout rlLoginContent = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginContent == null) {
        break missingId;
      }

      id = R.id.space_login;
      Space spaceLogin = ViewBindings.findChildViewById(rootView, id);
      if (spaceLogin == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_one_key_login;
      TextView tvOneKeyLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOneKeyLogin == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The last check; reaching the return below means all twenty-one child lookups succeeded.
      id = R.id.view_agree_area;
      View viewAgreeArea = ViewBindings.findChildViewById(rootView, id);
      if (viewAgreeArea == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as clRoot.
      return new ActivityDialogLoginBinding((ConstraintLayout) rootView, btGetVerifyCode,
          btWechatRecommend, clContent, clRoot, clVerifyCodeLogin, etPhone, groupWxLogin, ivCbAgree,
          ivClose, ivFacebookLogin, ivGoogleLogin, ivOtherLogin, ivWxLogin, llOneKeyLogin, rlLoginContent, spaceLogin,
          tvNotice, tvOneKeyLogin, tvPhone, tvProtocol, tvTitle, viewAgreeArea);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, which ends in id/tv_title when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate are not forced to handle it; the message ends with
    // the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
