/*
 * Holds the three views of the pdp_item_follow_sentence layout, a score, a sentence and a title
 * text, as typed fields. Both inflate overloads end in bind. bind checks tv_score, tv_sentence and
 * tv_title in that order and throws for the first one that is absent.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.FlatTextView;

public final class PdpItemFollowSentenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FlatTextView in this layout; a plain TextView under tv_score would make the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final FlatTextView tvScore;

  @NonNull
  public final AppCompatTextView tvSentence;

  @NonNull
  public final AppCompatTextView tvTitle;

  private PdpItemFollowSentenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlatTextView tvScore, @NonNull AppCompatTextView tvSentence,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvScore = tvScore;
    this.tvSentence = tvSentence;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemFollowSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemFollowSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards returns the inflated layout root, which
    // bind needs; attaching inside inflate would return parent instead.
    View root = inflater.inflate(R.layout.pdp_item_follow_sentence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemFollowSentenceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      FlatTextView tvScore = ViewBindings.findChildViewById(rootView, R.id.tv_score);
      if (tvScore == null) {
        id = R.id.tv_score;
        break missingId;
      }

      // Reached only when tv_score was found; with tv_sentence and tv_title both missing, the
      // message names tv_sentence.
      AppCompatTextView tvSentence = ViewBindings.findChildViewById(rootView, R.id.tv_sentence);
      if (tvSentence == null) {
        id = R.id.tv_sentence;
        break missingId;
      }

      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, and only after
      // every child has been found.
      return new PdpItemFollowSentenceBinding((ConstraintLayout) rootView, tvScore, tvSentence,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
