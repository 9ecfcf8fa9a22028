/*
 * Holds typed references to the six required children of the layout_web_view_title_bar layout:
 * back, divider, two StateButton menu slots, subtitle and title. inflate inflates the layout
 * unattached, attaches it to parent only when asked, and passes it to bind. bind resolves the
 * children in field order and throws a NullPointerException with the resource name of the first
 * one it cannot find. bind also casts the root to ConstraintLayout.
 */
package com.valletix.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valletix.webview.R;
import com.valletix.webview.widget.StateButton;

public final class LayoutWebViewTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View divider;

  @NonNull
  public final StateButton menuIndex0;

  @NonNull
  public final StateButton menuIndex1;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances exist only after bind has found all six views.
   */
  private LayoutWebViewTitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back, @NonNull View divider, @NonNull StateButton menuIndex0, @NonNull StateButton menuIndex1, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.divider = divider;
    this.menuIndex0 = menuIndex0;
    this.menuIndex1 = menuIndex1;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebViewTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebViewTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout root; with attach true the inflater
    // would return parent.
    View root = inflater.inflate(R.layout.layout_web_view_title_bar, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebViewTitleBarBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the error path knows which view failed.
    int id;
    // A break from any lookup skips the constructor and falls to the error path.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The menu slots are looked up in index order, so a layout missing both fails on
      // menu_index_0.
      id = R.id.menu_index_0;
      StateButton menuIndex0 = ViewBindings.findChildViewById(rootView, id);
      if (menuIndex0 == null) {
        break missingId;
      }

      id = R.id.menu_index_1;
      StateButton menuIndex1 = ViewBindings.findChildViewById(rootView, id);
      if (menuIndex1 == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // If every view before title is found, a missing title breaks with id equal to R.id.title,
      // and the message names package:id/title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException.
      return new LayoutWebViewTitleBarBinding((ConstraintLayout) rootView, back, divider, menuIndex0, menuIndex1, subtitle, title);
    }
    // getResourceName turns the failing id into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
