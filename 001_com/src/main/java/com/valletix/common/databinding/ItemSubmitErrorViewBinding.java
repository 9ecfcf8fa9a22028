/*
 * Binds the submit-error list item layout to typed fields: a RelativeLayout root holding a text
 * view and a check image. inflate creates the layout unattached, attaches it to the parent only if
 * asked, and calls bind. bind looks up the two children in order, throws with the first missing
 * id, and then uses the root itself as rlRoot.
 */
package com.valletix.common.databinding;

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

import com.valletix.common.R;

public final class ItemSubmitErrorViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView listItem;

  @NonNull
  public final ImageView listItemCheck;

  @NonNull
  public final RelativeLayout rlRoot;

  private ItemSubmitErrorViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView listItem,
      @NonNull ImageView listItemCheck, @NonNull RelativeLayout rlRoot) {
    this.rootView = rootView;
    this.listItem = listItem;
    this.listItemCheck = listItemCheck;
    this.rlRoot = rlRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubmitErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubmitErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException from addView; inflating
    // with attachToRoot false still takes layout params from parent.
    View root = inflater.inflate(R.layout.item_submit_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubmitErrorViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Only list_item and list_item_check can be reported missing; if list_item is absent, the
    // break happens first and list_item_check is not looked up.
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

      // rlRoot is the root cast again, not a lookup, so rlRoot and getRoot return the same object,
      // and a root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      return new ItemSubmitErrorViewBinding((RelativeLayout) rootView, listItem, listItemCheck,
          rlRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
