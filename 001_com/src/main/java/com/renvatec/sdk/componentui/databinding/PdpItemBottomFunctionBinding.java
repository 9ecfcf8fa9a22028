/*
 * Exposes the five child views of the pdp_item_bottom_function layout as typed final fields.
 * Inflation always ends in bind, which checks the icon, carousel, space, progress and name views
 * in that order and throws on the first one it cannot find. An instance therefore exists only when
 * all five were present.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.ImageCarouselView;
import com.renvatec.sdk.widgets.NBTextProgress;

public final class PdpItemBottomFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageCarouselView ivMultiImg;

  @NonNull
  public final Space space;

  @NonNull
  public final NBTextProgress textProgress;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private PdpItemBottomFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ImageCarouselView ivMultiImg, @NonNull Space space,
      @NonNull NBTextProgress textProgress, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivMultiImg = ivMultiImg;
    this.space = space;
    this.textProgress = textProgress;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemBottomFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemBottomFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the parent only provides layout params here; it may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.pdp_item_bottom_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemBottomFunctionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Every field here comes from an ID lookup. The root serves only as the search scope and,
      // after the checks, is cast to ConstraintLayout.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, R.id.iv_icon);
      if (ivIcon == null) {
        id = R.id.iv_icon;
        break missingId;
      }

      ImageCarouselView ivMultiImg = ViewBindings.findChildViewById(rootView, R.id.ivMultiImg);
      if (ivMultiImg == null) {
        id = R.id.ivMultiImg;
        break missingId;
      }

      Space space = ViewBindings.findChildViewById(rootView, R.id.space);
      if (space == null) {
        id = R.id.space;
        break missingId;
      }

      // The lookup's generic result is cast at this assignment, so a view of another type under
      // this ID throws ClassCastException instead of yielding null.
      NBTextProgress textProgress = ViewBindings.findChildViewById(rootView, R.id.textProgress);
      if (textProgress == null) {
        id = R.id.textProgress;
        break missingId;
      }

      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }

      // The root cast comes only after all lookups succeed, so a missing child is reported before
      // a wrong root type would be.
      return new PdpItemBottomFunctionBinding((ConstraintLayout) rootView, ivIcon, ivMultiImg, space,
          textProgress, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout that lacks textProgress but has tv_name still fails here, naming
    // textProgress, because the tv_name check is never reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
