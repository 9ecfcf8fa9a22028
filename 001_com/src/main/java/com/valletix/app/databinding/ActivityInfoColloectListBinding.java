/*
 * Binds the info collection list layout to typed references for its title bar, back icon, list and
 * title text. inflate builds the view tree and passes it to bind, which finds the four required
 * children by id in a fixed order and throws if any is absent. The outermost view is cast to
 * ConstraintLayout and kept as the root.
 */
package com.valletix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.app.R;
import com.valletix.view.MarqueeTextView;

public final class ActivityInfoColloectListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBarLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MarqueeTextView tvTitle;

  private ActivityInfoColloectListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBarLayout, @NonNull ImageView ivBack,
      @NonNull RecyclerView recyclerView, @NonNull MarqueeTextView tvTitle) {
    this.rootView = rootView;
    this.clTitleBarLayout = clTitleBarLayout;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoColloectListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root is neither attached nor given
    // parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoColloectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; attaching happens just below only when asked, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_info_colloect_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoColloectListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it still holds the id of the first view
    // not found, and no later view is searched.
    missingId: {
      id = R.id.cl_title_bar_layout;
      ConstraintLayout clTitleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBarLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MarqueeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityInfoColloectListBinding((ConstraintLayout) rootView, clTitleBarLayout,
          ivBack, recyclerView, tvTitle);
    }
    // Reports the missing view by its full resource name; for example, an absent back icon yields
    // a name ending in id/iv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
