/*
 * Wraps one inflated pdp_item_sentence_splitting layout in an object that holds its root
 * ConstraintLayout and five child views as fields, so callers use typed references instead of id
 * lookups. Both inflate overloads end in bind, which can also be called on a view tree inflated
 * elsewhere. bind either returns a fully populated instance or throws, so every public field is
 * non-null once an instance exists.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.GradientTextView;

public final class PdpItemSentenceSplittingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final GradientTextView tvOriginal;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final GradientTextView tvTranslation;

  /**
   * Only bind calls this, and only after each lookup has returned a view, so no argument here is
   * ever null.
   */
  private PdpItemSentenceSplittingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgView, @NonNull ImageView imgPlay, @NonNull GradientTextView tvOriginal,
      @NonNull AppCompatTextView tvTitle, @NonNull GradientTextView tvTranslation) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.imgPlay = imgPlay;
    this.tvOriginal = tvOriginal;
    this.tvTitle = tvTitle;
    this.tvTranslation = tvTranslation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemSentenceSplittingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemSentenceSplittingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done separately below, because inflating with attach set to true would return the parent
    // instead of the new root.
    View root = inflater.inflate(R.layout.pdp_item_sentence_splitting, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemSentenceSplittingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step assigns id before it searches, so a break leaves id naming exactly the missing
    // view. For example, if bg_view and img_play exist but tv_original does not, id holds
    // R.id.tv_original and the last two views are never searched.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.img_play;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.tv_original;
      GradientTextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_translation;
      GradientTextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException, even when all five children exist.
      return new PdpItemSentenceSplittingBinding((ConstraintLayout) rootView, bgView, imgPlay,
          tvOriginal, tvTitle, tvTranslation);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
