/*
 * Binds the pdp_layout_catalog_component layout, giving typed access to a nested ConstraintLayout,
 * a close image, a RecyclerView, a title and the view with id viewShade. inflate builds the tree
 * and calls bind. bind resolves these children in field order, reuses the root as clRoot, and
 * passes everything to the private constructor, so the binding is fixed to that one tree.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutCatalogComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDir;

  /**
   * Refers to the same object as rootView and getRoot(); bind takes it from the root itself rather
   * than from a lookup.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewShade;

  private PdpLayoutCatalogComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDir, @NonNull ConstraintLayout clRoot,
      @NonNull ImageView ivClose, @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle,
      @NonNull View viewShade) {
    this.rootView = rootView;
    this.clDir = clDir;
    this.clRoot = clRoot;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
    this.viewShade = viewShade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutCatalogComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it; the root is added
   * only after inflation so that bind receives the layout's own root.
   */
  @NonNull
  public static PdpLayoutCatalogComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdp_layout_catalog_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Reports only the earliest missing child; if iv_close and viewShade are both absent, the
   * message names iv_close.
   */
  @NonNull
  public static PdpLayoutCatalogComponentBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cl_dir;
      ConstraintLayout clDir = ViewBindings.findChildViewById(rootView, id);
      if (clDir == null) {
        break missingId;
      }

      // Placed after the cl_dir lookup, so a missing cl_dir is reported as a NullPointerException
      // even when the root has the wrong type; otherwise a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewShade;
      View viewShade = ViewBindings.findChildViewById(rootView, id);
      if (viewShade == null) {
        break missingId;
      }

      return new PdpLayoutCatalogComponentBinding((ConstraintLayout) rootView, clDir, clRoot,
          ivClose, recyclerView, tvTitle, viewShade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
