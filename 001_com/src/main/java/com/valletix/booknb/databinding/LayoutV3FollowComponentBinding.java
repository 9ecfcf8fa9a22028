/*
 * Binds layout_v3_follow_component, whose root is a ComponentContainer, exposing that root through
 * getRoot and two children found by id. inflate creates the tree and calls bind. bind returns a
 * binding only when both children exist, and otherwise throws naming the first absent id.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.ComponentContainer;
import com.valletix.booknb.R;

public final class LayoutV3FollowComponentBinding implements ViewBinding {
  @NonNull
  private final ComponentContainer rootView;

  /**
   * Typed as plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View followReadEvaluationBg;

  @NonNull
  public final Space topSpace;

  private LayoutV3FollowComponentBinding(@NonNull ComponentContainer rootView,
      @NonNull View followReadEvaluationBg, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.followReadEvaluationBg = followReadEvaluationBg;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ComponentContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutV3FollowComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutV3FollowComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation. Attachment is the
    // explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_v3_follow_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutV3FollowComponentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // follow_read_evaluation_bg is checked before top_space, so when both are absent only
      // follow_read_evaluation_bg is named in the exception.
      id = R.id.follow_read_evaluation_bg;
      View followReadEvaluationBg = ViewBindings.findChildViewById(rootView, id);
      if (followReadEvaluationBg == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // The root is cast after the lookups. A root that is not a ComponentContainer fails here
      // with ClassCastException.
      return new LayoutV3FollowComponentBinding((ComponentContainer) rootView,
          followReadEvaluationBg, topSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
