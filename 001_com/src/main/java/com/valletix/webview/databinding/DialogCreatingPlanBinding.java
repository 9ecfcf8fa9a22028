/*
 * Holds typed references to the two required children of the dialog_creating_plan layout. inflate
 * always inflates without attaching, adds the root to parent only when attachToParent is set, then
 * calls bind. bind finds fl_plan_creating and then tv_text and throws with the resource name of
 * the first one absent. The root is cast to ConstraintLayout.
 */
package com.valletix.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valletix.webview.R;

public final class DialogCreatingPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flPlanCreating;

  @NonNull
  public final TextView tvText;

  /**
   * Private, so only bind, after both lookups succeed, creates instances.
   */
  private DialogCreatingPlanBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flPlanCreating, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.flPlanCreating = flPlanCreating;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreatingPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreatingPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself, so root stays the layout's own root for
    // bind.
    View root = inflater.inflate(R.layout.dialog_creating_plan, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreatingPlanBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return and reaches the error path with id still set to the
    // view that failed.
    missingId: {
      id = R.id.fl_plan_creating;
      FrameLayout flPlanCreating = ViewBindings.findChildViewById(rootView, id);
      if (flPlanCreating == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new DialogCreatingPlanBinding((ConstraintLayout) rootView, flPlanCreating, tvText);
    }
    // With fl_plan_creating present and tv_text absent, the message names package:id/tv_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
