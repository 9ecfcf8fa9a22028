/*
 * Binds the centred share-tips layout, whose root view is a BubbleView holding a ShapeTextView.
 * Only the text child is searched for by id. The bubble field is the root itself, so getRoot() and
 * shareTipsView return the same object.
 */
package com.valletix.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.github.jaldezo.shapes.BubbleView;
import com.valletix.uikit.R;

public final class UikitLayoutShareTipsCenterBinding implements ViewBinding {
  @NonNull
  private final BubbleView rootView;

  @NonNull
  public final ShapeTextView shareTips;

  @NonNull
  public final BubbleView shareTipsView;

  private UikitLayoutShareTipsCenterBinding(@NonNull BubbleView rootView,
      @NonNull ShapeTextView shareTips, @NonNull BubbleView shareTipsView) {
    this.rootView = rootView;
    this.shareTips = shareTips;
    this.shareTipsView = shareTipsView;
  }

  @Override
  @NonNull
  public BubbleView getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitLayoutShareTipsCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitLayoutShareTipsCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here so the returned view is the BubbleView root, not the parent.
    View root = inflater.inflate(R.layout.uikit_layout_share_tips_center, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitLayoutShareTipsCenterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Only one id can be missing here, so a thrown message always names share_tips.
      id = R.id.share_tips;
      ShapeTextView shareTips = ViewBindings.findChildViewById(rootView, id);
      if (shareTips == null) {
        break missingId;
      }

      // The bubble is the root, and findChildViewById searches only the root's descendants. The
      // root is therefore taken by cast, not by lookup.
      BubbleView shareTipsView = (BubbleView) rootView;

      // The same root object fills both the private rootView field and the public shareTipsView
      // field.
      return new UikitLayoutShareTipsCenterBinding((BubbleView) rootView, shareTips, shareTipsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
