/*
 * Binds the pdp_layout_bottom_function_component layout, whose root is itself exposed as the
 * clBottomFunComponentRoot field. inflate creates the tree and delegates to bind. bind casts the
 * root once for that field, then finds recyclerView and view_bg by id, and throws a
 * NullPointerException naming the first one missing.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutBottomFunctionComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind fills it from the cast root instead of an id lookup, so it can
   * only fail when the root has the wrong type.
   */
  @NonNull
  public final ConstraintLayout clBottomFunComponentRoot;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View viewBg;

  private PdpLayoutBottomFunctionComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomFunComponentRoot, @NonNull RecyclerView recyclerView,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.clBottomFunComponentRoot = clBottomFunComponentRoot;
    this.recyclerView = recyclerView;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutBottomFunctionComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static PdpLayoutBottomFunctionComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdp_layout_bottom_function_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutBottomFunctionComponentBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here before any child is checked.
      ConstraintLayout clBottomFunComponentRoot = (ConstraintLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      return new PdpLayoutBottomFunctionComponentBinding((ConstraintLayout) rootView,
          clBottomFunComponentRoot, recyclerView, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
