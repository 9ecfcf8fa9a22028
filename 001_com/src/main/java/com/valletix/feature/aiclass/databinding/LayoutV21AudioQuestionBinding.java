/*
 * Binds the views of the layout_v21_audio_question layout to typed fields, so callers reach each
 * view without doing their own ID lookups. Both inflate methods turn the layout resource into a
 * view tree and hand its root to bind. bind resolves nineteen child views by ID and passes them,
 * with the root, to the private constructor. bind also works on a tree inflated elsewhere, as long
 * as its root is a ConstraintLayout that holds every listed ID. The instance only holds these
 * references and keeps no other state.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.valletix.feature.aiclass.R;
import com.valletix.media.ui.TinyPlayerView;

/**
 * Instances come only from bind, which returns only after every lookup has succeeded, so no public
 * field is ever null on a constructed binding.
 */
public final class LayoutV21AudioQuestionBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout and the one returned by getRoot; every other field was
   * found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgMyVoice;

  @NonNull
  public final ShapeConstraintLayout bgVoice;

  @NonNull
  public final ShapeConstraintLayout clAnswer;

  @NonNull
  public final ShapeConstraintLayout clQuestionImage;

  @NonNull
  public final ConstraintLayout clScore;

  @NonNull
  public final ImageView icPlay;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivMyVoice;

  @NonNull
  public final View leftShadow;

  @NonNull
  public final TinyPlayerView playerView;

  @NonNull
  public final TextView questionContent;

  @NonNull
  public final ImageView questionImg;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final View rightShadow;

  @NonNull
  public final View spaceAudio;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNoanswer;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView unit;

  /**
   * Private, so that bind is the only path in; bind has already checked each argument for null
   * before calling here.
   */
  private LayoutV21AudioQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgMyVoice, @NonNull ShapeConstraintLayout bgVoice,
      @NonNull ShapeConstraintLayout clAnswer, @NonNull ShapeConstraintLayout clQuestionImage,
      @NonNull ConstraintLayout clScore, @NonNull ImageView icPlay, @NonNull ImageView ivAudio,
      @NonNull ImageView ivMyVoice, @NonNull View leftShadow, @NonNull TinyPlayerView playerView,
      @NonNull TextView questionContent, @NonNull ImageView questionImg,
      @NonNull TextView questionTitle, @NonNull View rightShadow, @NonNull View spaceAudio,
      @NonNull TextView tvContent, @NonNull TextView tvNoanswer, @NonNull TextView tvScore,
      @NonNull TextView unit) {
    // Only stores references and configures no view, so the views look exactly as the layout XML
    // defines them until callers change them.
    this.rootView = rootView;
    this.bgMyVoice = bgMyVoice;
    this.bgVoice = bgVoice;
    this.clAnswer = clAnswer;
    this.clQuestionImage = clQuestionImage;
    this.clScore = clScore;
    this.icPlay = icPlay;
    this.ivAudio = ivAudio;
    this.ivMyVoice = ivMyVoice;
    this.leftShadow = leftShadow;
    this.playerView = playerView;
    this.questionContent = questionContent;
    this.questionImg = questionImg;
    this.questionTitle = questionTitle;
    this.rightShadow = rightShadow;
    this.spaceAudio = spaceAudio;
    this.tvContent = tvContent;
    this.tvNoanswer = tvNoanswer;
    this.tvScore = tvScore;
    this.unit = unit;
  }

  /**
   * Gives callers the single view to place on screen, for example as an activity's content view or
   * as a child added to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout params,
   * and the caller must supply them when attaching getRoot().
   */
  @NonNull
  public static LayoutV21AudioQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutV21AudioQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that suit
    // parent's type without adding the view yet. The add happens below, and only when asked.
    View root = inflater.inflate(R.layout.layout_v21_audio_question, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly;
    // with a null parent this path throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: the first ID with no matching view ends the search and the remaining IDs are never
   * checked, so a layout missing several views reports only the earliest in this order.
   */
  @NonNull
  public static LayoutV21AudioQuestionBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view; id then names it for the exception.
    int id;
    // Each failed lookup jumps past the constructor call straight to the error path, with id still
    // holding the ID that was not found. For example, if question_img is absent, id equals
    // R.id.question_img when the block exits.
    missingId: {
      id = R.id.bg_my_voice;
      ImageView bgMyVoice = ViewBindings.findChildViewById(rootView, id);
      if (bgMyVoice == null) {
        break missingId;
      }

      id = R.id.bg_voice;
      ShapeConstraintLayout bgVoice = ViewBindings.findChildViewById(rootView, id);
      if (bgVoice == null) {
        break missingId;
      }

      id = R.id.cl_answer;
      ShapeConstraintLayout clAnswer = ViewBindings.findChildViewById(rootView, id);
      if (clAnswer == null) {
        break missingId;
      }

      id = R.id.cl_question_image;
      ShapeConstraintLayout clQuestionImage = ViewBindings.findChildViewById(rootView, id);
      if (clQuestionImage == null) {
        break missingId;
      }

      id = R.id.cl_score;
      ConstraintLayout clScore = ViewBindings.findChildViewById(rootView, id);
      if (clScore == null) {
        break missingId;
      }

      id = R.id.ic_play;
      ImageView icPlay = ViewBindings.findChildViewById(rootView, id);
      if (icPlay == null) {
        break missingId;
      }

      id = R.id.iv_audio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.iv_my_voice;
      ImageView ivMyVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivMyVoice == null) {
        break missingId;
      }

      id = R.id.left_shadow;
      View leftShadow = ViewBindings.findChildViewById(rootView, id);
      if (leftShadow == null) {
        break missingId;
      }

      id = R.id.player_view;
      TinyPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.question_content;
      TextView questionContent = ViewBindings.findChildViewById(rootView, id);
      if (questionContent == null) {
        break missingId;
      }

      id = R.id.question_img;
      ImageView questionImg = ViewBindings.findChildViewById(rootView, id);
      if (questionImg == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.right_shadow;
      View rightShadow = ViewBindings.findChildViewById(rootView, id);
      if (rightShadow == null) {
        break missingId;
      }

      id = R.id.space_audio;
      View spaceAudio = ViewBindings.findChildViewById(rootView, id);
      if (spaceAudio == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_noanswer;
      TextView tvNoanswer = ViewBindings.findChildViewById(rootView, id);
      if (tvNoanswer == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // The cast requires the bound tree's root to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException even when every child was found.
      return new LayoutV21AudioQuestionBinding((ConstraintLayout) rootView, bgMyVoice, bgVoice,
          clAnswer, clQuestionImage, clScore, icPlay, ivAudio, ivMyVoice, leftShadow, playerView,
          questionContent, questionImg, questionTitle, rightShadow, spaceAudio, tvContent,
          tvNoanswer, tvScore, unit);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the view, such as tv_score, rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
