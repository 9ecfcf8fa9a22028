/*
 * Binds the correction recording layout to typed references for its title and progress images, the
 * wave recording view, two Lottie animations, a RecyclerView, a spacer and a shaped top container.
 * inflate builds the tree from R.layout.layout_correct_record and passes the root to bind. bind
 * checks eleven children by id in the order they appear there, and takes the root itself by cast.
 * It then passes all twelve references to the private constructor. The public field root and the
 * private rootView are the same ConstraintLayout. If any child is missing, bind stops at the first
 * one and throws with that id's name.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.valletix.booknb.R;
import com.valletix.widget.progress.WaveRecordingView;

public final class LayoutCorrectRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView correctRecordBottomTitle;

  /**
   * A child container found by id, so it is a different object from root even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout correctRecordContentGroup;

  /**
   * Looked up as WaveRecordingView; a view with this id of another class makes bind throw
   * ClassCastException rather than NullPointerException.
   */
  @NonNull
  public final WaveRecordingView evaluationRecording;

  @NonNull
  public final AppCompatTextView evaluationTvTitle;

  @NonNull
  public final AppCompatImageView ivBgContentBottom;

  @NonNull
  public final AppCompatImageView ivCorrectRecordProgress;

  /**
   * The left and right Lottie views are separate ids checked one after the other, with left first,
   * so a layout missing both reports the left one.
   */
  @NonNull
  public final LottieAnimationView lottieCorrectRecordLeft;

  @NonNull
  public final LottieAnimationView lottieCorrectRecordRight;

  /**
   * Not looked up by id: bind fills it with the cast root, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvEvaluationContent;

  /**
   * Required like every other child; a layout that drops this spacer makes bind throw even though
   * nothing else in this holder depends on it.
   */
  @NonNull
  public final Space space;

  /**
   * Checked last of all the lookups, so it is reported only when every earlier child is present.
   */
  @NonNull
  public final ShapeConstraintLayout top;

  /**
   * Private and called only from bind, which has checked all eleven looked-up arguments for null
   * and passes the cast root twice, as rootView and as root.
   */
  private LayoutCorrectRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView correctRecordBottomTitle,
      @NonNull ConstraintLayout correctRecordContentGroup,
      @NonNull WaveRecordingView evaluationRecording,
      @NonNull AppCompatTextView evaluationTvTitle,
      @NonNull AppCompatImageView ivBgContentBottom,
      @NonNull AppCompatImageView ivCorrectRecordProgress,
      @NonNull LottieAnimationView lottieCorrectRecordLeft,
      @NonNull LottieAnimationView lottieCorrectRecordRight, @NonNull ConstraintLayout root,
      @NonNull RecyclerView rvEvaluationContent, @NonNull Space space,
      @NonNull ShapeConstraintLayout top) {
    this.rootView = rootView;
    this.correctRecordBottomTitle = correctRecordBottomTitle;
    this.correctRecordContentGroup = correctRecordContentGroup;
    this.evaluationRecording = evaluationRecording;
    this.evaluationTvTitle = evaluationTvTitle;
    this.ivBgContentBottom = ivBgContentBottom;
    this.ivCorrectRecordProgress = ivCorrectRecordProgress;
    this.lottieCorrectRecordLeft = lottieCorrectRecordLeft;
    this.lottieCorrectRecordRight = lottieCorrectRecordRight;
    this.root = root;
    this.rvEvaluationContent = rvEvaluationContent;
    this.space = space;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCorrectRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached; the root therefore has no layout
    // params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCorrectRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout
    // params; the manual addView below then needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_correct_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCorrectRecordBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id and is reported if that view is missing.
    int id;
    missingId: {
      // Each lookup first stores its id in id, so that a break reports exactly the view that was
      // absent.
      id = R.id.correct_record_bottom_title;
      AppCompatImageView correctRecordBottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (correctRecordBottomTitle == null) {
        break missingId;
      }

      id = R.id.correct_record_content_group;
      ConstraintLayout correctRecordContentGroup = ViewBindings.findChildViewById(rootView, id);
      if (correctRecordContentGroup == null) {
        break missingId;
      }

      id = R.id.evaluation_recording;
      WaveRecordingView evaluationRecording = ViewBindings.findChildViewById(rootView, id);
      if (evaluationRecording == null) {
        break missingId;
      }

      id = R.id.evaluation_tv_title;
      AppCompatTextView evaluationTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (evaluationTvTitle == null) {
        break missingId;
      }

      id = R.id.iv_bg_content_bottom;
      AppCompatImageView ivBgContentBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBgContentBottom == null) {
        break missingId;
      }

      id = R.id.iv_correct_record_progress;
      AppCompatImageView ivCorrectRecordProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivCorrectRecordProgress == null) {
        break missingId;
      }

      id = R.id.lottie_correct_record_left;
      LottieAnimationView lottieCorrectRecordLeft = ViewBindings.findChildViewById(rootView, id);
      if (lottieCorrectRecordLeft == null) {
        break missingId;
      }

      id = R.id.lottie_correct_record_right;
      LottieAnimationView lottieCorrectRecordRight = ViewBindings.findChildViewById(rootView, id);
      if (lottieCorrectRecordRight == null) {
        break missingId;
      }

      // The cast sits between the Lottie and RecyclerView lookups, so a root that is not a
      // ConstraintLayout is detected only after the first eight children have been found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rv_evaluation_content;
      RecyclerView rvEvaluationContent = ViewBindings.findChildViewById(rootView, id);
      if (rvEvaluationContent == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.top;
      ShapeConstraintLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      return new LayoutCorrectRecordBinding((ConstraintLayout) rootView, correctRecordBottomTitle,
          correctRecordContentGroup, evaluationRecording, evaluationTvTitle, ivBgContentBottom,
          ivCorrectRecordProgress, lottieCorrectRecordLeft, lottieCorrectRecordRight, root,
          rvEvaluationContent, space, top);
    }
    // For example, if only rv_evaluation_content is missing, the eight lookups before it succeed,
    // the cast succeeds, and this message names rv_evaluation_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
