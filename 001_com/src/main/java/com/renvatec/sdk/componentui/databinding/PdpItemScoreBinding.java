/*
 * Holds typed references to the views of the pdp_item_score layout, each found once by id. The two
 * inflate methods build the layout and pass its root to bind, which looks up every required child
 * in a fixed order and hands them all to the private constructor. bind can also be called directly
 * on a view inflated elsewhere. All fields are final and set once, so a binding stays tied to the
 * one view tree it was built from. A missing child or a root that is not a ConstraintLayout makes
 * bind throw instead of returning a partial binding.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.componentui.component.follow.WordScoreView;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.FlatTextView;

public final class PdpItemScoreBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A constraint helper with no content of its own, yet bind still requires it; removing it from
   * the layout makes every bind call fail at the first lookup.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Group groupDetail;

  @NonNull
  public final ImageView imgRecord;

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

  @NonNull
  public final FlatTextView tvScore;

  @NonNull
  public final AppCompatTextView tvSentence;

  @NonNull
  public final WordScoreView tvSentenceScore;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private PdpItemScoreBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Group groupDetail, @NonNull ImageView imgRecord, @NonNull TextView tvAccuracy,
      @NonNull TextView tvAccuracyText, @NonNull TextView tvFluency,
      @NonNull TextView tvFluencyText, @NonNull TextView tvIntegrity,
      @NonNull TextView tvIntegrityText, @NonNull FlatTextView tvScore,
      @NonNull AppCompatTextView tvSentence, @NonNull WordScoreView tvSentenceScore,
      @NonNull TextView tvStatus, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.groupDetail = groupDetail;
    this.imgRecord = imgRecord;
    this.tvAccuracy = tvAccuracy;
    this.tvAccuracyText = tvAccuracyText;
    this.tvFluency = tvFluency;
    this.tvFluencyText = tvFluencyText;
    this.tvIntegrity = tvIntegrity;
    this.tvIntegrityText = tvIntegrityText;
    this.tvScore = tvScore;
    this.tvSentence = tvSentence;
    this.tvSentenceScore = tvSentenceScore;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to resolve against;
   * the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static PdpItemScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added with addView rather than by the inflater, because inflating with attach set
   * to true would return parent instead of the layout's root, and bind needs the root.
   * attachToParent true with a null parent fails on parent.addView.
   */
  @NonNull
  public static PdpItemScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdp_item_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first child not found in this order; for example, if both tv_accuracy and
   * tv_status are missing, the message names only tv_accuracy. The root is cast only after all
   * lookups succeed, so a wrong root type shows up as a ClassCastException.
   */
  @NonNull
  public static PdpItemScoreBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.group_detail;
      Group groupDetail = ViewBindings.findChildViewById(rootView, id);
      if (groupDetail == null) {
        break missingId;
      }

      id = R.id.img_record;
      ImageView imgRecord = ViewBindings.findChildViewById(rootView, id);
      if (imgRecord == null) {
        break missingId;
      }

      id = R.id.tv_accuracy;
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_accuracy_text;
      TextView tvAccuracyText = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracyText == null) {
        break missingId;
      }

      id = R.id.tv_fluency;
      TextView tvFluency = ViewBindings.findChildViewById(rootView, id);
      if (tvFluency == null) {
        break missingId;
      }

      id = R.id.tv_fluency_text;
      TextView tvFluencyText = ViewBindings.findChildViewById(rootView, id);
      if (tvFluencyText == null) {
        break missingId;
      }

      id = R.id.tv_integrity;
      TextView tvIntegrity = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegrity == null) {
        break missingId;
      }

      id = R.id.tv_integrity_text;
      TextView tvIntegrityText = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegrityText == null) {
        break missingId;
      }

      id = R.id.tv_score;
      FlatTextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_sentence;
      AppCompatTextView tvSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvSentence == null) {
        break missingId;
      }

      id = R.id.tv_sentence_score;
      WordScoreView tvSentenceScore = ViewBindings.findChildViewById(rootView, id);
      if (tvSentenceScore == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PdpItemScoreBinding((ConstraintLayout) rootView, barrier, groupDetail, imgRecord,
          tvAccuracy, tvAccuracyText, tvFluency, tvFluencyText, tvIntegrity, tvIntegrityText,
          tvScore, tvSentence, tvSentenceScore, tvStatus, tvTitle);
    }
    // Turns the integer id of the missing child into its resource name, so the exception text
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
