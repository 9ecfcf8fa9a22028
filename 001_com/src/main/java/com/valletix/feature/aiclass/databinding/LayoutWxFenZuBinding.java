/*
 * Binds the layout_wx_fen_zu layout: inflate builds the tree, and bind looks up sixteen child
 * views by ID before calling the private constructor. One of them is not kept as a view. bind
 * finds group_detail_stub and then delegates to LayoutWxFenZuGroupDetailBinding.bind, so the field
 * holds that layout's binding, and that layout's own required views must also be present. A
 * failure anywhere, in this layout or in the nested one, throws NullPointerException naming a
 * missing ID, and no binding is returned.
 */
package com.valletix.feature.aiclass.databinding;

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

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.HorizontalProgressView;
import com.valletix.feature.aiclass.view.LabelView;

/**
 * Автоматически сгенерированный Binding-класс на основе XML согласно понятиям ViewBinding.
 */
public final class LayoutWxFenZuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardFlash;

  @NonNull
  public final Space cardFlashSpace;

  @NonNull
  public final ImageView cardPlatform;

  @NonNull
  public final ConstraintLayout clGroup1;

  @NonNull
  public final ImageView front1;

  @NonNull
  public final ImageView front2;

  @NonNull
  public final ConstraintLayout groupCard1;

  @NonNull
  public final ImageView groupCard1Img;

  @NonNull
  public final LabelView groupCard1Text;

  @NonNull
  public final ConstraintLayout groupCard2;

  @NonNull
  public final ImageView groupCard2Img;

  @NonNull
  public final LabelView groupCard2Text;

  /**
   * Holds a nested binding, not a view: its getRoot() is the view found under
   * R.id.group_detail_stub, and its own fields reach the views inside that subtree.
   */
  @NonNull
  public final LayoutWxFenZuGroupDetailBinding groupDetailStub;

  @NonNull
  public final HorizontalProgressView horizontalProgress;

  @NonNull
  public final TextView tips;

  /**
   * Typed as plain View, so it offers only View methods unless cast.
   */
  @NonNull
  public final View viewClick;

  /**
   * Private; bind supplies all sixteen values, the nested binding included, only after each lookup
   * has succeeded.
   */
  private LayoutWxFenZuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cardFlash,
      @NonNull Space cardFlashSpace, @NonNull ImageView cardPlatform,
      @NonNull ConstraintLayout clGroup1, @NonNull ImageView front1, @NonNull ImageView front2,
      @NonNull ConstraintLayout groupCard1, @NonNull ImageView groupCard1Img,
      @NonNull LabelView groupCard1Text, @NonNull ConstraintLayout groupCard2,
      @NonNull ImageView groupCard2Img, @NonNull LabelView groupCard2Text,
      @NonNull LayoutWxFenZuGroupDetailBinding groupDetailStub,
      @NonNull HorizontalProgressView horizontalProgress, @NonNull TextView tips,
      @NonNull View viewClick) {
    this.rootView = rootView;
    this.cardFlash = cardFlash;
    this.cardFlashSpace = cardFlashSpace;
    this.cardPlatform = cardPlatform;
    this.clGroup1 = clGroup1;
    this.front1 = front1;
    this.front2 = front2;
    this.groupCard1 = groupCard1;
    this.groupCard1Img = groupCard1Img;
    this.groupCard1Text = groupCard1Text;
    this.groupCard2 = groupCard2;
    this.groupCard2Img = groupCard2Img;
    this.groupCard2Text = groupCard2Text;
    this.groupDetailStub = groupDetailStub;
    this.horizontalProgress = horizontalProgress;
    this.tips = tips;
    this.viewClick = viewClick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxFenZuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxFenZuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unlike the one-argument overload, this passes parent for LayoutParams; attachToParent true
    // requires a non-null parent, because addView is called on it just below.
    View root = inflater.inflate(R.layout.layout_wx_fen_zu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxFenZuBinding bind(@NonNull View rootView) {
    // Ищет каждое обязательное дочернее представление; при первом отсутствующем
    // сообщает имя ресурса его ID.
    int id;
    // Lookups run in field order and the first failure ends the block, so at most one missing ID
    // is reported per call.
    missingId: {
      id = R.id.card_flash;
      ImageView cardFlash = ViewBindings.findChildViewById(rootView, id);
      if (cardFlash == null) {
        break missingId;
      }

      id = R.id.card_flash_space;
      Space cardFlashSpace = ViewBindings.findChildViewById(rootView, id);
      if (cardFlashSpace == null) {
        break missingId;
      }

      id = R.id.card_platform;
      ImageView cardPlatform = ViewBindings.findChildViewById(rootView, id);
      if (cardPlatform == null) {
        break missingId;
      }

      id = R.id.cl_group1;
      ConstraintLayout clGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (clGroup1 == null) {
        break missingId;
      }

      id = R.id.front1;
      ImageView front1 = ViewBindings.findChildViewById(rootView, id);
      if (front1 == null) {
        break missingId;
      }

      id = R.id.front2;
      ImageView front2 = ViewBindings.findChildViewById(rootView, id);
      if (front2 == null) {
        break missingId;
      }

      id = R.id.group_card1;
      ConstraintLayout groupCard1 = ViewBindings.findChildViewById(rootView, id);
      if (groupCard1 == null) {
        break missingId;
      }

      id = R.id.group_card1_img;
      ImageView groupCard1Img = ViewBindings.findChildViewById(rootView, id);
      if (groupCard1Img == null) {
        break missingId;
      }

      id = R.id.group_card1_text;
      LabelView groupCard1Text = ViewBindings.findChildViewById(rootView, id);
      if (groupCard1Text == null) {
        break missingId;
      }

      id = R.id.group_card2;
      ConstraintLayout groupCard2 = ViewBindings.findChildViewById(rootView, id);
      if (groupCard2 == null) {
        break missingId;
      }

      id = R.id.group_card2_img;
      ImageView groupCard2Img = ViewBindings.findChildViewById(rootView, id);
      if (groupCard2Img == null) {
        break missingId;
      }

      id = R.id.group_card2_text;
      LabelView groupCard2Text = ViewBindings.findChildViewById(rootView, id);
      if (groupCard2Text == null) {
        break missingId;
      }

      // The view found here must be the ConstraintLayout root of the group-detail layout, because
      // LayoutWxFenZuGroupDetailBinding.bind casts it to one.
      id = R.id.group_detail_stub;
      View groupDetailStub = ViewBindings.findChildViewById(rootView, id);
      if (groupDetailStub == null) {
        break missingId;
      }
      // The nested bind runs before horizontalProgress, tips and viewClick are checked. It throws
      // its own NullPointerException naming the missing inner ID, such as group_vs, rather than
      // group_detail_stub, so a fault inside the nested layout is reported even if later views
      // here are also missing.
      LayoutWxFenZuGroupDetailBinding binding_groupDetailStub = LayoutWxFenZuGroupDetailBinding.bind(groupDetailStub);

      id = R.id.horizontalProgress;
      HorizontalProgressView horizontalProgress = ViewBindings.findChildViewById(rootView, id);
      if (horizontalProgress == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.view_click;
      View viewClick = ViewBindings.findChildViewById(rootView, id);
      if (viewClick == null) {
        break missingId;
      }

      // The constructor receives the nested binding in place of the raw groupDetailStub view.
      return new LayoutWxFenZuBinding((ConstraintLayout) rootView, cardFlash, cardFlashSpace,
          cardPlatform, clGroup1, front1, front2, groupCard1, groupCard1Img, groupCard1Text,
          groupCard2, groupCard2Img, groupCard2Text, binding_groupDetailStub, horizontalProgress,
          tips, viewClick);
    }
    // If only tips is missing, fourteen lookups and the nested bind pass, the fifteenth breaks
    // with id equal to R.id.tips, and the message ends with a name such as <package>:id/tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
