/*
 * Binds the views of the score item layout to typed final fields so callers reach them without
 * doing their own id lookups. Instances come only from bind, which checks each required id under a
 * given root and throws if one is absent. Both inflate overloads build the layout and then pass
 * the new root to bind. The binding holds view references only and keeps no other state.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

public final class LayoutItemScoreBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flScore;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final View scoreNameFrame;

  @NonNull
  public final ImageView wxKeHouScoreAscend;

  @NonNull
  public final ImageView wxKeHouScoreDescend;

  @NonNull
  public final ImageView wxKeHouScoreEqual;

  @NonNull
  public final TextView wxKeHouScoreGap;

  @NonNull
  public final TextView wxKeHouScoreItemName;

  @NonNull
  public final TextView wxKeHouScoreValue;

  /**
   * Private, so every instance goes through bind, which has already found each argument and proven
   * it non-null.
   */
  private LayoutItemScoreBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flScore,
      @NonNull ImageView ivQuestion, @NonNull View scoreNameFrame,
      @NonNull ImageView wxKeHouScoreAscend, @NonNull ImageView wxKeHouScoreDescend,
      @NonNull ImageView wxKeHouScoreEqual, @NonNull TextView wxKeHouScoreGap,
      @NonNull TextView wxKeHouScoreItemName, @NonNull TextView wxKeHouScoreValue) {
    this.rootView = rootView;
    this.flScore = flScore;
    this.ivQuestion = ivQuestion;
    this.scoreNameFrame = scoreNameFrame;
    this.wxKeHouScoreAscend = wxKeHouScoreAscend;
    this.wxKeHouScoreDescend = wxKeHouScoreDescend;
    this.wxKeHouScoreEqual = wxKeHouScoreEqual;
    this.wxKeHouScoreGap = wxKeHouScoreGap;
    this.wxKeHouScoreItemName = wxKeHouScoreItemName;
    this.wxKeHouScoreValue = wxKeHouScoreValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout is inflated without parent layout params and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the parent supplies layout params while the
    // attach is done by addView below. When attachToParent is true the parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_item_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to ConstraintLayout only at the return, so a root of another type throws
   * ClassCastException after all ids have been found.
   */
  @NonNull
  public static LayoutItemScoreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // Ids are checked in field order. If flScore and ivQuestion are both absent, only the
      // flScore id is named in the exception.
      id = R.id.flScore;
      // The generic result is cast to the variable's type, so a view with this id but of another
      // class throws ClassCastException rather than taking the missing-id path.
      FrameLayout flScore = ViewBindings.findChildViewById(rootView, id);
      if (flScore == null) {
        break missingId;
      }

      id = R.id.ivQuestion;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.scoreNameFrame;
      View scoreNameFrame = ViewBindings.findChildViewById(rootView, id);
      if (scoreNameFrame == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_score_ascend;
      ImageView wxKeHouScoreAscend = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouScoreAscend == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_score_descend;
      ImageView wxKeHouScoreDescend = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouScoreDescend == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_score_equal;
      ImageView wxKeHouScoreEqual = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouScoreEqual == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_score_gap;
      TextView wxKeHouScoreGap = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouScoreGap == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_score_item_name;
      TextView wxKeHouScoreItemName = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouScoreItemName == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_score_value;
      TextView wxKeHouScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouScoreValue == null) {
        break missingId;
      }

      return new LayoutItemScoreBinding((ConstraintLayout) rootView, flScore, ivQuestion,
          scoreNameFrame, wxKeHouScoreAscend, wxKeHouScoreDescend, wxKeHouScoreEqual,
          wxKeHouScoreGap, wxKeHouScoreItemName, wxKeHouScoreValue);
    }
    // getResourceName turns the int id into its qualified package:type/entry name for the message;
    // this line runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
