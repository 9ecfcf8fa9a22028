/*
 * Wraps an inflated layout_web_engine tree and exposes its root plus five named children as
 * fields. The inflate overloads build the tree and pass it to bind, which fetches each child by id
 * and either returns a fully populated binding or throws, so a returned binding never holds a null
 * field. csEvaluation and the root are the same ConstraintLayout object.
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
import com.valletix.evaluation.view.RecordView;

public final class LayoutWebEngineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout csEvaluation;

  @NonNull
  public final Guideline hGuideline1;

  @NonNull
  public final Guideline hGuideline2;

  @NonNull
  public final RecordView recordView;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  private LayoutWebEngineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csEvaluation, @NonNull Guideline hGuideline1,
      @NonNull Guideline hGuideline2, @NonNull RecordView recordView,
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
  public static LayoutWebEngineBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebEngineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout params; when attaching is
    // asked for, addView below does it, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_web_engine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebEngineBinding bind(@NonNull View rootView) {
    // Looks up each required direct child; the first missing one is reported by its resource name.
    int id;
    // Each miss breaks out of this block with id still set to the failed lookup and skips the
    // return, so control falls past the block only on a miss.
    missingId: {
      // The root itself doubles as csEvaluation; a root that is not a ConstraintLayout fails here
      // with ClassCastException before any lookup.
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
      RecordView recordView = ViewBindings.findChildViewById(rootView, id);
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

      return new LayoutWebEngineBinding((ConstraintLayout) rootView, csEvaluation, hGuideline1,
          hGuideline2, recordView, vGuideline1, vGuideline2);
    }
    // getResourceName turns id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
