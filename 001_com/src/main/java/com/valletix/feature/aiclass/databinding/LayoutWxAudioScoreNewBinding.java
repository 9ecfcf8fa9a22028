/*
 * Holds typed references to the eighteen child views of R.layout.layout_wx_audio_score_new and its
 * ConstraintLayout root. It uses the same fifteen ids as LayoutWxAudioScoreBinding but types
 * several of them differently, and adds three Guideline ids. inflate builds the tree and forwards
 * it to bind. bind looks up each child in a fixed order and either returns a complete binding or
 * throws, naming the first absent id.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.LabelView;

/**
 * A view binding class for the layout file {@code R.layout.layout_wx_audio_score_new}.
 * It handles inflating the layout, finding the views, and binding them to the corresponding properties of this class.
 */
public final class LayoutWxAudioScoreNewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the given root to ConstraintLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView audioScoreInfo;

  @NonNull
  public final TextView audioScoreSubmit;

  @NonNull
  public final TextView audioScoreTips;

  /**
   * The layout element must be a VoiceLineView or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final VoiceLineView audioScoreVoiceLine;

  /**
   * Typed as ImageView here, whereas LayoutWxAudioScoreBinding expects an AudioScoreView under the
   * same id. The XML element must be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView audioSocreBtn;

  @NonNull
  public final View audioSocrePlayBg;

  @NonNull
  public final ImageView audioSocrePlayImg;

  /**
   * LabelView is used here and for both result texts, where the older score binding uses TextView.
   * Only the view class in the layout decides whether the assignment in bind succeeds.
   */
  @NonNull
  public final LabelView audioSocrePlayText;

  @NonNull
  public final View audioSocreResultBg;

  @NonNull
  public final LabelView audioSocreResultText;

  @NonNull
  public final LabelView audioSocreResultText2;

  /**
   * The Space fields reserve room without drawing anything. They are still required, so removing
   * one from the layout makes bind throw.
   */
  @NonNull
  public final Space bottomLayout;

  @NonNull
  public final Space centerLayout;

  @NonNull
  public final Space centerLayout2;

  @NonNull
  public final Space centerLayout3;

  /**
   * Guidelines are invisible ConstraintLayout helpers that other views can be constrained to.
   * Holding them lets callers reposition them at runtime, for example with setGuidelinePercent.
   */
  @NonNull
  public final Guideline leftGuideLine;

  @NonNull
  public final Guideline rightGuideLine;

  @NonNull
  public final Guideline topGuideLine;

  /**
   * Called only from bind, with views that have already passed their null checks.
   */
  private LayoutWxAudioScoreNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView audioScoreInfo, @NonNull TextView audioScoreSubmit,
      @NonNull TextView audioScoreTips, @NonNull VoiceLineView audioScoreVoiceLine,
      @NonNull ImageView audioSocreBtn, @NonNull View audioSocrePlayBg,
      @NonNull ImageView audioSocrePlayImg, @NonNull LabelView audioSocrePlayText,
      @NonNull View audioSocreResultBg, @NonNull LabelView audioSocreResultText,
      @NonNull LabelView audioSocreResultText2, @NonNull Space bottomLayout,
      @NonNull Space centerLayout, @NonNull Space centerLayout2, @NonNull Space centerLayout3,
      @NonNull Guideline leftGuideLine, @NonNull Guideline rightGuideLine,
      @NonNull Guideline topGuideLine) {
    this.rootView = rootView;
    this.audioScoreInfo = audioScoreInfo;
    this.audioScoreSubmit = audioScoreSubmit;
    this.audioScoreTips = audioScoreTips;
    this.audioScoreVoiceLine = audioScoreVoiceLine;
    this.audioSocreBtn = audioSocreBtn;
    this.audioSocrePlayBg = audioSocrePlayBg;
    this.audioSocrePlayImg = audioSocrePlayImg;
    this.audioSocrePlayText = audioSocrePlayText;
    this.audioSocreResultBg = audioSocreResultBg;
    this.audioSocreResultText = audioSocreResultText;
    this.audioSocreResultText2 = audioSocreResultText2;
    this.bottomLayout = bottomLayout;
    this.centerLayout = centerLayout;
    this.centerLayout2 = centerLayout2;
    this.centerLayout3 = centerLayout3;
    this.leftGuideLine = leftGuideLine;
    this.rightGuideLine = rightGuideLine;
    this.topGuideLine = topGuideLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxAudioScoreNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). With no parent, the root's layout_ attributes
    // produce no layout parameters until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxAudioScoreNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent goes to the inflater only for layout parameters. Attaching here would make inflate
    // return parent, not the layout root that bind casts and searches.
    View root = inflater.inflate(R.layout.layout_wx_audio_score_new, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attachment, so a missing view throws while the root may already be
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static LayoutWxAudioScoreNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing ends the block
    // and its id is reported.
    int id;
    // Every failed lookup breaks out of this block with id holding that lookup's id. The code
    // after the block reports it.
    missingId: {
      id = R.id.audio_score_info;
      TextView audioScoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (audioScoreInfo == null) {
        break missingId;
      }

      id = R.id.audio_score_submit;
      TextView audioScoreSubmit = ViewBindings.findChildViewById(rootView, id);
      if (audioScoreSubmit == null) {
        break missingId;
      }

      id = R.id.audio_score_tips;
      TextView audioScoreTips = ViewBindings.findChildViewById(rootView, id);
      if (audioScoreTips == null) {
        break missingId;
      }

      id = R.id.audio_score_voice_line;
      VoiceLineView audioScoreVoiceLine = ViewBindings.findChildViewById(rootView, id);
      if (audioScoreVoiceLine == null) {
        break missingId;
      }

      id = R.id.audio_socre_btn;
      ImageView audioSocreBtn = ViewBindings.findChildViewById(rootView, id);
      if (audioSocreBtn == null) {
        break missingId;
      }

      id = R.id.audio_socre_play_bg;
      View audioSocrePlayBg = ViewBindings.findChildViewById(rootView, id);
      if (audioSocrePlayBg == null) {
        break missingId;
      }

      id = R.id.audio_socre_play_img;
      ImageView audioSocrePlayImg = ViewBindings.findChildViewById(rootView, id);
      if (audioSocrePlayImg == null) {
        break missingId;
      }

      id = R.id.audio_socre_play_text;
      LabelView audioSocrePlayText = ViewBindings.findChildViewById(rootView, id);
      if (audioSocrePlayText == null) {
        break missingId;
      }

      id = R.id.audio_socre_result_bg;
      View audioSocreResultBg = ViewBindings.findChildViewById(rootView, id);
      if (audioSocreResultBg == null) {
        break missingId;
      }

      id = R.id.audio_socre_result_text;
      LabelView audioSocreResultText = ViewBindings.findChildViewById(rootView, id);
      if (audioSocreResultText == null) {
        break missingId;
      }

      id = R.id.audio_socre_result_text2;
      LabelView audioSocreResultText2 = ViewBindings.findChildViewById(rootView, id);
      if (audioSocreResultText2 == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      Space bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.center_layout;
      Space centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.center_layout2;
      Space centerLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout2 == null) {
        break missingId;
      }

      id = R.id.center_layout3;
      Space centerLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout3 == null) {
        break missingId;
      }

      // The three guideline lookups come last. A layout missing both a Space and a Guideline
      // therefore reports the Space id.
      id = R.id.left_guide_line;
      Guideline leftGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideLine == null) {
        break missingId;
      }

      id = R.id.right_guide_line;
      Guideline rightGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideLine == null) {
        break missingId;
      }

      id = R.id.top_guide_line;
      Guideline topGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (topGuideLine == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The root cast here throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new LayoutWxAudioScoreNewBinding((ConstraintLayout) rootView, audioScoreInfo,
          audioScoreSubmit, audioScoreTips, audioScoreVoiceLine, audioSocreBtn, audioSocrePlayBg,
          audioSocrePlayImg, audioSocrePlayText, audioSocreResultBg, audioSocreResultText,
          audioSocreResultText2, bottomLayout, centerLayout, centerLayout2, centerLayout3,
          leftGuideLine, rightGuideLine, topGuideLine);
    }
    // getResourceName gives the package:type/entry form of the id. A missing top_guide_line, for
    // example, is reported by that name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
