/*
 * Binds the tablet-style variant of the share-icon layout: the same three children as the phone
 * binding plus a Space, all under a ConstraintLayout root. The inflate overloads hand the new root
 * to bind. bind checks the four ids in a fixed order and builds the binding only when all are
 * present; otherwise it throws with the first missing id.
 */
package com.valletix.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.github.jaldezo.shapes.BubbleView;
import com.valletix.uikit.R;
import com.valletix.uikit.widget.button.ClickReadTabView;

public final class UikitLayoutShareIconPadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClickReadTabView menuShare;

  @NonNull
  public final ShapeTextView shareTips;

  @NonNull
  public final BubbleView shareTipsView;

  /**
   * Exposed like the visible children, so callers can adjust this spacer's size or visibility.
   */
  @NonNull
  public final Space spaceShare;

  private UikitLayoutShareIconPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClickReadTabView menuShare, @NonNull ShapeTextView shareTips,
      @NonNull BubbleView shareTipsView, @NonNull Space spaceShare) {
    this.rootView = rootView;
    this.menuShare = menuShare;
    this.shareTips = shareTips;
    this.shareTipsView = shareTipsView;
    this.spaceShare = spaceShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitLayoutShareIconPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root keeps default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitLayoutShareIconPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater create layout params from the root's
    // attributes without adding the view yet.
    View root = inflater.inflate(R.layout.uikit_layout_share_icon_pad, parent, false);
    if (attachToParent) {
      // Adding by hand only after inflation means a null parent is acceptable only when
      // attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitLayoutShareIconPadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order. A layout lacking both share_tips and space_share therefore
      // reports share_tips, since the block exits at the first miss.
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

      // Checked last, so it is reported only when the three other views were found.
      id = R.id.space_share;
      Space spaceShare = ViewBindings.findChildViewById(rootView, id);
      if (spaceShare == null) {
        break missingId;
      }

      // Casting to ConstraintLayout assumes that is the layout root. A different root type fails
      // here with ClassCastException rather than a missing-id message.
      return new UikitLayoutShareIconPadBinding((ConstraintLayout) rootView, menuShare, shareTips,
          shareTipsView, spaceShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
