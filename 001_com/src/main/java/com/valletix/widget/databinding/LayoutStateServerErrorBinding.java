/*
 * Binds a ConstraintLayout-rooted layout. inflate builds R.layout.layout_state_server_error and
 * passes the root to bind. bind resolves a refresh button, an image and a text view by id and
 * fails on the first one missing. The root itself is exposed twice, through getRoot() and through
 * the stateErrorLayout field, so callers can use either.
 */
package com.valletix.widget.databinding;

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
import com.valletix.widget.R;

public final class LayoutStateServerErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnStatePageRefresh;

  @NonNull
  public final ImageView icStatePageError;

  /**
   * Same object as rootView; set in bind by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout stateErrorLayout;

  @NonNull
  public final TextView tvStatePageError;

  private LayoutStateServerErrorBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutStateServerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStateServerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_state_server_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStateServerErrorBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Checks run button, then image, then text; with the image and the text both missing, the
      // message names ic_state_page_error only.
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

      // The child lookup does not match the root itself, so the view in this role comes straight
      // from rootView. No id is set on this step, and a failure here is a ClassCastException, not
      // the missing-view error.
      ConstraintLayout stateErrorLayout = (ConstraintLayout) rootView;

      id = R.id.tv_state_page_error;
      TextView tvStatePageError = ViewBindings.findChildViewById(rootView, id);
      if (tvStatePageError == null) {
        break missingId;
      }

      return new LayoutStateServerErrorBinding((ConstraintLayout) rootView, btnStatePageRefresh,
          icStatePageError, stateErrorLayout, tvStatePageError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
