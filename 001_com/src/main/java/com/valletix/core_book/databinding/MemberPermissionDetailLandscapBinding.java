/*
 * Binds the children of the member_permission_detail_landscap layout to typed fields. Its fields
 * match MemberPermissionDetailBinding with two differences: there is an extra bgShape and no
 * space. Its root is a BaseKeyEventInterceptFrameLayout rather than KeyEventInterceptFrameLayout.
 * Both inflate methods end in bind, which finds each child by ID, throws naming the first one
 * absent, and otherwise builds the binding through the private constructor. References are final,
 * so the object keeps the views found when it was built.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeImageView;
import com.valletix.core_book.R;
import com.valletix.widget.button.ClickReadTabView;
import com.valletix.widget.textview.CountdownTextView;
import com.valletix.widget.textview.ExcludeFontPaddingTextView;
import com.valletix.widget.viewgroup.BaseKeyEventInterceptFrameLayout;

public final class MemberPermissionDetailLandscapBinding implements ViewBinding {
  /**
   * The outermost view of the layout, returned by getRoot. The public root field is set to this
   * same object.
   */
  @NonNull
  private final BaseKeyEventInterceptFrameLayout rootView;

  /**
   * bgShape is the first view bind looks for, so a tree lacking it is reported on bg_shape before
   * any other ID is checked.
   */
  @NonNull
  public final ShapeImageView bgShape;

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
   * This is the same object as rootView, exposed publicly under the type
   * BaseKeyEventInterceptFrameLayout.
   */
  @NonNull
  public final BaseKeyEventInterceptFrameLayout root;

  @NonNull
  public final RecyclerView rvMemberDetailList;

  @NonNull
  public final TextView singleTitle;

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
   * The constructor is private so it can only be reached from bind, after every argument has been
   * found non-null. Values are stored unchanged.
   */
  private MemberPermissionDetailLandscapBinding(@NonNull BaseKeyEventInterceptFrameLayout rootView,
      @NonNull ShapeImageView bgShape, @NonNull View button0,
      @NonNull ExcludeFontPaddingTextView button0Subtitle,
      @NonNull ExcludeFontPaddingTextView button0Title, @NonNull View button1,
      @NonNull ExcludeFontPaddingTextView button1Subtitle,
      @NonNull ExcludeFontPaddingTextView button1Title, @NonNull View buttonView0,
      @NonNull View buttonView1, @NonNull ConstraintLayout buyButtonVip,
      @NonNull ConstraintLayout detailContainer, @NonNull ImageView ivCheckbox,
      @NonNull ClickReadTabView ivMemberDetailClose, @NonNull LinearLayout llPermissionCheck,
      @NonNull BaseKeyEventInterceptFrameLayout root, @NonNull RecyclerView rvMemberDetailList,
      @NonNull TextView singleTitle, @NonNull CountdownTextView tips0,
      @NonNull CountdownTextView tips1, @NonNull View topRadiusBehind, @NonNull View topRadiusFront,
      @NonNull TextView tvListTitle, @NonNull TextView tvMemberDetailTitle,
      @NonNull TextView tvPermissionAgree) {
    this.rootView = rootView;
    this.bgShape = bgShape;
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
    this.tips0 = tips0;
    this.tips1 = tips1;
    this.topRadiusBehind = topRadiusBehind;
    this.topRadiusFront = topRadiusFront;
    this.tvListTitle = tvListTitle;
    this.tvMemberDetailTitle = tvMemberDetailTitle;
    this.tvPermissionAgree = tvPermissionAgree;
  }

  /**
   * Narrows the ViewBinding return type, so callers get BaseKeyEventInterceptFrameLayout without
   * casting.
   */
  @Override
  @NonNull
  public BaseKeyEventInterceptFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout parameters and is not attached to
   * anything.
   */
  @NonNull
  public static MemberPermissionDetailLandscapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout parameters during inflation. Attachment happens
   * afterwards through addView, so passing true here needs a non-null parent.
   */
  @NonNull
  public static MemberPermissionDetailLandscapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root rather than the parent, so bind searches
    // the right tree.
    View root = inflater.inflate(R.layout.member_permission_detail_landscap, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, so a bind failure leaves it in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree whose root is a BaseKeyEventInterceptFrameLayout and that
   * contains every ID checked below.
   */
  @NonNull
  public static MemberPermissionDetailLandscapBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported below.
    int id;
    // The block has a single exit for failures: id is updated before each lookup, so after a break
    // it still holds the failing ID. Because the order is fixed, a tree missing both tips0 and
    // top_radius_front is reported on tips0.
    missingId: {
      id = R.id.bg_shape;
      // The lookup covers rootView's children, not rootView itself. The result is cast to
      // ShapeImageView, so a view of another class with this ID throws ClassCastException rather
      // than reaching the null check.
      ShapeImageView bgShape = ViewBindings.findChildViewById(rootView, id);
      if (bgShape == null) {
        break missingId;
      }

      id = R.id.button0;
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

      // The root is the view passed in, so it needs no lookup. A wrong root type throws
      // ClassCastException here, after fourteen IDs have already been found.
      BaseKeyEventInterceptFrameLayout root = (BaseKeyEventInterceptFrameLayout) rootView;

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

      // Reached only when every lookup found its view. rootView is cast again, so the private
      // rootView and the public root end up as the same object.
      return new MemberPermissionDetailLandscapBinding((BaseKeyEventInterceptFrameLayout) rootView,
          bgShape, button0, button0Subtitle, button0Title, button1, button1Subtitle, button1Title,
          buttonView0, buttonView1, buyButtonVip, detailContainer, ivCheckbox, ivMemberDetailClose,
          llPermissionCheck, root, rvMemberDetailList, singleTitle, tips0, tips1, topRadiusBehind,
          topRadiusFront, tvListTitle, tvMemberDetailTitle, tvPermissionAgree);
    }
    // getResourceName converts the numeric ID into its package:id/name form. For an ID absent from
    // these resources it would throw Resources.NotFoundException before the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in NullPointerException rather than a null return, so callers binding
    // arbitrary trees must be ready for it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
