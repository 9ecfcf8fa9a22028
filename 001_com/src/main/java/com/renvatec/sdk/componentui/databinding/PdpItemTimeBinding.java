/*
 * Wraps the pdp_item_time layout in a binding with three typed children. inflate builds the view
 * tree and calls bind, which resolves img_checked, tv_time and view_spit_line in that order and
 * hands them, with the root cast to ConstraintLayout, to the private constructor.
 */
package com.renvatec.sdk.componentui.databinding;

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

import com.renvatec.sdk.sdk_rj.R;

public final class PdpItemTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgChecked;

  @NonNull
  public final TextView tvTime;

  /**
   * Plain View type: bind only checks that a view with this id exists, whatever its class.
   */
  @NonNull
  public final View viewSpitLine;

  private PdpItemTimeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgChecked,
      @NonNull TextView tvTime, @NonNull View viewSpitLine) {
    this.rootView = rootView;
    this.imgChecked = imgChecked;
    this.tvTime = tvTime;
    this.viewSpitLine = viewSpitLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent with attachToParent false still lets the inflater resolve the root's layout_
   * attributes against it without attaching it.
   */
  @NonNull
  public static PdpItemTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdp_item_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root with no children fails at the first lookup, so the message names img_checked. The root
   * itself is never looked up by id; it is only cast once all three children are found.
   */
  @NonNull
  public static PdpItemTimeBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.img_checked;
      ImageView imgChecked = ViewBindings.findChildViewById(rootView, id);
      if (imgChecked == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view_spit_line;
      View viewSpitLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSpitLine == null) {
        break missingId;
      }

      return new PdpItemTimeBinding((ConstraintLayout) rootView, imgChecked, tvTime,
          viewSpitLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
