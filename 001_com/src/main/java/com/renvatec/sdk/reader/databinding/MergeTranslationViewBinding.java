/*
 * Binds the eight required child views of the merge_translation_view layout, whose content is
 * inflated directly into a caller-supplied parent rather than under a root of its own. inflate
 * adds the layout's children to parent and then binds parent itself, so getRoot returns that
 * parent and every field is a view found below it. bind checks the eight IDs in a fixed order and
 * fails with a NullPointerException naming the first one absent. Only a two-argument inflate
 * exists, and it always attaches.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.GradientTextView;

public final class MergeTranslationViewBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind; typed as plain View,
   * so no particular container class is required.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clOperator;

  @NonNull
  public final GradientTextView gradientTextView;

  @NonNull
  public final ImageView imgPlayState;

  @NonNull
  public final ImageView imgQuite;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final TextView tvPlayState;

  @NonNull
  public final TextView tvQuite;

  @NonNull
  public final TextView tvShow;

  private MergeTranslationViewBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clOperator, @NonNull GradientTextView gradientTextView,
      @NonNull ImageView imgPlayState, @NonNull ImageView imgQuite, @NonNull ImageView imgShow,
      @NonNull TextView tvPlayState, @NonNull TextView tvQuite, @NonNull TextView tvShow) {
    this.rootView = rootView;
    this.clOperator = clOperator;
    this.gradientTextView = gradientTextView;
    this.imgPlayState = imgPlayState;
    this.imgQuite = imgQuite;
    this.imgShow = imgShow;
    this.tvPlayState = tvPlayState;
    this.tvQuite = tvQuite;
    this.tvShow = tvShow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeTranslationViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected before inflating, with the message "parent", because the inflated children
    // are attached into parent and bind below uses parent as its root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children to parent; its return value is not kept
    // because bind searches parent directly.
    inflater.inflate(R.layout.merge_translation_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeTranslationViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup stops at the first absent ID; e.g. a layout without img_quite fails naming img_quite,
    // and img_show through tv_show are never searched.
    missingId: {
      id = R.id.cl_operator;
      ConstraintLayout clOperator = ViewBindings.findChildViewById(rootView, id);
      if (clOperator == null) {
        break missingId;
      }

      id = R.id.gradient_text_view;
      GradientTextView gradientTextView = ViewBindings.findChildViewById(rootView, id);
      if (gradientTextView == null) {
        break missingId;
      }

      id = R.id.img_play_state;
      ImageView imgPlayState = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayState == null) {
        break missingId;
      }

      id = R.id.img_quite;
      ImageView imgQuite = ViewBindings.findChildViewById(rootView, id);
      if (imgQuite == null) {
        break missingId;
      }

      id = R.id.img_show;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.tv_play_state;
      TextView tvPlayState = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayState == null) {
        break missingId;
      }

      id = R.id.tv_quite;
      TextView tvQuite = ViewBindings.findChildViewById(rootView, id);
      if (tvQuite == null) {
        break missingId;
      }

      id = R.id.tv_show;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      // rootView is passed uncast, so any View holding these eight children can serve as the root.
      return new MergeTranslationViewBinding(rootView, clOperator, gradientTextView, imgPlayState,
          imgQuite, imgShow, tvPlayState, tvQuite, tvShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
