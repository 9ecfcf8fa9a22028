/*
 * Binds the player error layout, a FrameLayout root holding four required children, to typed final
 * fields. Both inflate overloads inflate R.layout.player_layout_error_view and then call bind,
 * which looks up back, connect_kefu, retry_layout and status_btn in that order. It throws a
 * NullPointerException naming the first one missing, so a returned binding never holds a null
 * child.
 */
package com.valletix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.player.R;

public final class PlayerLayoutErrorViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView connectKefu;

  @NonNull
  public final RelativeLayout retryLayout;

  @NonNull
  public final TextView statusBtn;

  /**
   * Private; every instance is built by bind after all four lookups have succeeded.
   */
  private PlayerLayoutErrorViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull TextView connectKefu, @NonNull RelativeLayout retryLayout,
      @NonNull TextView statusBtn) {
    this.rootView = rootView;
    this.back = back;
    this.connectKefu = connectKefu;
    this.retryLayout = retryLayout;
    this.statusBtn = statusBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerLayoutErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params during inflation, but attaching happens only through the
   * explicit addView. A null parent with attachToParent true fails there.
   */
  @NonNull
  public static PlayerLayoutErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_layout_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLayoutErrorViewBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // If connect_kefu is missing, back has already been found, id stays R.id.connect_kefu and the
    // last two lookups are skipped.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.connect_kefu;
      TextView connectKefu = ViewBindings.findChildViewById(rootView, id);
      if (connectKefu == null) {
        break missingId;
      }

      id = R.id.retry_layout;
      RelativeLayout retryLayout = ViewBindings.findChildViewById(rootView, id);
      if (retryLayout == null) {
        break missingId;
      }

      id = R.id.status_btn;
      TextView statusBtn = ViewBindings.findChildViewById(rootView, id);
      if (statusBtn == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when bind receives something other than a
      // FrameLayout.
      return new PlayerLayoutErrorViewBinding((FrameLayout) rootView, back, connectKefu,
          retryLayout, statusBtn);
    }
    // The numeric id is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
