/*
 * Holds typed references to the four required children of the fragment_web_view layout: three
 * frame containers and a SmartRefreshLayout. inflate inflates the layout unattached, attaches it
 * to parent only on request, then calls bind. bind looks the children up in field order and throws
 * at the first missing one, naming its resource. bind also casts the root to ConstraintLayout.
 */
package com.valletix.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valletix.webview.R;

public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flStateContainer;

  @NonNull
  public final FrameLayout flWebContainer;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Private, so only a successful bind creates instances.
   */
  private FragmentWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flContainer, @NonNull FrameLayout flStateContainer, @NonNull FrameLayout flWebContainer, @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.flStateContainer = flStateContainer;
    this.flWebContainer = flWebContainer;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout root that bind expects. Attaching is done
    // only by the addView below.
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    // id keeps the id of the lookup in progress for the error message.
    int id;
    // Breaking out of this block skips the return and goes to the error path.
    missingId: {
      id = R.id.fl_container;
      // findChildViewById searches the root's children and their descendants, not the root view
      // itself.
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_state_container;
      FrameLayout flStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (flStateContainer == null) {
        break missingId;
      }

      id = R.id.fl_web_container;
      FrameLayout flWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (flWebContainer == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      // If the three frame containers are found but smartRefreshLayout is not, id equals
      // R.id.smartRefreshLayout when the break happens, so the message names
      // package:id/smartRefreshLayout.
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentWebViewBinding((ConstraintLayout) rootView, flContainer, flStateContainer, flWebContainer, smartRefreshLayout);
    }
    // The resource name gives a readable package:type/entry form of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
