/*
 * Binds the chinese_comp_list_item_layout layout, whose root is a SquareView holding one text
 * view, item_tv. inflate builds the tree and bind resolves that child.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.booknb.R;
import com.valletix.booknb.widget.SquareView;

public final class ChineseCompListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final SquareView rootView;

  @NonNull
  public final TextView itemTv;

  private ChineseCompListItemLayoutBinding(@NonNull SquareView rootView,
      @NonNull TextView itemTv) {
    this.rootView = rootView;
    this.itemTv = itemTv;
  }

  @Override
  @NonNull
  public SquareView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChineseCompListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChineseCompListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation, so bind receives the SquareView root itself. Attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.chinese_comp_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChineseCompListItemLayoutBinding bind(@NonNull View rootView) {
    // With a single child there is no chain of lookups, so the missing case is handled inline and
    // reports item_tv's resource name directly.
    TextView itemTv = ViewBindings.findChildViewById(rootView, R.id.item_tv);
    if (itemTv == null) {
      String missingId = rootView.getResources().getResourceName(R.id.item_tv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a SquareView; otherwise ClassCastException is
    // thrown.
    return new ChineseCompListItemLayoutBinding((SquareView) rootView, itemTv);
  }
}
