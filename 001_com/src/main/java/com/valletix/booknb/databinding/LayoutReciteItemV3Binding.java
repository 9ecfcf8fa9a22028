/*
 * Gives typed access to the five child views of a ConstraintLayout-rooted item layout: two shape
 * views, a plain TextView, a custom image view and a rounded rectangle view. inflate builds the
 * tree and passes its root to bind. bind resolves each child by ID in order, then returns a fully
 * filled binding or throws an exception naming the first absent ID.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.renvatec.sdk.widgets.jaldezo.shapes.RoundRectView;
import com.valletix.booknb.R;
import com.valletix.booknb.widget.V3ReciteImageView;

public final class LayoutReciteItemV3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeImageView ivFinish;

  /**
   * Declared with the custom type, so a view with this ID of any other class fails the cast in
   * bind with ClassCastException.
   */
  @NonNull
  public final V3ReciteImageView svBlock;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final ShapeTextView tvIndex;

  @NonNull
  public final RoundRectView viewTrack;

  private LayoutReciteItemV3Binding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeImageView ivFinish, @NonNull V3ReciteImageView svBlock,
      @NonNull TextView tvHint, @NonNull ShapeTextView tvIndex, @NonNull RoundRectView viewTrack) {
    this.rootView = rootView;
    this.ivFinish = ivFinish;
    this.svBlock = svBlock;
    this.tvHint = tvHint;
    this.tvIndex = tvIndex;
    this.viewTrack = viewTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReciteItemV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReciteItemV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the item root; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_recite_item_v3, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReciteItemV3Binding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the view that was missing.
    int id;
    // Success returns from inside this block; any break falls through to the throw.
    missingId: {
      id = R.id.ivFinish;
      ShapeImageView ivFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.svBlock;
      V3ReciteImageView svBlock = ViewBindings.findChildViewById(rootView, id);
      if (svBlock == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      ShapeTextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.view_track;
      RoundRectView viewTrack = ViewBindings.findChildViewById(rootView, id);
      if (viewTrack == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LayoutReciteItemV3Binding((ConstraintLayout) rootView, ivFinish, svBlock, tvHint,
          tvIndex, viewTrack);
    }
    // The message uses the resource's full "package:type/entry" name, e.g. the tvHint entry when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
