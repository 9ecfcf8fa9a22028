/*
 * Binds the catalog panel layout, exposing a directory container, a close icon, a RecyclerView, a
 * title and a shade view. inflate builds the tree from R.layout.layout_catalog_component and hands
 * the root to bind. bind verifies the five children by id in a fixed order and then creates the
 * holder. clRoot is the root itself and is the same object that getRoot returns. clDir, by
 * contrast, is a separate child found by lookup. A missing child makes bind throw instead of
 * returning.
 */
package com.valletix.booknb.databinding;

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

import com.valletix.booknb.R;

public final class LayoutCatalogComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A separate child ConstraintLayout found by id, not the root, unlike clRoot.
   */
  @NonNull
  public final ConstraintLayout clDir;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View viewShade;

  /**
   * Private; bind supplies every argument after its null checks, so the public fields are non-null
   * for the holder's lifetime.
   */
  private LayoutCatalogComponentBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutCatalogComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCatalogComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the parent's layout params but defers attaching to
    // the explicit addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_catalog_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCatalogComponentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id and is reported if that view is missing.
    int id;
    missingId: {
      // cl_dir is looked up first, so it is the id reported when it and any later child are both
      // missing.
      id = R.id.cl_dir;
      ConstraintLayout clDir = ViewBindings.findChildViewById(rootView, id);
      if (clDir == null) {
        break missingId;
      }

      // The root is obtained by cast, not by id lookup; a root of another class throws
      // ClassCastException here, before iv_close is checked.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // If a view with this id exists but is not a RecyclerView, bind fails with
      // ClassCastException rather than the missing-view NullPointerException.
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

      return new LayoutCatalogComponentBinding((ConstraintLayout) rootView, clDir, clRoot, ivClose,
          recyclerView, tvTitle, viewShade);
    }
    // The thrown message carries the resource name of the first absent child, for example one
    // ending in id/tv_title when only tv_title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
