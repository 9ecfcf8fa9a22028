/*
 * Binds the tiny player's title bar, a LinearLayout root holding a back image and a title text.
 * bind looks up those two ids in order. It then takes the root itself as titleContainer, so that
 * field and getRoot refer to one object. Both inflate overloads end in bind, which throws for the
 * first missing child.
 */
package com.valletix.mediakit.databinding;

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

import com.valletix.mediakit.R;

public final class MediakitTinyPlayerTitleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView title;

  /**
   * Holds the same view as rootView; it is filled by casting the root rather than by an id lookup,
   * so it can never be reported as missing.
   */
  @NonNull
  public final LinearLayout titleContainer;

  private MediakitTinyPlayerTitleViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull TextView title,
      @NonNull LinearLayout titleContainer) {
    this.rootView = rootView;
    this.back = back;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediakitTinyPlayerTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediakitTinyPlayerTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root; the optional addView afterwards
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.mediakit_tiny_player_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediakitTinyPlayerTitleViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the shared error below, reporting the last looked-up id.
    int id;
    missingId: {
      id = R.id.back;
      // back is looked up first, so when back and title are both absent only back is named in the
      // error.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs after both lookups, so a root that isn't a LinearLayout fails with
      // ClassCastException here rather than with the missing-view message.
      LinearLayout titleContainer = (LinearLayout) rootView;

      // The same root object is passed twice, as rootView and as titleContainer.
      return new MediakitTinyPlayerTitleViewBinding((LinearLayout) rootView, back, title,
          titleContainer);
    }
    // Every path reaching here went through a break after an id assignment, which keeps id
    // definitely assigned for this read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
