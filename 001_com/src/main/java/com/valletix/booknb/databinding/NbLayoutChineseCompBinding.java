/*
 * Binds layout_chinese_comp, named nb_layout_chinese_comp, to a ConstraintLayout root and three
 * children: one ImageView and two TextViews. inflate builds the tree, attaches it to a parent only
 * on request, and calls bind. bind finds gif_img, tv and tvMore in that order and returns a
 * binding only when all three exist. Otherwise it throws a NullPointerException naming the first
 * absent id.
 */
package com.valletix.booknb.databinding;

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

import com.valletix.booknb.R;

public final class NbLayoutChineseCompBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ImageView, so the view under gif_img must be an ImageView or a subclass, or the
   * lookup assignment throws ClassCastException.
   */
  @NonNull
  public final ImageView gifImg;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvMore;

  private NbLayoutChineseCompBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gifImg, @NonNull TextView tv, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.gifImg = gifImg;
    this.tv = tv;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NbLayoutChineseCompBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NbLayoutChineseCompBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so this call returns the layout root. A true attachToParent
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.nb_layout_chinese_comp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NbLayoutChineseCompBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.gif_img;
      ImageView gifImg = ViewBindings.findChildViewById(rootView, id);
      if (gifImg == null) {
        break missingId;
      }

      // If gif_img was found but tv is not, the break leaves id at R.id.tv, and tvMore is never
      // searched for.
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all three children are found.
      return new NbLayoutChineseCompBinding((ConstraintLayout) rootView, gifImg, tv, tvMore);
    }
    // Resolves the failing int id to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
