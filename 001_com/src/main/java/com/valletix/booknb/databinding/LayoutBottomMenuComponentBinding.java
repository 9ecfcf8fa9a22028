/*
 * Binds the bottom menu layout, exposing its button bar, its background view and its root
 * ConstraintLayout. inflate builds the tree from R.layout.layout_bottom_menu_component and passes
 * it to bind. bind checks the two children by id and then builds the holder.
 * clBottomFunComponentRoot and getRoot return the same object.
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

import com.hjq.shape.view.ShapeView;
import com.valletix.booknb.R;
import com.valletix.booknb.widget.DynamicButtonBar;

public final class LayoutBottomMenuComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DynamicButtonBar buttonBar;

  @NonNull
  public final ConstraintLayout clBottomFunComponentRoot;

  @NonNull
  public final ShapeView viewBg;

  /**
   * Private; bind is the only caller, and it passes the root cast once as rootView and once as
   * clBottomFunComponentRoot.
   */
  private LayoutBottomMenuComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DynamicButtonBar buttonBar, @NonNull ConstraintLayout clBottomFunComponentRoot,
      @NonNull ShapeView viewBg) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.clBottomFunComponentRoot = clBottomFunComponentRoot;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomMenuComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the returned root is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomMenuComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation itself; when attachToParent is true, the parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_bottom_menu_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomMenuComponentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id and is reported if that view is missing.
    int id;
    missingId: {
      // buttonBar is checked first; if both it and view_bg are missing, the exception names
      // buttonBar.
      id = R.id.buttonBar;
      DynamicButtonBar buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      // The root is cast rather than searched for by id; it must therefore be a ConstraintLayout,
      // or this line throws ClassCastException.
      ConstraintLayout clBottomFunComponentRoot = (ConstraintLayout) rootView;

      id = R.id.view_bg;
      ShapeView viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      return new LayoutBottomMenuComponentBinding((ConstraintLayout) rootView, buttonBar,
          clBottomFunComponentRoot, viewBg);
    }
    // Reached only by breaking out of the labeled block, at which point id holds the first missing
    // child's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
