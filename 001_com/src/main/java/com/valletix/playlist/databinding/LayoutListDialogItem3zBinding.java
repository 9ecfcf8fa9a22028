/*
 * Binds the layout_list_dialog_item3z layout, a RelativeLayout holding a list item TextView and a
 * check ImageView, to final fields. bind finds both children and builds the binding, or throws
 * naming the first one that is missing. The inflate overloads only inflate the layout before
 * calling bind.
 */
package com.valletix.playlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.playlist.R;

public final class LayoutListDialogItem3zBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView listItem;

  @NonNull
  public final ImageView listItemCheck;

  private LayoutListDialogItem3zBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView listItem, @NonNull ImageView listItemCheck) {
    this.rootView = rootView;
    this.listItem = listItem;
    this.listItemCheck = listItemCheck;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root to place in a container; listItem and listItemCheck are descendants of it.
    return rootView;
  }

  @NonNull
  public static LayoutListDialogItem3zBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListDialogItem3zBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than the parent, while
    // the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_list_dialog_item3z, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListDialogItem3zBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.list_item;
      TextView listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }

      id = R.id.list_item_check;
      ImageView listItemCheck = ViewBindings.findChildViewById(rootView, id);
      if (listItemCheck == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. With another root type it
      // throws ClassCastException, even though both children were found.
      return new LayoutListDialogItem3zBinding((RelativeLayout) rootView, listItem, listItemCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
