/*
 * Gives typed access to the three views of a ConstraintLayout-rooted settings footer layout: a
 * Flow helper and two plain views. inflate builds the tree and passes its root to bind. bind
 * resolves flow_menu, space and view_spit_line in that order, returning a binding or throwing an
 * exception naming the first ID it could not find.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.booknb.R;

public final class LayoutSettingBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Flow is a ConstraintLayout helper that positions the views it references; exposing it lets
   * callers change that arrangement at runtime.
   */
  @NonNull
  public final Flow flowMenu;

  /**
   * Typed only as View, so any view class carrying this ID satisfies bind.
   */
  @NonNull
  public final View space;

  @NonNull
  public final View viewSpitLine;

  private LayoutSettingBottomBinding(@NonNull ConstraintLayout rootView, @NonNull Flow flowMenu,
      @NonNull View space, @NonNull View viewSpitLine) {
    this.rootView = rootView;
    this.flowMenu = flowMenu;
    this.space = space;
    this.viewSpitLine = viewSpitLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root must be added to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root manually below, so the returned view is always
    // this layout's root.
    View root = inflater.inflate(R.layout.layout_setting_bottom, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingBottomBinding bind(@NonNull View rootView) {
    int id;
    // Success returns inside this block; a break reaches the throw with id naming the missing
    // view.
    missingId: {
      id = R.id.flow_menu;
      Flow flowMenu = ViewBindings.findChildViewById(rootView, id);
      if (flowMenu == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.view_spit_line;
      View viewSpitLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSpitLine == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException for any other root type.
      return new LayoutSettingBottomBinding((ConstraintLayout) rootView, flowMenu, space,
          viewSpitLine);
    }
    // For example, a layout lacking only view_spit_line produces a message ending in that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
