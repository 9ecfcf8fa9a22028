/*
 * Holds typed references to the root ConstraintLayout, its Flow helper and the three
 * StarProgressView children of layout_star_progress. Both inflate overloads build the view tree
 * and hand it to bind. bind looks up each child by id in a fixed order and fails on the first one
 * that is absent. Callers then read the public fields instead of calling findViewById.
 */
package com.valletix.playlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valletix.playlist.R;
import com.valletix.widget.progress.StarProgressView;

/**
 * Binding for layout_star_progress. Three stars for the watched share of the video.
 */
public final class LayoutStarProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Flow flow;

  @NonNull
  public final StarProgressView starOne;

  @NonNull
  public final StarProgressView starThree;

  @NonNull
  public final StarProgressView starTwo;

  private LayoutStarProgressBinding(@NonNull ConstraintLayout rootView, @NonNull Flow flow, @NonNull StarProgressView starOne, @NonNull StarProgressView starThree, @NonNull StarProgressView starTwo) {
    this.rootView = rootView;
    this.flow = flow;
    this.starOne = starOne;
    this.starThree = starThree;
    this.starTwo = starTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStarProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStarProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root itself when asked to; passing
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_star_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStarProgressBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before testing the result, so breaking out of this block leaves id
    // naming the view that was not found.
    missingId: {
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.star_one;
      StarProgressView starOne = ViewBindings.findChildViewById(rootView, id);
      if (starOne == null) {
        break missingId;
      }

      id = R.id.star_three;
      StarProgressView starThree = ViewBindings.findChildViewById(rootView, id);
      if (starThree == null) {
        break missingId;
      }

      id = R.id.star_two;
      StarProgressView starTwo = ViewBindings.findChildViewById(rootView, id);
      if (starTwo == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; binding any other root view
      // throws ClassCastException.
      return new LayoutStarProgressBinding((ConstraintLayout) rootView, flow, starOne, starThree, starTwo);
    }
    // Turns the failing id into its full resource name, so the exception says which child view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
