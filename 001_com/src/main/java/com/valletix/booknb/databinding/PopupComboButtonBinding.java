/*
 * Binds the popup_combo_button layout. inflate builds the tree and hands it to bind, which finds
 * the BubbleView container and then the GridLayout by id and throws on the first one absent.
 * Otherwise it wraps both, together with a root that must be a ConstraintLayout, in an instance
 * with final fields.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jaldezo.shapes.BubbleView;
import com.valletix.booknb.R;

public final class PopupComboButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleView container;

  @NonNull
  public final GridLayout gridButton;

  private PopupComboButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleView container, @NonNull GridLayout gridButton) {
    this.rootView = rootView;
    this.container = container;
    this.gridButton = gridButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupComboButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupComboButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so LayoutParams fit it; attaching is the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_combo_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupComboButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      BubbleView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.gridButton;
      // Runs only after container was found, so if gridButton is missing, id now names it for the
      // error.
      GridLayout gridButton = ViewBindings.findChildViewById(rootView, id);
      if (gridButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new PopupComboButtonBinding((ConstraintLayout) rootView, container, gridButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
