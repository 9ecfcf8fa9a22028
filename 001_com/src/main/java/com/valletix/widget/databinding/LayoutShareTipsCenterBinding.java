/*
 * Binds a layout whose root is a BubbleView holding one ShapeTextView. inflate builds
 * R.layout.layout_share_tips_center and passes the root to bind. bind finds the text child and
 * exposes the root twice, as getRoot() and as shareTipsView.
 */
package com.valletix.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jaldezo.shapes.BubbleView;
import com.hjq.shape.view.ShapeTextView;
import com.valletix.widget.R;

public final class LayoutShareTipsCenterBinding implements ViewBinding {
  @NonNull
  private final BubbleView rootView;

  @NonNull
  public final ShapeTextView shareTips;

  @NonNull
  public final BubbleView shareTipsView;

  private LayoutShareTipsCenterBinding(@NonNull BubbleView rootView,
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
  public static LayoutShareTipsCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareTipsCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching, when requested, happens after inflation through addView, so a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.layout_share_tips_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareTipsCenterBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.share_tips;
      ShapeTextView shareTips = ViewBindings.findChildViewById(rootView, id);
      if (shareTips == null) {
        break missingId;
      }

      // The child lookup searches below the root, not the root itself, so the view in this role is
      // taken from rootView by a cast; shareTipsView and getRoot() are the same object.
      BubbleView shareTipsView = (BubbleView) rootView;

      return new LayoutShareTipsCenterBinding((BubbleView) rootView, shareTips, shareTipsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
