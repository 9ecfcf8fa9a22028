/*
 * Binds the empty-state page layout: an error icon and an error text inside a ConstraintLayout
 * root. The inflate overloads feed bind. bind finds the two children by id in order and fails with
 * the first missing id. It also exposes the root a second time as stateErrorLayout.
 */
package com.valletix.uikit.databinding;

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

import com.valletix.uikit.R;

public final class UikitLayoutStateEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icStatePageError;

  /**
   * Same instance as getRoot(), filled by a cast in bind rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout stateErrorLayout;

  @NonNull
  public final TextView tvStatePageError;

  private UikitLayoutStateEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icStatePageError, @NonNull ConstraintLayout stateErrorLayout,
      @NonNull TextView tvStatePageError) {
    this.rootView = rootView;
    this.icStatePageError = icStatePageError;
    this.stateErrorLayout = stateErrorLayout;
    this.tvStatePageError = tvStatePageError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitLayoutStateEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view; callers must add getRoot() to a container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitLayoutStateEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the return value is this layout's root; parent, if any, only shapes
    // the layout params.
    View root = inflater.inflate(R.layout.uikit_layout_state_empty, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent ends in a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitLayoutStateEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The icon is checked before the text. If both are missing, the message names
      // ic_state_page_error.
      id = R.id.ic_state_page_error;
      ImageView icStatePageError = ViewBindings.findChildViewById(rootView, id);
      if (icStatePageError == null) {
        break missingId;
      }

      // The root carries this field and is never searched for by id. No break can happen at this
      // step, and id still holds the icon's value.
      ConstraintLayout stateErrorLayout = (ConstraintLayout) rootView;

      id = R.id.tv_state_page_error;
      TextView tvStatePageError = ViewBindings.findChildViewById(rootView, id);
      if (tvStatePageError == null) {
        break missingId;
      }

      // The root is cast twice to the same type, so a non-ConstraintLayout root fails at the first
      // cast.
      return new UikitLayoutStateEmptyBinding((ConstraintLayout) rootView, icStatePageError,
          stateErrorLayout, tvStatePageError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
