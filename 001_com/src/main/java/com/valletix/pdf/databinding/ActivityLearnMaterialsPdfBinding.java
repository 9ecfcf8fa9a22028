/*
 * Binds the activity_learn_materials_pdf layout, whose root is a ConstraintLayout holding a
 * PDFView and an included toolbar, to typed fields. Either inflate overload builds the view tree
 * and hands its root to bind, and bind can also be called on a tree inflated elsewhere. bind looks
 * up every required child by id and throws when one is absent, so the private constructor only
 * ever receives views that were found.
 */
package com.valletix.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.valletix.pdf.R;

public final class ActivityLearnMaterialsPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PDFView pdfContainer;

  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  private ActivityLearnMaterialsPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull PDFView pdfContainer, @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.pdfContainer = pdfContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearnMaterialsPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearnMaterialsPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attaching is
    // left to the check below, so bind sees the same layout root either way.
    View root = inflater.inflate(R.layout.activity_learn_materials_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearnMaterialsPdfBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a check breaks out of this block id still holds the id
    // that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.pdf_container;
      PDFView pdfContainer = ViewBindings.findChildViewById(rootView, id);
      if (pdfContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The view found under toolbar_layout becomes the root passed to LayoutToolbarBinding.bind,
      // and that binding, not the raw view, is what the field stores.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLearnMaterialsPdfBinding((ConstraintLayout) rootView, pdfContainer,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
