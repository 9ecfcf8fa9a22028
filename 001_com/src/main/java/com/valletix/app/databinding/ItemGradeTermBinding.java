/*
 * Wraps an inflated item_grade_term layout: a LinearLayout root and one TextView that bind finds
 * after either inflate overload creates the tree.
 */
package com.valletix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.app.R;

public final class ItemGradeTermBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLeft;

  private ItemGradeTermBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLeft) {
    this.rootView = rootView;
    this.tvLeft = tvLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGradeTermBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGradeTermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; the inflater uses parent only for LayoutParams.
    View root = inflater.inflate(R.layout.item_grade_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGradeTermBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // layout_info_collect_item uses the same tv_left id. Each bind searches only below its own
      // root, so the two never pick up each other's view.
      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      // Here the root is cast to LinearLayout, not ConstraintLayout, and a root of another type
      // throws ClassCastException.
      return new ItemGradeTermBinding((LinearLayout) rootView, tvLeft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
