/*
 * Binds a small word-and-score item, pdp_word_score_text_view, whose LinearLayout root holds two
 * text views. inflate builds the tree, and bind looks up tv_score and then tv_word, throwing on
 * the first one that is absent.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpWordScoreTextViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvWord;

  private PdpWordScoreTextViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvScore,
      @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.tvScore = tvScore;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpWordScoreTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpWordScoreTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root gets layout params for parent without being added; the
    // addView below attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pdp_word_score_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpWordScoreTextViewBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // Both children were found; the root cast assumes a LinearLayout root and throws
      // ClassCastException otherwise.
      return new PdpWordScoreTextViewBinding((LinearLayout) rootView, tvScore, tvWord);
    }
    // id names the lookup that failed; if both children are missing it is tv_score, because that
    // check comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
