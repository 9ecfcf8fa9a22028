/*
 * Wraps the layout_track_buttons view tree in typed fields. inflate builds the tree and passes its
 * root to bind, which finds five child views by id and either returns a binding or throws, naming
 * the first absent id. buttonContainer is not a child but the root LinearLayout itself, so it and
 * getRoot return one object.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.booknb.R;

public final class LayoutTrackButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Assigned from the root in bind, so this is the same view as getRoot, not a nested container.
   */
  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ImageView ivWrong;

  @NonNull
  public final LinearLayout llAiButton;

  @NonNull
  public final LinearLayout llWrong;

  @NonNull
  public final TextView tvAi;

  @NonNull
  public final TextView tvWrong;

  private LayoutTrackButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull ImageView ivWrong,
      @NonNull LinearLayout llAiButton, @NonNull LinearLayout llWrong, @NonNull TextView tvAi,
      @NonNull TextView tvWrong) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.ivWrong = ivWrong;
    this.llAiButton = llAiButton;
    this.llWrong = llWrong;
    this.tvAi = tvAi;
    this.tvWrong = tvWrong;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrackButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrackButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false. Attaching, if asked for, happens next through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_track_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrackButtonsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast first, so a root that is not a LinearLayout fails with ClassCastException
      // before any id lookup.
      LinearLayout buttonContainer = (LinearLayout) rootView;

      // Each id is stored before its lookup, so a break leaves it naming the view that was not
      // found. With ivWrong absent, the message names ivWrong and no later view is checked.
      id = R.id.ivWrong;
      ImageView ivWrong = ViewBindings.findChildViewById(rootView, id);
      if (ivWrong == null) {
        break missingId;
      }

      id = R.id.llAiButton;
      LinearLayout llAiButton = ViewBindings.findChildViewById(rootView, id);
      if (llAiButton == null) {
        break missingId;
      }

      id = R.id.llWrong;
      LinearLayout llWrong = ViewBindings.findChildViewById(rootView, id);
      if (llWrong == null) {
        break missingId;
      }

      id = R.id.tvAi;
      TextView tvAi = ViewBindings.findChildViewById(rootView, id);
      if (tvAi == null) {
        break missingId;
      }

      id = R.id.tvWrong;
      TextView tvWrong = ViewBindings.findChildViewById(rootView, id);
      if (tvWrong == null) {
        break missingId;
      }

      return new LayoutTrackButtonsBinding((LinearLayout) rootView, buttonContainer, ivWrong,
          llAiButton, llWrong, tvAi, tvWrong);
    }
    // Turns the int id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
