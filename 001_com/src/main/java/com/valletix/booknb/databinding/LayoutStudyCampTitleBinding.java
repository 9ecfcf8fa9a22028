/*
 * Gives typed access to the single custom title view inside a ConstraintLayout-rooted layout.
 * inflate builds the tree and hands its root to bind. bind finds study_camp_title by ID and either
 * returns a binding or throws an exception naming that ID.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.booknb.R;
import com.valletix.booknb.widget.StudyCampTitleLayout;

public final class LayoutStudyCampTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared with the custom type, so a view with this ID of another class fails the cast in bind.
   */
  @NonNull
  public final StudyCampTitleLayout studyCampTitle;

  private LayoutStudyCampTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull StudyCampTitleLayout studyCampTitle) {
    this.rootView = rootView;
    this.studyCampTitle = studyCampTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStudyCampTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStudyCampTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_study_camp_title, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStudyCampTitleBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break always means study_camp_title is missing.
    missingId: {
      id = R.id.study_camp_title;
      StudyCampTitleLayout studyCampTitle = ViewBindings.findChildViewById(rootView, id);
      if (studyCampTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutStudyCampTitleBinding((ConstraintLayout) rootView, studyCampTitle);
    }
    // getResourceName gives the "package:type/entry" form of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
