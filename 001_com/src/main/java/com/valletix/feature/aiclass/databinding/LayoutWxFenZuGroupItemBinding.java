/*
 * Binds the small layout_wx_fen_zu_group_item layout, a ConstraintLayout root with two images, two
 * spaces and a text view. bind finds these in a fixed order and hands them to the private
 * constructor. There are no static fields, so each inflate call yields a fresh tree and a fresh
 * binding.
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

/**
 * Автоматически сгенерированный Binding-класс на основе XML согласно понятиям ViewBinding.
 */
public final class LayoutWxFenZuGroupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final Space space;

  @NonNull
  public final Space space2;

  @NonNull
  public final TextView text;

  /**
   * Private; reached only from bind once all five children are known to be non-null.
   */
  private LayoutWxFenZuGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull ImageView imageBg, @NonNull Space space,
      @NonNull Space space2, @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
    this.imageBg = imageBg;
    this.space = space;
    this.space2 = space2;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxFenZuGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxFenZuGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; with false, the caller decides when and where
    // the returned root is attached.
    View root = inflater.inflate(R.layout.layout_wx_fen_zu_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxFenZuGroupItemBinding bind(@NonNull View rootView) {
    // Ищет каждое обязательное дочернее представление; при первом отсутствующем
    // сообщает имя ресурса его ID.
    int id;
    // The five lookups run in the order image, imageBg, space, space2, text; if only imageBg is
    // missing, id is R.id.image_bg when the block breaks.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_bg;
      ImageView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a tree with any other root type throws
      // ClassCastException here.
      return new LayoutWxFenZuGroupItemBinding((ConstraintLayout) rootView, image, imageBg, space,
          space2, text);
    }
    // Only the first absent ID is named, even if several of the five views are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
