/*
 * Holds typed references to the root ConstraintLayout of the activity_book_reader layout and its
 * four required children, so callers reach them without repeated lookups. A caller either inflates
 * the layout through an inflate overload, which hands the new root to bind, or passes a root it
 * already holds straight to bind. bind looks up each child by ID in a fixed order and builds the
 * object only when all four are found. The first missing ID ends the lookup and is reported by
 * resource name in a NullPointerException.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.renvatec.sdk.bookreader.widget.ComponentContainer;
import com.renvatec.sdk.sdk_rj.R;

public final class ActivityBookReaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComponentContainer componentContainer;

  @NonNull
  public final FrameLayout customContainer;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ViewPager2 viewpage2;

  private ActivityBookReaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComponentContainer componentContainer, @NonNull FrameLayout customContainer,
      @NonNull LinearLayout llProgress, @NonNull ViewPager2 viewpage2) {
    this.rootView = rootView;
    this.componentContainer = componentContainer;
    this.customContainer = customContainer;
    this.llProgress = llProgress;
    this.viewpage2 = viewpage2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without
    // attaching, so the returned view is the layout's own root and not parent; when attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_book_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookReaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the shared error path with id still
    // holding the ID not found; e.g. with componentContainer present and customContainer absent,
    // the message names customContainer and the last two IDs are never searched.
    missingId: {
      id = R.id.componentContainer;
      ComponentContainer componentContainer = ViewBindings.findChildViewById(rootView, id);
      if (componentContainer == null) {
        break missingId;
      }

      id = R.id.customContainer;
      FrameLayout customContainer = ViewBindings.findChildViewById(rootView, id);
      if (customContainer == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.viewpage2;
      ViewPager2 viewpage2 = ViewBindings.findChildViewById(rootView, id);
      if (viewpage2 == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; any other root type fails here with
      // ClassCastException rather than the missing-view error.
      return new ActivityBookReaderBinding((ConstraintLayout) rootView, componentContainer,
          customContainer, llProgress, viewpage2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
