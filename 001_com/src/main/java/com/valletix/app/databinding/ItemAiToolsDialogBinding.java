/*
 * Wraps an inflated item_ai_tools_dialog layout, pairing its ConstraintLayout root with the single
 * TextImageButton it contains. inflate builds the tree and bind looks up the button.
 */
package com.valletix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.app.R;
import com.valletix.widget.textview.TextImageButton;

public final class ItemAiToolsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextImageButton btnItem;

  private ItemAiToolsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextImageButton btnItem) {
    this.rootView = rootView;
    this.btnItem = btnItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiToolsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiToolsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; a parent, if passed, only sets the root's LayoutParams.
    // Passing attachToParent as true requires that parent to be non-null.
    View root = inflater.inflate(R.layout.item_ai_tools_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiToolsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, any failure reports btnItem.
      id = R.id.btnItem;
      TextImageButton btnItem = ViewBindings.findChildViewById(rootView, id);
      if (btnItem == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here,
      // after the button was found.
      return new ItemAiToolsDialogBinding((ConstraintLayout) rootView, btnItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
