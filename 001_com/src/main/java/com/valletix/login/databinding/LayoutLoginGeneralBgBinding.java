/*
 * Binds a layout that is inflated straight into a caller's container: inflate adds the layout's
 * views to parent, and bind then treats parent itself as the root. The one required child,
 * bg_bottom, is looked up beneath that root, and if it is missing bind throws a
 * NullPointerException with its resource name.
 */
package com.valletix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.login.R;

public final class LayoutLoginGeneralBgBinding implements ViewBinding {
  /**
   * A plain View, not a fixed layout class, because the root is whatever container the caller
   * passed.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView bgBottom;

  private LayoutLoginGeneralBgBinding(@NonNull View rootView, @NonNull ImageView bgBottom) {
    this.rootView = rootView;
    this.bgBottom = bgBottom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginGeneralBgBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with the message parent before any inflation is attempted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so bind(parent) finds
    // bg_bottom among them and getRoot returns parent.
    inflater.inflate(R.layout.layout_login_general_bg, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutLoginGeneralBgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bg_bottom;
      ImageView bgBottom = ViewBindings.findChildViewById(rootView, id);
      if (bgBottom == null) {
        break missingId;
      }

      return new LayoutLoginGeneralBgBinding(rootView, bgBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
