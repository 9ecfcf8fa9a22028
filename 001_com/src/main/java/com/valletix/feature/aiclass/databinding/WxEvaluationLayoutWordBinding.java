/*
 * Binds the wx_evaluation_layout_word layout, whose root is a LinearLayout, to two TextViews: one
 * for a word and one for its score. inflate loads the layout and passes the root to bind. bind
 * resolves tvWord and then tvWordScore, and throws, naming the first id that is missing, if either
 * is absent.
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

public final class WxEvaluationLayoutWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWord;

  @NonNull
  public final TextView tvWordScore;

  private WxEvaluationLayoutWordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvWord,
      @NonNull TextView tvWordScore) {
    this.rootView = rootView;
    this.tvWord = tvWord;
    this.tvWordScore = tvWordScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WxEvaluationLayoutWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxEvaluationLayoutWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params and never attaches here. The view is added afterwards
    // when requested, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.wx_evaluation_layout_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxEvaluationLayoutWordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids keep their camel-case spelling, so R.id.tvWord maps straight to the field of the
      // same name.
      id = R.id.tvWord;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.tvWordScore;
      TextView tvWordScore = ViewBindings.findChildViewById(rootView, id);
      if (tvWordScore == null) {
        break missingId;
      }

      return new WxEvaluationLayoutWordBinding((LinearLayout) rootView, tvWord, tvWordScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
