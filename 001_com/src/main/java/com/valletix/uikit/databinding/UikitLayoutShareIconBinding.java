/*
 * Binds the share-icon layout, whose root is a ConstraintLayout, and exposes its three required
 * children as public final fields. Both inflate overloads end in bind. bind looks up each child by
 * id and calls the private constructor only once all three are found, so a built binding never
 * holds a null field.
 */
package com.valletix.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.github.jaldezo.shapes.BubbleView;
import com.valletix.uikit.R;
import com.valletix.uikit.widget.button.ClickReadTabView;

public final class UikitLayoutShareIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClickReadTabView menuShare;

  @NonNull
  public final ShapeTextView shareTips;

  @NonNull
  public final BubbleView shareTipsView;

  private UikitLayoutShareIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClickReadTabView menuShare, @NonNull ShapeTextView shareTips,
      @NonNull BubbleView shareTipsView) {
    this.rootView = rootView;
    this.menuShare = menuShare;
    this.shareTips = shareTips;
    this.shareTipsView = shareTipsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitLayoutShareIconBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its XML attributes and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitLayoutShareIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. parent only supplies layout params, and the result
    // stays the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.uikit_layout_share_icon, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitLayoutShareIconBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it on the view that failed. For example, if
      // menu_share and share_tips resolve but share_tips_view does not, the message names
      // share_tips_view.
      id = R.id.menu_share;
      ClickReadTabView menuShare = ViewBindings.findChildViewById(rootView, id);
      if (menuShare == null) {
        break missingId;
      }

      id = R.id.share_tips;
      ShapeTextView shareTips = ViewBindings.findChildViewById(rootView, id);
      if (shareTips == null) {
        break missingId;
      }

      id = R.id.share_tips_view;
      BubbleView shareTipsView = ViewBindings.findChildViewById(rootView, id);
      if (shareTipsView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new UikitLayoutShareIconBinding((ConstraintLayout) rootView, menuShare, shareTips,
          shareTipsView);
    }
    // Reached only by a break. The numeric id is turned into its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
