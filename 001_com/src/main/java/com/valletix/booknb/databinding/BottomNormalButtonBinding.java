/*
 * Binds the bottom_normal_button layout, giving typed access to a TextImageButton, an
 * NBTextProgress and a ShapeTextView. inflate creates the tree and bind resolves the three
 * children by ID. A child that is not found raises a NullPointerException naming the first one
 * missing.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.renvatec.sdk.widgets.NBTextProgress;
import com.valletix.booknb.R;
import com.valletix.widget.textview.TextImageButton;

public final class BottomNormalButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextImageButton button;

  @NonNull
  public final NBTextProgress textProgress;

  @NonNull
  public final ShapeTextView tvTips;

  private BottomNormalButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextImageButton button, @NonNull NBTextProgress textProgress,
      @NonNull ShapeTextView tvTips) {
    this.rootView = rootView;
    this.button = button;
    this.textProgress = textProgress;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNormalButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNormalButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the layout root as the returned view. It is added
    // to parent only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.bottom_normal_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNormalButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookup order is button, textProgress, tvTips. id is reassigned before each lookup so
    // that a break reports the missing view; for example, an absent textProgress leaves id at
    // R.id.textProgress.
    missingId: {
      id = R.id.button;
      TextImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.textProgress;
      NBTextProgress textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.tvTips;
      ShapeTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // All three views were found. The root must be a ConstraintLayout for this cast to succeed.
      return new BottomNormalButtonBinding((ConstraintLayout) rootView, button, textProgress,
          tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
