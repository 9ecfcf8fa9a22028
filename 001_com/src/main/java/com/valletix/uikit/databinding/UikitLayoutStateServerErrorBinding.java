/*
 * Binds the server-error page layout: a refresh ShapeButton, an error icon and an error text
 * inside a ConstraintLayout root. Both inflate overloads call bind. bind resolves the children in
 * a fixed order and throws with the first id it cannot find. The root is also exposed as
 * stateErrorLayout.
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

import com.hjq.shape.view.ShapeButton;
import com.valletix.uikit.R;

public final class UikitLayoutStateServerErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ShapeButton, the only clickable child here, so callers attach their refresh action to it.
   */
  @NonNull
  public final ShapeButton btnStatePageRefresh;

  @NonNull
  public final ImageView icStatePageError;

  /**
   * Same object as getRoot(); taken from the root by cast, not by id lookup.
   */
  @NonNull
  public final ConstraintLayout stateErrorLayout;

  @NonNull
  public final TextView tvStatePageError;

  private UikitLayoutStateServerErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnStatePageRefresh, @NonNull ImageView icStatePageError,
      @NonNull ConstraintLayout stateErrorLayout, @NonNull TextView tvStatePageError) {
    this.rootView = rootView;
    this.btnStatePageRefresh = btnStatePageRefresh;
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
  public static UikitLayoutStateServerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitLayoutStateServerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent only gives layout params, and the result stays this
    // layout's ConstraintLayout root.
    View root = inflater.inflate(R.layout.uikit_layout_state_server_error, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitLayoutStateServerErrorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checked first. A layout missing both the button and the icon reports
      // btn_state_page_refresh.
      id = R.id.btn_state_page_refresh;
      ShapeButton btnStatePageRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnStatePageRefresh == null) {
        break missingId;
      }

      id = R.id.ic_state_page_error;
      ImageView icStatePageError = ViewBindings.findChildViewById(rootView, id);
      if (icStatePageError == null) {
        break missingId;
      }

      // The root provides this field directly and cannot be missing, so id keeps the icon's value
      // through this step.
      ConstraintLayout stateErrorLayout = (ConstraintLayout) rootView;

      // Looked up last, so its id appears in a failure message only when the button and icon were
      // both found.
      id = R.id.tv_state_page_error;
      TextView tvStatePageError = ViewBindings.findChildViewById(rootView, id);
      if (tvStatePageError == null) {
        break missingId;
      }

      // Both rootView and stateErrorLayout end up pointing at the same ConstraintLayout.
      return new UikitLayoutStateServerErrorBinding((ConstraintLayout) rootView,
          btnStatePageRefresh, icStatePageError, stateErrorLayout, tvStatePageError);
    }
    // Only reachable by a break. The resource name gives the message a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
