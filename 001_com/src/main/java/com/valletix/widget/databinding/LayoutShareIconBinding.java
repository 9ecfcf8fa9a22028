/*
 * Binds layout_share_icon, a ConstraintLayout with a ClickReadTabView share entry and a tip built
 * from a ShapeTextView and a BubbleView. inflate builds the tree without the inflater attaching it
 * and passes the root to bind. bind resolves the three children in order and throws for the first
 * one missing. Unlike the feedback icon binding, the menu view is looked up first, so a bare tree
 * reports the menu id rather than a tip id.
 */
package com.valletix.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jaldezo.shapes.BubbleView;
import com.hjq.shape.view.ShapeTextView;
import com.valletix.widget.R;
import com.valletix.widget.button.ClickReadTabView;

public final class LayoutShareIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClickReadTabView menuShare;

  @NonNull
  public final ShapeTextView shareTips;

  @NonNull
  public final BubbleView shareTipsView;

  private LayoutShareIconBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutShareIconBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used here, so the root's layout params are not resolved against a container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_share_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareIconBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Searched first. A missing menu_share therefore hides any missing tip views from the error
      // message.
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

      // Reached only when all three lookups succeed. The root cast requires a ConstraintLayout and
      // throws ClassCastException for any other root type.
      return new LayoutShareIconBinding((ConstraintLayout) rootView, menuShare, shareTips,
          shareTipsView);
    }
    // Example: a tree with menu_share and share_tips but no share_tips_view reports
    // share_tips_view in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
