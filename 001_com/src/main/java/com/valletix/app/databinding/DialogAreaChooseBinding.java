/*
 * Wraps an inflated dialog_area_choose layout, exposing a ShapeConstraintLayout, a FrameLayout, an
 * ImageView and a TextView alongside the root. The inflate overloads create the tree and pass it
 * to bind. bind resolves the children in order and throws on the first one it cannot find.
 */
package com.valletix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.valletix.app.R;

public final class DialogAreaChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout flWv;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final TextView title;

  private DialogAreaChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout contentLayout, @NonNull FrameLayout flWv,
      @NonNull ImageView ivClose, @NonNull ConstraintLayout parentView, @NonNull TextView title) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.flWv = flWv;
    this.ivClose = ivClose;
    this.parentView = parentView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAreaChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAreaChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, not by the inflater. Passing attachToParent as true with a
    // null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_area_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAreaChooseBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups can fail, checked as content_layout, fl_wv, iv_close, then title. id keeps the
    // current one so the message names the first gap.
    missingId: {
      id = R.id.content_layout;
      ShapeConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.fl_wv;
      FrameLayout flWv = ViewBindings.findChildViewById(rootView, id);
      if (flWv == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // findChildViewById searches beneath the root, not the root itself, so the root is cast
      // directly. id is left as R.id.iv_close, and the title lookup overwrites it before it can
      // fail.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root was already cast once for parentView, so a layout whose root is not a
      // ConstraintLayout throws ClassCastException at that earlier cast, before title is looked
      // up.
      return new DialogAreaChooseBinding((ConstraintLayout) rootView, contentLayout, flWv, ivClose,
          parentView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
