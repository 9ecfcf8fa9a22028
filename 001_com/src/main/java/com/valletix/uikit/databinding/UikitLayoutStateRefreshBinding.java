/*
 * Binds the refresh-state layout: one GifImageView from the android-gif-drawable library inside a
 * ConstraintLayout root. The inflate overloads pass their inflated root to bind. bind requires
 * that single child and throws a NullPointerException naming it when absent.
 */
package com.valletix.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.uikit.R;

import pl.droidsonroids.gif.GifImageView;

public final class UikitLayoutStateRefreshBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A GifImageView, so this child can display animated GIF drawables.
   */
  @NonNull
  public final GifImageView imageStatePageLoading;

  private UikitLayoutStateRefreshBinding(@NonNull ConstraintLayout rootView,
      @NonNull GifImageView imageStatePageLoading) {
    this.rootView = rootView;
    this.imageStatePageLoading = imageStatePageLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitLayoutStateRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no container, no layout params, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitLayoutStateRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is this layout's root; parent only helps build its
    // layout params.
    View root = inflater.inflate(R.layout.uikit_layout_state_refresh, parent, false);
    if (attachToParent) {
      // Throws if the caller asks to attach but passes a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitLayoutStateRefreshBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Only one lookup, so a failed bind can only report image_state_page_loading.
      id = R.id.image_state_page_loading;
      GifImageView imageStatePageLoading = ViewBindings.findChildViewById(rootView, id);
      if (imageStatePageLoading == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another type fails at this cast.
      return new UikitLayoutStateRefreshBinding((ConstraintLayout) rootView, imageStatePageLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
