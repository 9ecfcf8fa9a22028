/*
 * Holds typed references to the fifteen child views of R.layout.layout_wx_audio_score and its
 * ConstraintLayout root, including a VoiceLineView and an AudioScoreView. Either inflate method
 * builds the tree and forwards it to bind, which also works directly on an existing tree. bind
 * looks up each child by id in a fixed order and creates the binding only after every lookup
 * returns a view; otherwise it throws, naming the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.AudioScoreView;

/**
 * A view binding class for the layout file {@code R.layout.layout_wx_audio_score}.
 * It handles inflating the layout, finding the views, and binding them to the corresponding properties of this class.
 */
public final class LayoutWxAudioScoreBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts its argument to ConstraintLayout, so the layout's top
   * element must be one.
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
   * Typed as VoiceLineView, so the element in the layout must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VoiceLineView audioScoreVoiceLine;

  /**
   * Typed as AudioScoreView here, while LayoutWxAudioScoreNewBinding types the view with the same
   * id as ImageView. Code written against one binding cannot assume this type in the other.
   */
  @NonNull
  public final AudioScoreView audioSocreBtn;

  /**
   * Declared as plain View, so bind accepts any view class under this id, and callers get only
   * View methods on it.
   */
  @NonNull
  public final View audioSocrePlayBg;

  @NonNull
  public final ImageView audioSocrePlayImg;

  @NonNull
  public final TextView audioSocrePlayText;

  @NonNull
  public final View audioSocreResultBg;

  @NonNull
  public final TextView audioSocreResultText;

  @NonNull
  public final TextView audioSocreResultText2;

  /**
   * The Space fields reserve room without drawing anything, yet they are still required. Dropping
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
   * Called only from bind, with views that bind has already checked for null.
   */
  private LayoutWxAudioScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView audioScoreInfo, @NonNull TextView audioScoreSubmit,
      @NonNull TextView audioScoreTips, @NonNull VoiceLineView audioScoreVoiceLine,
      @NonNull AudioScoreView audioSocreBtn, @NonNull View audioSocrePlayBg,
      @NonNull ImageView audioSocrePlayImg, @NonNull TextView audioSocrePlayText,
      @NonNull View audioSocreResultBg, @NonNull TextView audioSocreResultText,
      @NonNull TextView audioSocreResultText2, @NonNull Space bottomLayout,
      @NonNull Space centerLayout, @NonNull Space centerLayout2, @NonNull Space centerLayout3) {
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxAudioScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). With no parent, the root's layout_ attributes
    // give no layout parameters until something adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxAudioScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so layout parameters can be built for the root. Attaching here would
    // make inflate return parent instead of the layout root, which bind needs.
    View root = inflater.inflate(R.layout.layout_wx_audio_score, parent, false);
    // A non-null parent is required whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attachment, so a failure here leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutWxAudioScoreBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing ends the block
    // and its id is reported.
    int id;
    // Each failed lookup breaks out of this block with id set to that lookup's id. The lines after
    // the block turn that id into the error message.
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
      AudioScoreView audioSocreBtn = ViewBindings.findChildViewById(rootView, id);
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
      TextView audioSocrePlayText = ViewBindings.findChildViewById(rootView, id);
      if (audioSocrePlayText == null) {
        break missingId;
      }

      id = R.id.audio_socre_result_bg;
      View audioSocreResultBg = ViewBindings.findChildViewById(rootView, id);
      if (audioSocreResultBg == null) {
        break missingId;
      }

      id = R.id.audio_socre_result_text;
      TextView audioSocreResultText = ViewBindings.findChildViewById(rootView, id);
      if (audioSocreResultText == null) {
        break missingId;
      }

      id = R.id.audio_socre_result_text2;
      TextView audioSocreResultText2 = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only after all fifteen lookups succeed. The root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new LayoutWxAudioScoreBinding((ConstraintLayout) rootView, audioScoreInfo,
          audioScoreSubmit, audioScoreTips, audioScoreVoiceLine, audioSocreBtn, audioSocrePlayBg,
          audioSocrePlayImg, audioSocrePlayText, audioSocreResultBg, audioSocreResultText,
          audioSocreResultText2, bottomLayout, centerLayout, centerLayout2, centerLayout3);
    }
    // The id becomes its package:type/entry name. For example, a missing center_layout3 is
    // reported by that entry name rather than by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
