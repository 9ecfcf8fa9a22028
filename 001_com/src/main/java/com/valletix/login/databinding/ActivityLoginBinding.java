/*
 * Binds the activity_login layout to typed fields: inflate builds the view tree, bind looks up
 * each required child by resource id, and the private constructor stores the found views in final
 * public fields. Every lookup must succeed. The first id that finds nothing stops the lookups, and
 * bind throws a NullPointerException naming that id's resource. The root must be a
 * ConstraintLayout, since bind casts it before building the object. Once built, an instance is not
 * changed, so callers read fields such as etPhone or tvProtocol directly after inflation.
 */
package com.valletix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.login.R;
import com.valletix.login.widget.LoginEditText;
import com.valletix.widget.textview.TextImageButton;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findChildViewById is generic, so the declared type is only checked when bind assigns the
   * result; a view with this id but of another class fails there with ClassCastException rather
   * than being reported as missing.
   */
  @NonNull
  public final TextImageButton btFacebookLogin;

  @NonNull
  public final TextImageButton btGoogleLogin;

  /**
   * Held as a plain TextView despite the bt prefix, so only TextView methods are reachable without
   * a cast.
   */
  @NonNull
  public final TextView btLogin;

  @NonNull
  public final TextImageButton btSmsLogin;

  @NonNull
  public final ImageView btWechatRecommend;

  @NonNull
  public final TextImageButton btWxLogin;

  /**
   * Both input fields are the module's LoginEditText type and are looked up by et_phone and
   * et_pwd.
   */
  @NonNull
  public final LoginEditText etPhone;

  @NonNull
  public final LoginEditText etPwd;

  /**
   * g1 and g2 are ConstraintLayout Guideline helpers; they are bound like any other view, so
   * removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline g1;

  @NonNull
  public final Guideline g2;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCbAgree;

  @NonNull
  public final ImageView ivKefu;

  @NonNull
  public final ImageView ivLoginIcon;

  @NonNull
  public final LinearLayout llLoginWay;

  @NonNull
  public final Space spaceLogin;

  @NonNull
  public final TextView tvFunction;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPhoneInfo;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvSkipBindPhone;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWayMail;

  @NonNull
  public final TextView tvWayPhone;

  /**
   * Bound as a bare View, so any widget class with this id satisfies bind.
   */
  @NonNull
  public final View viewAgreeArea;

  /**
   * A ConstraintLayout Group; its visibility applies to the views it references in the layout, not
   * to children of its own.
   */
  @NonNull
  public final Group viewProtocolGroup;

  /**
   * Reachable only through bind. Many parameters share a type, so swapping two arguments in the
   * call still compiles and silently binds the wrong views; the order here must match the call in
   * bind.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextImageButton btFacebookLogin, @NonNull TextImageButton btGoogleLogin,
      @NonNull TextView btLogin, @NonNull TextImageButton btSmsLogin,
      @NonNull ImageView btWechatRecommend, @NonNull TextImageButton btWxLogin,
      @NonNull LoginEditText etPhone, @NonNull LoginEditText etPwd, @NonNull Guideline g1,
      @NonNull Guideline g2, @NonNull ImageView ivBack, @NonNull ImageView ivCbAgree,
      @NonNull ImageView ivKefu, @NonNull ImageView ivLoginIcon, @NonNull LinearLayout llLoginWay,
      @NonNull Space spaceLogin, @NonNull TextView tvFunction, @NonNull TextView tvHint,
      @NonNull TextView tvPhoneInfo, @NonNull TextView tvProtocol, @NonNull TextView tvSkipBindPhone,
      @NonNull TextView tvTips, @NonNull TextView tvTitle, @NonNull TextView tvWayMail,
      @NonNull TextView tvWayPhone, @NonNull View viewAgreeArea, @NonNull Group viewProtocolGroup) {
    this.rootView = rootView;
    this.btFacebookLogin = btFacebookLogin;
    this.btGoogleLogin = btGoogleLogin;
    this.btLogin = btLogin;
    this.btSmsLogin = btSmsLogin;
    this.btWechatRecommend = btWechatRecommend;
    this.btWxLogin = btWxLogin;
    this.etPhone = etPhone;
    this.etPwd = etPwd;
    this.g1 = g1;
    this.g2 = g2;
    this.ivBack = ivBack;
    this.ivCbAgree = ivCbAgree;
    this.ivKefu = ivKefu;
    this.ivLoginIcon = ivLoginIcon;
    this.llLoginWay = llLoginWay;
    this.spaceLogin = spaceLogin;
    this.tvFunction = tvFunction;
    this.tvHint = tvHint;
    this.tvPhoneInfo = tvPhoneInfo;
    this.tvProtocol = tvProtocol;
    this.tvSkipBindPhone = tvSkipBindPhone;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.tvWayMail = tvWayMail;
    this.tvWayPhone = tvWayPhone;
    this.viewAgreeArea = viewAgreeArea;
    this.viewProtocolGroup = viewProtocolGroup;
  }

  /**
   * Returns the stored root, which is the outermost view of the inflated layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params for the root from it, but always with
    // attachToRoot false; attaching is done by hand below so that bind receives the inflated view
    // and not the parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a child is missing, bind throws here, after the view may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout; it does not inflate anything itself.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before looking it up, so after a break id still holds the one that
    // failed. Example: if et_phone is absent, the six lookups before it succeed, id is
    // R.id.et_phone, and the code below reports that name.
    missingId: {
      id = R.id.bt_facebook_login;
      TextImageButton btFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (btFacebookLogin == null) {
        break missingId;
      }

      id = R.id.bt_google_login;
      TextImageButton btGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (btGoogleLogin == null) {
        break missingId;
      }

      id = R.id.bt_login;
      TextView btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.bt_sms_login;
      TextImageButton btSmsLogin = ViewBindings.findChildViewById(rootView, id);
      if (btSmsLogin == null) {
        break missingId;
      }

      id = R.id.bt_wechat_recommend;
      ImageView btWechatRecommend = ViewBindings.findChildViewById(rootView, id);
      if (btWechatRecommend == null) {
        break missingId;
      }

      id = R.id.bt_wx_login;
      TextImageButton btWxLogin = ViewBindings.findChildViewById(rootView, id);
      if (btWxLogin == null) {
        break missingId;
      }

      id = R.id.et_phone;
      LoginEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      LoginEditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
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

      id = R.id.iv_cb_agree;
      ImageView ivCbAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivCbAgree == null) {
        break missingId;
      }

      id = R.id.iv_kefu;
      ImageView ivKefu = ViewBindings.findChildViewById(rootView, id);
      if (ivKefu == null) {
        break missingId;
      }

      id = R.id.iv_login_icon;
      ImageView ivLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginIcon == null) {
        break missingId;
      }

      id = R.id.ll_login_way;
      LinearLayout llLoginWay = ViewBindings.findChildViewById(rootView, id);
      if (llLoginWay == null) {
        break missingId;
      }

      id = R.id.space_login;
      Space spaceLogin = ViewBindings.findChildViewById(rootView, id);
      if (spaceLogin == null) {
        break missingId;
      }

      id = R.id.tv_function;
      TextView tvFunction = ViewBindings.findChildViewById(rootView, id);
      if (tvFunction == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_phone_info;
      TextView tvPhoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneInfo == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_skip_bind_phone;
      TextView tvSkipBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipBindPhone == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_way_mail;
      TextView tvWayMail = ViewBindings.findChildViewById(rootView, id);
      if (tvWayMail == null) {
        break missingId;
      }

      id = R.id.tv_way_phone;
      TextView tvWayPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvWayPhone == null) {
        break missingId;
      }

      id = R.id.view_agree_area;
      View viewAgreeArea = ViewBindings.findChildViewById(rootView, id);
      if (viewAgreeArea == null) {
        break missingId;
      }

      id = R.id.viewProtocolGroup;
      Group viewProtocolGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewProtocolGroup == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups found a view. The root cast throws
      // ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btFacebookLogin, btGoogleLogin,
          btLogin, btSmsLogin, btWechatRecommend, btWxLogin, etPhone, etPwd, g1, g2, ivBack,
          ivCbAgree, ivKefu, ivLoginIcon, llLoginWay, spaceLogin, tvFunction, tvHint, tvPhoneInfo,
          tvProtocol, tvSkipBindPhone, tvTips, tvTitle, tvWayMail, tvWayPhone, viewAgreeArea,
          viewProtocolGroup);
    }
    // Turns the numeric id into its full resource name, in the form package:type/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers need no throws clause and a layout
    // without this child fails only when bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
