/*
 * Gives typed, non-null handles to the back image, the button, the background image and the notice
 * text of layout_video_experience_end. Both inflate overloads create the view tree without
 * attaching it, optionally add it to parent, and pass the tree's root to bind. bind fetches the
 * four children in order and throws a NullPointerException naming the first missing id, so callers
 * never receive a partial binding.
 */
package com.valletix.player.databinding;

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

import com.hjq.shape.view.ShapeTextView;
import com.valletix.player.R;

/** View binding for <code>layout_video_experience_end</code>. */
@SuppressWarnings("unused")
public final class LayoutVideoExperienceEndBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ShapeTextView btn;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvNotify;

  private LayoutVideoExperienceEndBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull ShapeTextView btn, @NonNull ImageView ivBg,
      @NonNull TextView tvNotify) {
    this.rootView = rootView;
    this.back = back;
    this.btn = btn;
    this.ivBg = ivBg;
    this.tvNotify = tvNotify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoExperienceEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoExperienceEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only shapes layout params; the returned view is this layout's root, which bind
    // expects, while a true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.layout_video_experience_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoExperienceEndBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    // Order is back, btn, iv_bg, tv_notify; if only iv_bg and tv_notify are missing, the message
    // names iv_bg.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn;
      ShapeTextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tv_notify;
      TextView tvNotify = ViewBindings.findChildViewById(rootView, id);
      if (tvNotify == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; it is cast, not searched, because findChildViewById
      // skips the view it is given.
      return new LayoutVideoExperienceEndBinding((ConstraintLayout) rootView, back, btn, ivBg,
          tvNotify);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
