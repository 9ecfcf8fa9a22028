/*
 * Binds the item_setting_bottom_menu layout. inflate creates the tree, and bind finds an ImageView
 * and an AppCompatTextView by id beneath a ConstraintLayout root. It returns them in an immutable
 * holder, or throws a NullPointerException naming the first id it could not find.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.booknb.R;

public final class ItemSettingBottomMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemSettingBottomMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgMenu, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.imgMenu = imgMenu;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout params; a true attachToParent then adds
    // the view by hand, and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.item_setting_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingBottomMenuBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on a break it holds the id that failed; with both views missing,
    // img_menu is reported.
    int id;
    missingId: {
      id = R.id.img_menu;
      ImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast comes last, after both lookups succeed; a root of another type throws
      // ClassCastException.
      return new ItemSettingBottomMenuBinding((ConstraintLayout) rootView, imgMenu, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
