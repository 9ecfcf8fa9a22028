/*
 * Holds typed references to the twenty child views of R.layout.layout_wx_audio_question and its
 * ConstraintLayout root, so callers use fields instead of id lookups. Both inflate methods build
 * the view tree and pass it to bind. bind can also be called on its own for a tree that is already
 * inflated. It resolves each child in a fixed order and builds the binding only when all of them
 * are found; otherwise it throws, naming the first absent id.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

/**
 * A view binding class for the layout file {@code R.layout.layout_wx_audio_question}.
 * It handles inflating the layout, finding the views, and binding them to the corresponding properties of this class.
 */
public final class LayoutWxAudioQuestionBinding implements ViewBinding {
  /**
   * Reached through getRoot. bind casts its argument to ConstraintLayout, so the top element of
   * the layout must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAnswer;

  /**
   * A ConstraintLayout Group draws nothing itself. It applies its visibility to every view it
   * references, so toggling it shows or hides all of them together.
   */
  @NonNull
  public final Group groupCorrectAnswer;

  @NonNull
  public final ImageView ivAnalysis;

  @NonNull
  public final ImageView ivAudioLevelBg;

  @NonNull
  public final ImageView ivAudioOriginal;

  @NonNull
  public final ImageView ivAudioPlay;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final ImageView ivQuestionImage;

  @NonNull
  public final LinearLayout llNoAnswer;

  /**
   * This class attaches no adapter to the RecyclerView, so callers must set one before it shows
   * any items.
   */
  @NonNull
  public final RecyclerView rvAudio;

  /**
   * The four Space fields only reserve room in the layout, but bind still requires them, so
   * removing any of them from the XML makes bind throw.
   */
  @NonNull
  public final Space spaceAnalysis;

  @NonNull
  public final Space spaceAnswer;

  @NonNull
  public final Space spaceAudio;

  @NonNull
  public final Space spaceQuestion;

  @NonNull
  public final TextView tvAnalysis;

