/*
 * Binds a ConstraintLayout-rooted layout holding one GifImageView. inflate builds
 * R.layout.layout_state_refresh and adds it to a parent when asked. bind resolves
 * image_state_page_loading by id, so callers reach the animated image through a typed field.
 */
package com.valletix.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.widget.R;

import pl.droidsonroids.gif.GifImageView;

public final class LayoutStateRefreshBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved once in bind and final, so it is non-null for the life of any binding.
   */
  @NonNull
  public final GifImageView imageStatePageLoading;

  private LayoutStateRefreshBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutStateRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStateRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, so callers who attach must pass a
    // container.
    View root = inflater.inflate(R.layout.layout_state_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStateRefreshBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.image_state_page_loading;
      GifImageView imageStatePageLoading = ViewBindings.findChildViewById(rootView, id);
      if (imageStatePageLoading == null) {
        break missingId;
      }

      return new LayoutStateRefreshBinding((ConstraintLayout) rootView, imageStatePageLoading);
    }
    // Reached only after a null lookup; getResourceName turns the int id into a readable name such
    // as package:id/image_state_page_loading for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
