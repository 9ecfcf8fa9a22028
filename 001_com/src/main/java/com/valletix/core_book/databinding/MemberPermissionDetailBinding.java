/*
 * Binds the children of the member_permission_detail layout to typed fields, so callers reach each
 * view without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated tree to bind. Both paths end in bind, which looks up every
 * required child by ID. It stops at the first one that is absent, and otherwise hands all of them
 * to the private constructor. The object holds only final references, so it keeps the views found
 * at bind time and never searches the tree again.
 */
package com.valletix.core_book.databinding;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.core_book.R;
import com.valletix.widget.button.ClickReadTabView;
import com.valletix.widget.textview.CountdownTextView;
import com.valletix.widget.textview.ExcludeFontPaddingTextView;
import com.valletix.widget.viewgroup.KeyEventInterceptFrameLayout;

public final class MemberPermissionDetailBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot. bind also stores this same object in the
   * public root field, so the two always refer to one view.
   */
  @NonNull
  private final KeyEventInterceptFrameLayout rootView;

  @NonNull
  public final View button0;

  @NonNull
  public final ExcludeFontPaddingTextView button0Subtitle;

  @NonNull
  public final ExcludeFontPaddingTextView button0Title;

  @NonNull
  public final View button1;

  @NonNull
  public final ExcludeFontPaddingTextView button1Subtitle;

  @NonNull
  public final ExcludeFontPaddingTextView button1Title;

  @NonNull
  public final View buttonView0;

  @NonNull
  public final View buttonView1;

  @NonNull
  public final ConstraintLayout buyButtonVip;

  @NonNull
  public final ConstraintLayout detailContainer;

  @NonNull
  public final ImageView ivCheckbox;

  @NonNull
  public final ClickReadTabView ivMemberDetailClose;

  @NonNull
  public final LinearLayout llPermissionCheck;

  /**
   * This is the same instance as rootView, cast from the view passed to bind. It is public,
   * whereas rootView is private and reached through getRoot.
   */
  @NonNull
  public final KeyEventInterceptFrameLayout root;

  @NonNull
  public final RecyclerView rvMemberDetailList;

  @NonNull
  public final TextView singleTitle;

  /**
   * android.widget.Space takes up room in the layout but draws nothing.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final CountdownTextView tips0;

  @NonNull
  public final CountdownTextView tips1;

  @NonNull
  public final View topRadiusBehind;

  @NonNull
  public final View topRadiusFront;

  @NonNull
  public final TextView tvListTitle;

  @NonNull
  public final TextView tvMemberDetailTitle;

  @NonNull
  public final TextView tvPermissionAgree;

  /**
   * The constructor is private, so instances only come from bind, which has already checked that
   * every view is non-null. Arguments are stored as given, with no checks or copies.
   */
  private MemberPermissionDetailBinding(@NonNull KeyEventInterceptFrameLayout rootView,
      @NonNull View button0, @NonNull ExcludeFontPaddingTextView button0Subtitle,
      @NonNull ExcludeFontPaddingTextView button0Title, @NonNull View button1,
      @NonNull ExcludeFontPaddingTextView button1Subtitle,
      @NonNull ExcludeFontPaddingTextView button1Title, @NonNull View buttonView0,
      @NonNull View buttonView1, @NonNull ConstraintLayout buyButtonVip,
      @NonNull ConstraintLayout detailContainer, @NonNull ImageView ivCheckbox,
      @NonNull ClickReadTabView ivMemberDetailClose, @NonNull LinearLayout llPermissionCheck,
      @NonNull KeyEventInterceptFrameLayout root, @NonNull RecyclerView rvMemberDetailList,
      @NonNull TextView singleTitle, @NonNull Space space, @NonNull CountdownTextView tips0,
      @NonNull CountdownTextView tips1, @NonNull View topRadiusBehind, @NonNull View topRadiusFront,
      @NonNull TextView tvListTitle, @NonNull TextView tvMemberDetailTitle,
      @NonNull TextView tvPermissionAgree) {
    this.rootView = rootView;
    this.button0 = button0;
    this.button0Subtitle = button0Subtitle;
    this.button0Title = button0Title;
    this.button1 = button1;
    this.button1Subtitle = button1Subtitle;
    this.button1Title = button1Title;
    this.buttonView0 = buttonView0;
    this.buttonView1 = buttonView1;
    this.buyButtonVip = buyButtonVip;
    this.detailContainer = detailContainer;
    this.ivCheckbox = ivCheckbox;
    this.ivMemberDetailClose = ivMemberDetailClose;
    this.llPermissionCheck = llPermissionCheck;
    this.root = root;
    this.rvMemberDetailList = rvMemberDetailList;
    this.singleTitle = singleTitle;
    this.space = space;
    this.tips0 = tips0;
    this.tips1 = tips1;
    this.topRadiusBehind = topRadiusBehind;
    this.topRadiusFront = topRadiusFront;
    this.tvListTitle = tvListTitle;
    this.tvMemberDetailTitle = tvMemberDetailTitle;
    this.tvPermissionAgree = tvPermissionAgree;
  }

  /**
   * Fulfils the ViewBinding contract with a narrowed return type, so callers get the frame layout
   * without a cast.
   */
  @Override
  @NonNull
  public KeyEventInterceptFrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from a container and stays detached until
   * the caller adds it somewhere.
   */
  @NonNull
  public static MemberPermissionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so the root's layout parameters are built for that
   * container. Attaching is done separately by addView, so a true attachToParent needs a non-null
   * parent.
   */
  @NonNull
  public static MemberPermissionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, and bind
    // needs that root to find the children.
    View root = inflater.inflate(R.layout.member_permission_detail, parent, false);
    if (attachToParent) {
      // The root is added as the parent's last child before bind runs, so if bind then throws, the
      // view is still attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree. rootView must be a KeyEventInterceptFrameLayout, and each
   * ID below must be found among its children or descendants.
   */
  @NonNull
  public static MemberPermissionDetailBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported below.
    int id;
    // id always holds the ID currently being looked up, so after a break it names the view that
    // failed. Lookups run in a fixed order: if tips0 and tips1 are both absent, the tips0 break
    // happens first and only tips0 is reported.
    missingId: {
      id = R.id.button0;
      // findChildViewById searches the children of rootView, so the ID of rootView itself is never
      // matched. The result is cast to the declared field type, so a view of another class with
      // this ID throws ClassCastException instead of reaching the null check.
      View button0 = ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button0_subtitle;
      ExcludeFontPaddingTextView button0Subtitle = ViewBindings.findChildViewById(rootView, id);
      if (button0Subtitle == null) {
        break missingId;
      }

      id = R.id.button0_title;
      ExcludeFontPaddingTextView button0Title = ViewBindings.findChildViewById(rootView, id);
      if (button0Title == null) {
        break missingId;
      }

      id = R.id.button1;
      View button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button1_subtitle;
      ExcludeFontPaddingTextView button1Subtitle = ViewBindings.findChildViewById(rootView, id);
      if (button1Subtitle == null) {
        break missingId;
      }

      id = R.id.button1_title;
      ExcludeFontPaddingTextView button1Title = ViewBindings.findChildViewById(rootView, id);
      if (button1Title == null) {
        break missingId;
      }

      id = R.id.button_view0;
      View buttonView0 = ViewBindings.findChildViewById(rootView, id);
      if (buttonView0 == null) {
        break missingId;
      }

      id = R.id.button_view1;
      View buttonView1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonView1 == null) {
        break missingId;
      }

      id = R.id.buy_button_vip;
      ConstraintLayout buyButtonVip = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonVip == null) {
        break missingId;
      }

      id = R.id.detail_container;
      ConstraintLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.iv_checkbox;
      ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
        break missingId;
      }

      id = R.id.iv_member_detail_close;
      ClickReadTabView ivMemberDetailClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberDetailClose == null) {
        break missingId;
      }

      id = R.id.ll_permission_check;
      LinearLayout llPermissionCheck = ViewBindings.findChildViewById(rootView, id);
      if (llPermissionCheck == null) {
        break missingId;
      }

      // The root needs no lookup because it is the view passed in. The cast sits between lookups,
      // so a root of the wrong type fails only after the thirteen IDs before it have been found.
      KeyEventInterceptFrameLayout root = (KeyEventInterceptFrameLayout) rootView;

      id = R.id.rv_member_detail_list;
      RecyclerView rvMemberDetailList = ViewBindings.findChildViewById(rootView, id);
      if (rvMemberDetailList == null) {
        break missingId;
      }

      id = R.id.single_title;
      TextView singleTitle = ViewBindings.findChildViewById(rootView, id);
      if (singleTitle == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tips0;
      CountdownTextView tips0 = ViewBindings.findChildViewById(rootView, id);
      if (tips0 == null) {
        break missingId;
      }

      id = R.id.tips1;
      CountdownTextView tips1 = ViewBindings.findChildViewById(rootView, id);
      if (tips1 == null) {
        break missingId;
      }

      id = R.id.top_radius_behind;
      View topRadiusBehind = ViewBindings.findChildViewById(rootView, id);
      if (topRadiusBehind == null) {
        break missingId;
      }

      id = R.id.top_radius_front;
      View topRadiusFront = ViewBindings.findChildViewById(rootView, id);
      if (topRadiusFront == null) {
        break missingId;
      }

      id = R.id.tv_list_title;
      TextView tvListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListTitle == null) {
        break missingId;
      }

      id = R.id.tv_member_detail_title;
      TextView tvMemberDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberDetailTitle == null) {
        break missingId;
      }

      id = R.id.tv_permission_agree;
      TextView tvPermissionAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionAgree == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast once more for the private
      // field, which is why it and root hold the same view.
      return new MemberPermissionDetailBinding((KeyEventInterceptFrameLayout) rootView, button0,
          button0Subtitle, button0Title, button1, button1Subtitle, button1Title, buttonView0,
          buttonView1, buyButtonVip, detailContainer, ivCheckbox, ivMemberDetailClose,
          llPermissionCheck, root, rvMemberDetailList, singleTitle, space, tips0, tips1,
          topRadiusBehind, topRadiusFront, tvListTitle, tvMemberDetailTitle, tvPermissionAgree);
    }
    // getResourceName turns the numeric ID into its package:id/name form for a readable message.
    // For an ID unknown to these resources it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that bind an arbitrary tree get this NullPointerException rather than a null result,
    // and no binding object exists afterwards.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
