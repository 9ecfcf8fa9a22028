/*
 * Binds the layout_component_buy_book layout, exposing its root ConstraintLayout and five child
 * views, among them an UpRollView and two ExcludeFontPaddingTextView fields. Both inflate
 * overloads create the view tree and hand its root to bind. bind checks each required child and
 * constructs the instance only when all are present; otherwise it throws an exception naming the
 * first missing id.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.core_book.R;
import com.valletix.widget.flipperview.UpRollView;
import com.valletix.widget.textview.ExcludeFontPaddingTextView;

public final class LayoutComponentBuyBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UpRollView broadcastContainer;

  /**
   * Not looked up by id: bind assigns the root itself here, so clBuyBookRoot and getRoot() return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clBuyBookRoot;

  @NonNull
  public final ConstraintLayout clOrderButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ExcludeFontPaddingTextView tvSubtitle;

  @NonNull
  public final ExcludeFontPaddingTextView tvTitle;

  private LayoutComponentBuyBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull UpRollView broadcastContainer, @NonNull ConstraintLayout clBuyBookRoot,
      @NonNull ConstraintLayout clOrderButton, @NonNull ImageView icon,
      @NonNull ExcludeFontPaddingTextView tvSubtitle, @NonNull ExcludeFontPaddingTextView tvTitle) {
    this.rootView = rootView;
    this.broadcastContainer = broadcastContainer;
    this.clBuyBookRoot = clBuyBookRoot;
    this.clOrderButton = clOrderButton;
    this.icon = icon;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutComponentBuyBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutComponentBuyBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens through addView afterwards, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_component_buy_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutComponentBuyBookBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // broadcast_container is checked before the root cast. A missing broadcast container is
      // therefore reported even if the root type is wrong, and the cast at clBuyBookRoot can throw
      // ClassCastException only after this lookup succeeds.
      id = R.id.broadcast_container;
      UpRollView broadcastContainer = ViewBindings.findChildViewById(rootView, id);
      if (broadcastContainer == null) {
        break missingId;
      }

      ConstraintLayout clBuyBookRoot = (ConstraintLayout) rootView;

      id = R.id.cl_order_button;
      ConstraintLayout clOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (clOrderButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      ExcludeFontPaddingTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ExcludeFontPaddingTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutComponentBuyBookBinding((ConstraintLayout) rootView, broadcastContainer,
          clBuyBookRoot, clOrderButton, icon, tvSubtitle, tvTitle);
    }
    // The throw is reached only through a break, and id then holds the lookup that returned null;
    // for example, a layout lacking tv_subtitle reports that name even if tv_title is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
