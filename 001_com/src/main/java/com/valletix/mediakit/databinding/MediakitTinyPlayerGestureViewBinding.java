/*
 * Binds the tiny player's gesture overlay: a ConstraintLayout root holding a nested center
 * container with an icon, a percent progress bar, and name and percent texts. inflate creates the
 * tree and bind resolves five child ids in order. All five views must exist, or bind throws for
 * the first one missing. The nested container is a distinct view found by id, unlike the root,
 * which is taken directly.
 */
package com.valletix.mediakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.mediakit.R;

public final class MediakitTinyPlayerGestureViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A separate ConstraintLayout found by id beneath the root, not the root itself, so it can be
   * missing and is checked like the other children.
   */
  @NonNull
  public final ConstraintLayout centerContainer;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ProgressBar proPercent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPercent;

  private MediakitTinyPlayerGestureViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout centerContainer, @NonNull ImageView imgIcon,
      @NonNull ProgressBar proPercent, @NonNull TextView tvName, @NonNull TextView tvPercent) {
    this.rootView = rootView;
    this.centerContainer = centerContainer;
    this.imgIcon = imgIcon;
    this.proPercent = proPercent;
    this.tvName = tvName;
    this.tvPercent = tvPercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediakitTinyPlayerGestureViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediakitTinyPlayerGestureViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured after inflation rather than by the inflater, keeping the return
    // value the layout root; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.mediakit_tiny_player_gesture_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediakitTinyPlayerGestureViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below, reporting the last looked-up id.
    int id;
    // The five lookups run in declaration order; if, for example, pro_percent and tv_name are both
    // missing, id holds pro_percent when the block breaks, and only that name is reported.
    missingId: {
      id = R.id.center_container;
      ConstraintLayout centerContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerContainer == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.pro_percent;
      // As with every lookup, the declared type is trusted: a view with this id that is not a
      // ProgressBar throws ClassCastException at the assignment.
      ProgressBar proPercent = ViewBindings.findChildViewById(rootView, id);
      if (proPercent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      // Only here is the root cast, so a root that isn't a ConstraintLayout is detected after all
      // five children were found.
      return new MediakitTinyPlayerGestureViewBinding((ConstraintLayout) rootView, centerContainer,
          imgIcon, proPercent, tvName, tvPercent);
    }
    // Each break follows an id assignment, so id is definitely assigned here; any lookup added to
    // the block must set id before it can break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
