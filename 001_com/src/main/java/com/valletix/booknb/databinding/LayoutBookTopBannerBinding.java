/*
 * Binds the reader's top banner layout to typed references for its back button, banner text,
 * background, animated button and light-moving view. inflate builds the tree from
 * R.layout.layout_book_top_banner and hands the root to bind. bind looks up the five children by
 * id in a fixed order and then builds the holder. clRoot and the private rootView hold the same
 * ConstraintLayout. If any lookup fails, bind throws a NullPointerException that names the missing
 * id, so callers never receive a holder with null fields.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeView;
import com.valletix.booknb.R;
import com.valletix.core_book.widget.LightMoveView;

public final class LayoutBookTopBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView bannerText;

  @NonNull
  public final ShapeView bg;

  @NonNull
  public final TextView btnAnim;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final LightMoveView lightMoveView;

  /**
   * Reachable only through bind, so each argument has already been null-checked.
   */
  private LayoutBookTopBannerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView bannerText, @NonNull ShapeView bg, @NonNull TextView btnAnim,
      @NonNull ConstraintLayout clRoot, @NonNull LightMoveView lightMoveView) {
    this.rootView = rootView;
    this.back = back;
    this.bannerText = bannerText;
    this.bg = bg;
    this.btnAnim = btnAnim;
    this.clRoot = clRoot;
    this.lightMoveView = lightMoveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookTopBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the caller to add the root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookTopBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the parent only supplies layout params; the manual
    // addView below does the attaching and fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.layout_book_top_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookTopBannerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id and is reported if that view is missing.
    int id;
    missingId: {
      // Order matters for error reporting: back is checked first, so a layout missing both back
      // and bg reports back.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.banner_text;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.bg;
      // If a view with this id exists but is not a ShapeView, bind throws ClassCastException
      // instead of the missing-view error.
      ShapeView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn_anim;
      TextView btnAnim = ViewBindings.findChildViewById(rootView, id);
      if (btnAnim == null) {
        break missingId;
      }

      // Taken by cast after the first four lookups, so a missing back or bg is reported before any
      // failure caused by a root that is not a ConstraintLayout.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.light_move_view;
      LightMoveView lightMoveView = ViewBindings.findChildViewById(rootView, id);
      if (lightMoveView == null) {
        break missingId;
      }

      return new LayoutBookTopBannerBinding((ConstraintLayout) rootView, back, bannerText, bg,
          btnAnim, clRoot, lightMoveView);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a name
    // ending in id/light_move_view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
