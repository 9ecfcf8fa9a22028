/*
 * View binding for the component_interrupt layout. It finds a CardView, a FragmentContainerView, a
 * close image and a title text under the root ConstraintLayout, in that order, and keeps them as
 * final fields. Both inflate overloads end in bind, which either returns a complete binding or
 * throws naming the first id it could not find.
 */
package com.valletix.playlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valletix.playlist.R;

/**
 * Binding for component_interrupt. The web page of an interrupt question goes into fragmentContainerView.
 */
public final class ComponentInterruptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView contentCardView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, after all four lookups succeeded.
   */
  private ComponentInterruptBinding(@NonNull ConstraintLayout rootView, @NonNull CardView contentCardView, @NonNull FragmentContainerView fragmentContainerView, @NonNull ImageView imgClose, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentCardView = contentCardView;
    this.fragmentContainerView = fragmentContainerView;
    this.imgClose = imgClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentInterruptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentInterruptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's own root. The later addView requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_interrupt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentInterruptBinding bind(@NonNull View rootView) {
    // Records each id before its lookup, so the exception can name whichever one failed.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both content_card_view and img_close are
      // absent, only content_card_view is named.
      id = R.id.content_card_view;
      CardView contentCardView = ViewBindings.findChildViewById(rootView, id);
      if (contentCardView == null) {
        break missingId;
      }

      // The FragmentContainerView is found like any other view here; nothing in this class places
      // a fragment in it.
      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout.
      return new ComponentInterruptBinding((ConstraintLayout) rootView, contentCardView, fragmentContainerView, imgClose, tvTitle);
    }
    // A missing view ends in NullPointerException carrying the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
