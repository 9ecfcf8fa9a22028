/*
 * Binds the camera top bar layout to typed view references. inflate turns the layout resource into
 * a view tree and passes it to bind. bind looks up each of six required child views by id, then
 * either builds the holder or throws, naming the first view it could not find. The root is cast to
 * ConstraintLayout, so the layout's outermost element must be one.
 */
package com.valletix.aicameraKit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.valletix.aicameraKit.R;

public final class LayoutCameraTopBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final ConstraintLayout clTopActionBar;

  @NonNull
  public final ImageView ivExample;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final ShapeLinearLayout llSubject;

  @NonNull
  public final TextView tvCurrentSubject;

  private LayoutCameraTopBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnBack, @NonNull ConstraintLayout clTopActionBar,
      @NonNull ImageView ivExample, @NonNull ImageView ivHistory,
      @NonNull ShapeLinearLayout llSubject, @NonNull TextView tvCurrentSubject) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.clTopActionBar = clTopActionBar;
    this.ivExample = ivExample;
    this.ivHistory = ivHistory;
    this.llSubject = llSubject;
    this.tvCurrentSubject = tvCurrentSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params that suit
    // that parent without adding the view, and attaching is then done by hand. When attachToParent
    // is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.layout_camera_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraTopBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this labeled block
    // leaves id on the first missing view; for example, it holds btn_back if the back button is
    // absent.
    missingId: {
      id = R.id.btn_back;
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.clTopActionBar;
      ConstraintLayout clTopActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopActionBar == null) {
        break missingId;
      }

      id = R.id.ivExample;
      ImageView ivExample = ViewBindings.findChildViewById(rootView, id);
      if (ivExample == null) {
        break missingId;
      }

      id = R.id.ivHistory;
      ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.llSubject;
      ShapeLinearLayout llSubject = ViewBindings.findChildViewById(rootView, id);
      if (llSubject == null) {
        break missingId;
      }

      id = R.id.tvCurrentSubject;
      TextView tvCurrentSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSubject == null) {
        break missingId;
      }

      return new LayoutCameraTopBarBinding((ConstraintLayout) rootView, btnBack, clTopActionBar,
          ivExample, ivHistory, llSubject, tvCurrentSubject);
    }
    // getResourceName gives the full package:type/entry name, so the message names the exact view
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
