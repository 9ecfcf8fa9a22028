/*
 * Binds a ConstraintLayout-rooted layout to typed fields. inflate builds
 * R.layout.layout_share_icon_pad and adds it to a parent when asked, then hands the root to bind.
 * bind looks up four children by id and fails fast if any one is absent. Callers then reach the
 * tab view, tip text, bubble and spacer through the fields instead of repeated id lookups.
 */
package com.valletix.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jaldezo.shapes.BubbleView;
import com.hjq.shape.view.ShapeTextView;
import com.valletix.widget.R;
import com.valletix.widget.button.ClickReadTabView;

public final class LayoutShareIconPadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClickReadTabView menuShare;

  @NonNull
  public final ShapeTextView shareTips;

  @NonNull
  public final BubbleView shareTipsView;

  @NonNull
  public final Space spaceShare;

  private LayoutShareIconPadBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutShareIconPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached; the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareIconPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater derive layout params from
    // parent without adding the view yet. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_share_icon_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareIconPadBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so only the first missing id
      // is reported; if share_tips and space_share were both absent, the message names share_tips.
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

      id = R.id.space_share;
      Space spaceShare = ViewBindings.findChildViewById(rootView, id);
      if (spaceShare == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LayoutShareIconPadBinding((ConstraintLayout) rootView, menuShare, shareTips,
          shareTipsView, spaceShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
