/*
 * Binds the fragment_week_practise layout, a ConstraintLayout root that contains a
 * NestedTouchScrollingLayout and a CustomPDFView. bind looks up only those two children. The third
 * field is the root itself, so pdfLayout and getRoot() refer to the same view.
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

import com.github.barteksc.pdfviewer.CustomPDFView;
import com.valletix.pdf.R;

import jarvis.com.library.NestedTouchScrollingLayout;

public final class FragmentWeekPractiseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedTouchScrollingLayout ntsl;

  @NonNull
  public final CustomPDFView pdfContainer;

  @NonNull
  public final ConstraintLayout pdfLayout;

  private FragmentWeekPractiseBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedTouchScrollingLayout ntsl, @NonNull CustomPDFView pdfContainer,
      @NonNull ConstraintLayout pdfLayout) {
    this.rootView = rootView;
    this.ntsl = ntsl;
    this.pdfContainer = pdfContainer;
    this.pdfLayout = pdfLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeekPractiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeekPractiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind casts; when
    // attachToParent is true the root is added to parent afterwards.
    View root = inflater.inflate(R.layout.fragment_week_practise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeekPractiseBinding bind(@NonNull View rootView) {
    int id;
    // A missing ntsl or pdf_container breaks out with id still set to that view's id; pdfLayout
    // has no lookup, so it can never be the view the message reports.
    missingId: {
      id = R.id.ntsl;
      NestedTouchScrollingLayout ntsl = ViewBindings.findChildViewById(rootView, id);
      if (ntsl == null) {
        break missingId;
      }

      id = R.id.pdf_container;
      CustomPDFView pdfContainer = ViewBindings.findChildViewById(rootView, id);
      if (pdfContainer == null) {
        break missingId;
      }

      // pdfLayout is not searched for: it is the root cast to ConstraintLayout, the same object
      // passed as rootView to the constructor below.
      ConstraintLayout pdfLayout = (ConstraintLayout) rootView;

      return new FragmentWeekPractiseBinding((ConstraintLayout) rootView, ntsl, pdfContainer,
          pdfLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
