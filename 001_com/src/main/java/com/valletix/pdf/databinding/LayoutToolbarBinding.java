/*
 * Binds the toolbar layout, whose ConstraintLayout root also serves as the title bar container,
 * and looks up four required child views. bind checks each ID in turn and throws for the first one
 * missing, so a returned binding always has every field set.
 */
package com.valletix.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.pdf.R;
import com.valletix.view.MarqueeTextView;

public final class LayoutToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView subtitle;

  /**
   * Same object as rootView, exposed under a second name.
   */
  @NonNull
  public final ConstraintLayout titleBarLayout;

  @NonNull
  public final MarqueeTextView tvTitle;

  private LayoutToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView rightIcon, @NonNull TextView subtitle,
      @NonNull ConstraintLayout titleBarLayout, @NonNull MarqueeTextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rightIcon = rightIcon;
    this.subtitle = subtitle;
    this.titleBarLayout = titleBarLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, the parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves the absent view's ID for the message.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The title bar is the root itself, so this step needs no lookup and never takes the
      // missing-ID path; only the cast can fail.
      ConstraintLayout titleBarLayout = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      MarqueeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached when all four child lookups succeed.
      return new LayoutToolbarBinding((ConstraintLayout) rootView, ivBack, rightIcon, subtitle,
          titleBarLayout, tvTitle);
    }
    // Converts the failing ID into its resource name for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
