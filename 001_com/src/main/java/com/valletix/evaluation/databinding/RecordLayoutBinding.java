/*
 * Binds sixteen children of the record_layout views, which are inflated straight into a
 * caller-supplied parent; that parent becomes the binding's root. inflate requires a non-null
 * parent and always attaches, unlike the other bindings, which also offer a detached overload.
 * bind fetches every child by id in a fixed order and either returns a binding with all fields set
 * or throws NullPointerException naming the first missing id. The root is typed as a plain View
 * and is never cast.
 */
package com.valletix.evaluation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.valletix.evaluation.R;
import com.valletix.evaluation.view.NewRecordView;
import com.valletix.evaluation.view.RecordScoreTextView;
import com.valletix.widget.score.StarScoreView;

public final class RecordLayoutBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was passed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView imgRecordPlay;

  @NonNull
  public final AppCompatImageView recordIcon;

  @NonNull
  public final AppCompatImageView recordIconCover;

  /**
   * A nested type of NewRecordView; the layout must declare record_progress with that exact class,
   * or the cast in bind fails.
   */
  @NonNull
  public final NewRecordView.RecordProgress recordProgress;

  @NonNull
  public final View recordScoreLineLeft;

  @NonNull
  public final View recordScoreLineRight;

  @NonNull
  public final VoiceLineView recordVoiceLine;

  @NonNull
  public final RecordScoreTextView tvRecordAccuracy;

  @NonNull
  public final RecordScoreTextView tvRecordFluency;

  @NonNull
  public final RecordScoreTextView tvRecordIntegrity;

  @NonNull
  public final TextView tvRecordMind;

  @NonNull
  public final StarScoreView tvRecordScore;

  /**
   * A constraint Group found by id like any other child; it is required, so a layout without it
   * cannot be bound.
   */
  @NonNull
  public final Group tvRecordScoreGroup;

  @NonNull
  public final RecordScoreTextView tvRecordScoreText;

  @NonNull
  public final TextView tvRecordScoreType;

  private RecordLayoutBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull AppCompatImageView imgRecordPlay, @NonNull AppCompatImageView recordIcon,
      @NonNull AppCompatImageView recordIconCover, @NonNull NewRecordView.RecordProgress recordProgress,
      @NonNull View recordScoreLineLeft, @NonNull View recordScoreLineRight,
      @NonNull VoiceLineView recordVoiceLine, @NonNull RecordScoreTextView tvRecordAccuracy,
      @NonNull RecordScoreTextView tvRecordFluency, @NonNull RecordScoreTextView tvRecordIntegrity,
      @NonNull TextView tvRecordMind, @NonNull StarScoreView tvRecordScore,
      @NonNull Group tvRecordScoreGroup, @NonNull RecordScoreTextView tvRecordScoreText,
      @NonNull TextView tvRecordScoreType) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.imgRecordPlay = imgRecordPlay;
    this.recordIcon = recordIcon;
    this.recordIconCover = recordIconCover;
    this.recordProgress = recordProgress;
    this.recordScoreLineLeft = recordScoreLineLeft;
    this.recordScoreLineRight = recordScoreLineRight;
    this.recordVoiceLine = recordVoiceLine;
    this.tvRecordAccuracy = tvRecordAccuracy;
    this.tvRecordFluency = tvRecordFluency;
    this.tvRecordIntegrity = tvRecordIntegrity;
    this.tvRecordMind = tvRecordMind;
    this.tvRecordScore = tvRecordScore;
    this.tvRecordScoreGroup = tvRecordScoreGroup;
    this.tvRecordScoreText = tvRecordScoreText;
    this.tvRecordScoreType = tvRecordScoreType;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent given to inflate, not a view created by this binding.
    return rootView;
  }

  @NonNull
  public static RecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check exists because @NonNull is not enforced at run time; a null parent fails
    // here with the message parent, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent; its return value is ignored and
    // bind searches parent instead, so the binding wraps the caller's container.
    inflater.inflate(R.layout.record_layout, parent);
    return bind(parent);
  }

  /**
   * Accepts any View without a cast; a view whose children lack these ids fails at the first
   * lookup, barrier.
   */
  @NonNull
  public static RecordLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required direct child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still naming it and skips the return, so the code after
    // the block is reached only on a miss.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.img_record_play;
      AppCompatImageView imgRecordPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgRecordPlay == null) {
        break missingId;
      }

      id = R.id.record_icon;
      AppCompatImageView recordIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordIcon == null) {
        break missingId;
      }

      id = R.id.record_icon_cover;
      AppCompatImageView recordIconCover = ViewBindings.findChildViewById(rootView, id);
      if (recordIconCover == null) {
        break missingId;
      }

      // Typed lookup; a record_progress child of another class makes the implicit cast throw
      // ClassCastException, not the missing-view error.
      id = R.id.record_progress;
      NewRecordView.RecordProgress recordProgress = ViewBindings.findChildViewById(rootView, id);
      if (recordProgress == null) {
        break missingId;
      }

      id = R.id.record_score_line_left;
      View recordScoreLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (recordScoreLineLeft == null) {
        break missingId;
      }

      id = R.id.record_score_line_right;
      View recordScoreLineRight = ViewBindings.findChildViewById(rootView, id);
      if (recordScoreLineRight == null) {
        break missingId;
      }

      id = R.id.record_voice_line;
      // VoiceLineView comes from a separate library, but the id lookup treats it like any other
      // child.
      VoiceLineView recordVoiceLine = ViewBindings.findChildViewById(rootView, id);
      if (recordVoiceLine == null) {
        break missingId;
      }

      id = R.id.tv_record_accuracy;
      RecordScoreTextView tvRecordAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_record_fluency;
      RecordScoreTextView tvRecordFluency = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordFluency == null) {
        break missingId;
      }

      id = R.id.tv_record_integrity;
      RecordScoreTextView tvRecordIntegrity = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordIntegrity == null) {
        break missingId;
      }

      // tv_record_mind is held as a plain TextView, so any TextView subclass with this id also
      // satisfies the cast.
      id = R.id.tv_record_mind;
      TextView tvRecordMind = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordMind == null) {
        break missingId;
      }

      id = R.id.tv_record_score;
      StarScoreView tvRecordScore = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordScore == null) {
        break missingId;
      }

      id = R.id.tv_record_score_group;
      Group tvRecordScoreGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordScoreGroup == null) {
        break missingId;
      }

      id = R.id.tv_record_score_text;
      RecordScoreTextView tvRecordScoreText = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordScoreText == null) {
        break missingId;
      }

      // Last check: control reaches the constructor only when tv_record_score_type is also
      // present.
      id = R.id.tv_record_score_type;
      TextView tvRecordScoreType = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordScoreType == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the order of the lookups
      // above.
      return new RecordLayoutBinding(rootView, barrier, imgRecordPlay, recordIcon, recordIconCover,
          recordProgress, recordScoreLineLeft, recordScoreLineRight, recordVoiceLine,
          tvRecordAccuracy, tvRecordFluency, tvRecordIntegrity, tvRecordMind, tvRecordScore,
          tvRecordScoreGroup, tvRecordScoreText, tvRecordScoreType);
    }
    // getResourceName expands the int id into package:type/name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
