/*
 * Binds the layout_zuo_ye_item layout: a LinearLayout root plus two TextViews found by id, one for
 * a title and one for a score. inflate loads the layout and passes the root to bind. bind returns
 * a binding only when both TextViews are found, and otherwise throws, naming the missing id.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

public final class LayoutZuoYeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * itemRoot and rootView are the same object: bind casts the root once and passes it to both.
   */
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final TextView zuoYeScore;

  @NonNull
  public final TextView zuoYeTitle;

  private LayoutZuoYeItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemRoot,
      @NonNull TextView zuoYeScore, @NonNull TextView zuoYeTitle) {
    this.rootView = rootView;
    this.itemRoot = itemRoot;
    this.zuoYeScore = zuoYeScore;
    this.zuoYeTitle = zuoYeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZuoYeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZuoYeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_zuo_ye_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZuoYeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any id is set. A root that is not a LinearLayout therefore fails with
      // ClassCastException, not with the missing-view error.
      LinearLayout itemRoot = (LinearLayout) rootView;

      // The score is looked up before the title, so if both are absent the message names
      // zuo_ye_score.
      id = R.id.zuo_ye_score;
      TextView zuoYeScore = ViewBindings.findChildViewById(rootView, id);
      if (zuoYeScore == null) {
        break missingId;
      }

      id = R.id.zuo_ye_title;
      TextView zuoYeTitle = ViewBindings.findChildViewById(rootView, id);
      if (zuoYeTitle == null) {
        break missingId;
      }

      return new LayoutZuoYeItemBinding((LinearLayout) rootView, itemRoot, zuoYeScore, zuoYeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