  /**
   * The declared type must match the view class in the layout, or be a supertype of it; otherwise
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvAnswerLabel;

  @NonNull
  public final TextView tvAudioLevel;

  @NonNull
  public final TextView tvAudioLevelLabel;

  @NonNull
  public final TextView tvCorrectAnswer;

  @NonNull
  public final TextView tvMyAnswer;

  /**
   * Private, so bind is the only way to get an instance, and every view it passes has already been
   * checked for null.
   */
  private LayoutWxAudioQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAnswer, @NonNull Group groupCorrectAnswer,
      @NonNull ImageView ivAnalysis, @NonNull ImageView ivAudioLevelBg,
      @NonNull ImageView ivAudioOriginal, @NonNull ImageView ivAudioPlay,
      @NonNull ImageView ivQuestion, @NonNull ImageView ivQuestionImage,
      @NonNull LinearLayout llNoAnswer, @NonNull RecyclerView rvAudio, @NonNull Space spaceAnalysis,
      @NonNull Space spaceAnswer, @NonNull Space spaceAudio, @NonNull Space spaceQuestion,
      @NonNull TextView tvAnalysis, @NonNull AppCompatTextView tvAnswerLabel,
      @NonNull TextView tvAudioLevel, @NonNull TextView tvAudioLevelLabel,
      @NonNull TextView tvCorrectAnswer, @NonNull TextView tvMyAnswer) {
    this.rootView = rootView;
    this.clAnswer = clAnswer;
    this.groupCorrectAnswer = groupCorrectAnswer;
    this.ivAnalysis = ivAnalysis;
    this.ivAudioLevelBg = ivAudioLevelBg;
    this.ivAudioOriginal = ivAudioOriginal;
    this.ivAudioPlay = ivAudioPlay;
    this.ivQuestion = ivQuestion;
    this.ivQuestionImage = ivQuestionImage;
    this.llNoAnswer = llNoAnswer;
    this.rvAudio = rvAudio;
    this.spaceAnalysis = spaceAnalysis;
    this.spaceAnswer = spaceAnswer;
    this.spaceAudio = spaceAudio;
    this.spaceQuestion = spaceQuestion;
    this.tvAnalysis = tvAnalysis;
    this.tvAnswerLabel = tvAnswerLabel;
    this.tvAudioLevel = tvAudioLevel;
    this.tvAudioLevelLabel = tvAudioLevelLabel;
    this.tvCorrectAnswer = tvCorrectAnswer;
    this.tvMyAnswer = tvMyAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout_ attributes produce
   * no layout parameters until something adds the root to a container.
   */
  @NonNull
  public static LayoutWxAudioQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxAudioQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so the inflater can build layout parameters for the root. Attaching
    // here instead would make inflate return parent, and bind would then receive the wrong view.
    View root = inflater.inflate(R.layout.layout_wx_audio_question, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attachment, so a missing view throws while the root may already sit
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static LayoutWxAudioQuestionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing ends the block
    // and its id is reported.
    int id;
    // The labeled block is the single exit for failures: each failed lookup breaks out with id
    // still holding that lookup's id, and the code after the block reports it.
    missingId: {
      id = R.id.cl_answer;
      ConstraintLayout clAnswer = ViewBindings.findChildViewById(rootView, id);
      if (clAnswer == null) {
        break missingId;
      }

      // The lookup order only decides which id is reported when several are absent. For example,
      // if both group_correct_answer and tv_my_answer are missing, the message names
      // group_correct_answer.
      id = R.id.group_correct_answer;
      Group groupCorrectAnswer = ViewBindings.findChildViewById(rootView, id);
      if (groupCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.iv_analysis;
      ImageView ivAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (ivAnalysis == null) {
        break missingId;
      }

      id = R.id.iv_audio_level_bg;
      ImageView ivAudioLevelBg = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioLevelBg == null) {
        break missingId;
      }

      id = R.id.iv_audio_original;
      ImageView ivAudioOriginal = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioOriginal == null) {
        break missingId;
      }

      id = R.id.iv_audio_play;
      ImageView ivAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioPlay == null) {
        break missingId;
      }

      id = R.id.iv_question;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.iv_question_image;
      ImageView ivQuestionImage = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionImage == null) {
        break missingId;
      }

      id = R.id.ll_no_answer;
      LinearLayout llNoAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llNoAnswer == null) {
        break missingId;
      }

      id = R.id.rv_audio;
      RecyclerView rvAudio = ViewBindings.findChildViewById(rootView, id);
      if (rvAudio == null) {
        break missingId;
      }

      id = R.id.space_analysis;
      Space spaceAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (spaceAnalysis == null) {
        break missingId;
      }

      id = R.id.space_answer;
      Space spaceAnswer = ViewBindings.findChildViewById(rootView, id);
      if (spaceAnswer == null) {
        break missingId;
      }

      id = R.id.space_audio;
      Space spaceAudio = ViewBindings.findChildViewById(rootView, id);
      if (spaceAudio == null) {
        break missingId;
      }

      id = R.id.space_question;
      Space spaceQuestion = ViewBindings.findChildViewById(rootView, id);
      if (spaceQuestion == null) {
        break missingId;
      }

      id = R.id.tv_analysis;
      TextView tvAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysis == null) {
        break missingId;
      }

      id = R.id.tv_answer_label;
      AppCompatTextView tvAnswerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerLabel == null) {
        break missingId;
      }

      id = R.id.tv_audio_level;
      TextView tvAudioLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioLevel == null) {
        break missingId;
      }

      id = R.id.tv_audio_level_label;
      TextView tvAudioLevelLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioLevelLabel == null) {
        break missingId;
      }

      id = R.id.tv_correct_answer;
      TextView tvCorrectAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.tv_my_answer;
      TextView tvMyAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvMyAnswer == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast here throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new LayoutWxAudioQuestionBinding((ConstraintLayout) rootView, clAnswer,
          groupCorrectAnswer, ivAnalysis, ivAudioLevelBg, ivAudioOriginal, ivAudioPlay, ivQuestion,
          ivQuestionImage, llNoAnswer, rvAudio, spaceAnalysis, spaceAnswer, spaceAudio, spaceQuestion,
          tvAnalysis, tvAnswerLabel, tvAudioLevel, tvAudioLevelLabel, tvCorrectAnswer, tvMyAnswer);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message shows
    // the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
