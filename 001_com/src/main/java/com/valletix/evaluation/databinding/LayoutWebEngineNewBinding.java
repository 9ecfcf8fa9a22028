/*
 * Same shape as the layout_web_engine binding, but for layout_web_engine_new, whose record_view
 * child is a NewRecordView. inflate builds the tree and hands it to bind, which collects five
 * children by id and returns a binding only when all are found; otherwise it throws
 * NullPointerException. The root is also exposed as csEvaluation, the same object.
 */
package com.valletix.evaluation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.evaluation.R;
import com.valletix.evaluation.view.NewRecordView;

public final class LayoutWebEngineNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout csEvaluation;

  @NonNull
  public final Guideline hGuideline1;

  @NonNull
  public final Guideline hGuideline2;

  @NonNull
  public final NewRecordView recordView;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  private LayoutWebEngineNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csEvaluation, @NonNull Guideline hGuideline1,
      @NonNull Guideline hGuideline2, @NonNull NewRecordView recordView,
      @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline2) {
    this.rootView = rootView;
    this.csEvaluation = csEvaluation;
    this.hGuideline1 = hGuideline1;
    this.hGuideline2 = hGuideline2;
    this.recordView = recordView;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebEngineNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the returned root is detached and has no parent-generated layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebEngineNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent, when given, only generates layout params here;
    // addView then attaches on request, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_web_engine_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebEngineNewBinding bind(@NonNull View rootView) {
    // Looks up each required direct child; the first missing one is reported by its resource name.
    int id;
    // A null result breaks out with id left on that lookup, so the code after the block runs only
    // when some child is missing.
    missingId: {
      // The root cast comes before the lookups, so a wrong root type fails with ClassCastException
      // first.
      ConstraintLayout csEvaluation = (ConstraintLayout) rootView;

      id = R.id.h_guideline1;
      Guideline hGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline1 == null) {
        break missingId;
      }

      id = R.id.h_guideline2;
      Guideline hGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline2 == null) {
        break missingId;
      }

      id = R.id.record_view;
      // The generic result is cast to NewRecordView; a child with this id but of another type
      // throws ClassCastException instead of the missing-view error.
      NewRecordView recordView = ViewBindings.findChildViewById(rootView, id);
      if (recordView == null) {
        break missingId;
      }

      id = R.id.v_guideline1;
      Guideline vGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline1 == null) {
        break missingId;
      }

      id = R.id.v_guideline2;
      Guideline vGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline2 == null) {
        break missingId;
      }

      return new LayoutWebEngineNewBinding((ConstraintLayout) rootView, csEvaluation, hGuideline1,
          hGuideline2, recordView, vGuideline1, vGuideline2);
    }
    // getResourceName gives the package:type/name string that is appended after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
