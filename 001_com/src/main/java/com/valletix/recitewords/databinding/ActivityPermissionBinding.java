/*
 * Binds the activity_permission layout to typed fields. inflate creates the view tree and passes
 * its root to bind, which looks up the camera and micro switches and the title bar by id. It
 * builds the binding only if all three views exist. The root must be a LinearLayout, and the
 * binding keeps the views it was given without looking them up again.
 */
package com.valletix.recitewords.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.recitewords.R;
import com.valletix.widget.title.TitleBar;

public final class ActivityPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat camera;

  @NonNull
  public final SwitchCompat micro;

  @NonNull
  public final TitleBar title;

  private ActivityPermissionBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat camera,
      @NonNull SwitchCompat micro, @NonNull TitleBar title) {
    this.rootView = rootView;
    this.camera = camera;
    this.micro = micro;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root itself is returned; when attaching is
    // requested the root is added below, and parent must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order camera, micro, title, and id always holds the id last tried. On the
    // first miss the break leaves id naming the missing view, which the exception message below
    // reports by resource name.
    missingId: {
      id = R.id.camera;
      SwitchCompat camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.micro;
      SwitchCompat micro = ViewBindings.findChildViewById(rootView, id);
      if (micro == null) {
        break missingId;
      }

      id = R.id.title;
      TitleBar title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityPermissionBinding((LinearLayout) rootView, camera, micro, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
