/*
 * Binds pdp_recite_track_view and gives typed access to its ConstraintLayout root and ten
 * descendants. These are a CheckBox, a nested ConstraintLayout, a constraint Group, an ImageView,
 * a plain View, four ExcludeFontPaddingTextView instances and a RoundRectView. The inflate
 * overloads build the tree and pass it to bind, which checks the ten ids in a fixed order and
 * throws on the first absent one. So every instance it returns has all its fields set.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.ExcludeFontPaddingTextView;
import com.renvatec.sdk.widgets.jaldezo.shapes.RoundRectView;

public final class PdpReciteTrackViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ConstraintLayout clReciteHint;

  /**
   * A ConstraintLayout Group does not draw anything; it sets the visibility of the views it
   * references. It still needs its own id in the layout, and bind fails if that id is absent.
   */
  @NonNull
  public final Group hintGroup;

  @NonNull
  public final ImageView ivTrack;

  @NonNull
  public final View trackShadow;

  @NonNull
  public final ExcludeFontPaddingTextView tvEnd;

  @NonNull
  public final ExcludeFontPaddingTextView tvHint;

  @NonNull
  public final ExcludeFontPaddingTextView tvReciteIndex;

  @NonNull
  public final ExcludeFontPaddingTextView tvStart;

  @NonNull
  public final RoundRectView viewTrack;

  /**
   * Reached only through bind, with all ten views already checked to be non-null.
   */
  private PdpReciteTrackViewBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox,
      @NonNull ConstraintLayout clReciteHint, @NonNull Group hintGroup, @NonNull ImageView ivTrack,
      @NonNull View trackShadow, @NonNull ExcludeFontPaddingTextView tvEnd,
      @NonNull ExcludeFontPaddingTextView tvHint, @NonNull ExcludeFontPaddingTextView tvReciteIndex,
      @NonNull ExcludeFontPaddingTextView tvStart, @NonNull RoundRectView viewTrack) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.clReciteHint = clReciteHint;
    this.hintGroup = hintGroup;
    this.ivTrack = ivTrack;
    this.trackShadow = trackShadow;
    this.tvEnd = tvEnd;
    this.tvHint = tvHint;
    this.tvReciteIndex = tvReciteIndex;
    this.tvStart = tvStart;
    this.viewTrack = viewTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpReciteTrackViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root's layout_ attributes are not applied during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpReciteTrackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root. Attaching, if requested,
    // happens in the next step.
    View root = inflater.inflate(R.layout.pdp_recite_track_view, parent, false);
    // This path requires a non-null parent; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpReciteTrackViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The block is left early on the first missing view with id still holding it. For example, if
    // checkbox, cl_recite_hint and hint_group exist but iv_track does not, id is R.id.iv_track at
    // the break and the remaining six views are never looked up.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.cl_recite_hint;
      ConstraintLayout clReciteHint = ViewBindings.findChildViewById(rootView, id);
      if (clReciteHint == null) {
        break missingId;
      }

      id = R.id.hint_group;
      Group hintGroup = ViewBindings.findChildViewById(rootView, id);
      if (hintGroup == null) {
        break missingId;
      }

      id = R.id.iv_track;
      ImageView ivTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivTrack == null) {
        break missingId;
      }

      id = R.id.track_shadow;
      View trackShadow = ViewBindings.findChildViewById(rootView, id);
      if (trackShadow == null) {
        break missingId;
      }

      id = R.id.tv_end;
      ExcludeFontPaddingTextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      ExcludeFontPaddingTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_recite_index;
      ExcludeFontPaddingTextView tvReciteIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvReciteIndex == null) {
        break missingId;
      }

      id = R.id.tv_start;
      ExcludeFontPaddingTextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.view_track;
      RoundRectView viewTrack = ViewBindings.findChildViewById(rootView, id);
      if (viewTrack == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; binding a tree with any other root type throws
      // a ClassCastException here.
      return new PdpReciteTrackViewBinding((ConstraintLayout) rootView, checkbox, clReciteHint,
          hintGroup, ivTrack, trackShadow, tvEnd, tvHint, tvReciteIndex, tvStart, viewTrack);
    }
    // getResourceName turns the failing id into its resource name for the message, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
