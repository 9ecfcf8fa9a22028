/*
 * Provides typed access to the eleven child views of the pdp_item_follow_evaluation_sentence
 * layout. They include three pairs of text views for accuracy, fluency and integrity, a score
 * text, a title text, a record image, a word-score view and a ConstraintLayout Group. Construction
 * always goes through bind, whether the caller inflates fresh or binds an already inflated root.
 * bind checks each ID in field order and stops at the first gap, so a layout edit that drops or
 * renames any of these IDs makes every binding attempt throw.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.componentui.component.follow.WordScoreView;
import com.renvatec.sdk.sdk_rj.R;

public final class PdpItemFollowEvaluationSentenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group: setting its visibility changes the visibility of the views it
   * references, and those are listed in the layout, not here.
   */
  @NonNull
  public final Group groupScore;

  @NonNull
  public final AppCompatImageView imgRecord;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvAccuracyText;

  @NonNull
  public final TextView tvFluency;

  @NonNull
  public final TextView tvFluencyText;

  @NonNull
  public final TextView tvIntegrity;

  @NonNull
  public final TextView tvIntegrityText;

  /**
   * Typed AppCompatTextView here, while the tv_score ID resolves to FlatTextView in the
   * follow-sentence and recite bindings. Each layout declares its own view under the shared ID.
   */
  @NonNull
  public final AppCompatTextView tvScore;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Held as WordScoreView, which is the type the lookup result is cast to in bind.
   */
  @NonNull
  public final WordScoreView tvWordScore;

  private PdpItemFollowEvaluationSentenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupScore, @NonNull AppCompatImageView imgRecord,
      @NonNull TextView tvAccuracy, @NonNull TextView tvAccuracyText, @NonNull TextView tvFluency,
      @NonNull TextView tvFluencyText, @NonNull TextView tvIntegrity,
      @NonNull TextView tvIntegrityText, @NonNull AppCompatTextView tvScore,
      @NonNull AppCompatTextView tvTitle, @NonNull WordScoreView tvWordScore) {
    this.rootView = rootView;
    this.groupScore = groupScore;
    this.imgRecord = imgRecord;
    this.tvAccuracy = tvAccuracy;
    this.tvAccuracyText = tvAccuracyText;
    this.tvFluency = tvFluency;
    this.tvFluencyText = tvFluencyText;
    this.tvIntegrity = tvIntegrity;
    this.tvIntegrityText = tvIntegrityText;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
    this.tvWordScore = tvWordScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemFollowEvaluationSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the result gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemFollowEvaluationSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdp_item_follow_evaluation_sentence, parent, false);
    // Attaching after inflation keeps the returned binding rooted at the layout rather than at
    // parent. parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemFollowEvaluationSentenceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The group is checked first, so if group_score and tv_title are both missing, only
      // group_score is named.
      Group groupScore = ViewBindings.findChildViewById(rootView, R.id.group_score);
      if (groupScore == null) {
        id = R.id.group_score;
        break missingId;
      }

      AppCompatImageView imgRecord = ViewBindings.findChildViewById(rootView, R.id.img_record);
      if (imgRecord == null) {
        id = R.id.img_record;
        break missingId;
      }

      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, R.id.tv_accuracy);
      if (tvAccuracy == null) {
        id = R.id.tv_accuracy;
        break missingId;
      }

      TextView tvAccuracyText = ViewBindings.findChildViewById(rootView, R.id.tv_accuracy_text);
      if (tvAccuracyText == null) {
        id = R.id.tv_accuracy_text;
        break missingId;
      }

      TextView tvFluency = ViewBindings.findChildViewById(rootView, R.id.tv_fluency);
      if (tvFluency == null) {
        id = R.id.tv_fluency;
        break missingId;
      }

      TextView tvFluencyText = ViewBindings.findChildViewById(rootView, R.id.tv_fluency_text);
      if (tvFluencyText == null) {
        id = R.id.tv_fluency_text;
        break missingId;
      }

      TextView tvIntegrity = ViewBindings.findChildViewById(rootView, R.id.tv_integrity);
      if (tvIntegrity == null) {
        id = R.id.tv_integrity;
        break missingId;
      }

      TextView tvIntegrityText = ViewBindings.findChildViewById(rootView, R.id.tv_integrity_text);
      if (tvIntegrityText == null) {
        id = R.id.tv_integrity_text;
        break missingId;
      }

      AppCompatTextView tvScore = ViewBindings.findChildViewById(rootView, R.id.tv_score);
      if (tvScore == null) {
        id = R.id.tv_score;
        break missingId;
      }

      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      // The last check; reaching it means the ten earlier IDs all resolved.
      WordScoreView tvWordScore = ViewBindings.findChildViewById(rootView, R.id.tv_word_score);
      if (tvWordScore == null) {
        id = R.id.tv_word_score;
        break missingId;
      }

      // All eleven children are non-null at this point, and the root cast is the only step left
      // that can still fail.
      return new PdpItemFollowEvaluationSentenceBinding((ConstraintLayout) rootView, groupScore,
          imgRecord, tvAccuracy, tvAccuracyText, tvFluency, tvFluencyText, tvIntegrity,
          tvIntegrityText, tvScore, tvTitle, tvWordScore);
    }
    // Turns the numeric ID into its package:type/entry resource name, so the message names the
    // layout ID rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
