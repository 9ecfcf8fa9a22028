/*
 * Binds the eight required children of the pdp_item_recite_sentence layout. They are start, end,
 * hint, sentence and title text views, a FlatTextView score, a shade view and a ConstraintLayout
 * Group. Inflation and binding follow one path, inflate then bind. bind returns only when every ID
 * resolves; otherwise it throws with the resource name of the first missing one in field order.
 * Fields are final and set once in the private constructor, so a binding never changes which views
 * it points to.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.FlatTextView;

public final class PdpItemReciteSentenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Group's visibility is applied to the views it references in the layout, so toggling this
   * field shows or hides them together.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final FlatTextView tvScore;

  @NonNull
  public final AppCompatTextView tvSentence;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * A plain View; bind accepts any view class under view_shade.
   */
  @NonNull
  public final View viewShade;

  private PdpItemReciteSentenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group group, @NonNull TextView tvEnd, @NonNull TextView tvHint,
      @NonNull FlatTextView tvScore, @NonNull AppCompatTextView tvSentence,
      @NonNull TextView tvStart, @NonNull AppCompatTextView tvTitle, @NonNull View viewShade) {
    this.rootView = rootView;
    this.group = group;
    this.tvEnd = tvEnd;
    this.tvHint = tvHint;
    this.tvScore = tvScore;
    this.tvSentence = tvSentence;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
    this.viewShade = viewShade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A convenience overload; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static PdpItemReciteSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemReciteSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdp_item_recite_sentence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child is optional here: each of the eight lookups is followed by a null check.
   */
  @NonNull
  public static PdpItemReciteSentenceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      Group group = ViewBindings.findChildViewById(rootView, R.id.group);
      if (group == null) {
        id = R.id.group;
        break missingId;
      }

      TextView tvEnd = ViewBindings.findChildViewById(rootView, R.id.tv_end);
      if (tvEnd == null) {
        id = R.id.tv_end;
        break missingId;
      }

      TextView tvHint = ViewBindings.findChildViewById(rootView, R.id.tv_hint);
      if (tvHint == null) {
        id = R.id.tv_hint;
        break missingId;
      }

      FlatTextView tvScore = ViewBindings.findChildViewById(rootView, R.id.tv_score);
      if (tvScore == null) {
        id = R.id.tv_score;
        break missingId;
      }

      AppCompatTextView tvSentence = ViewBindings.findChildViewById(rootView, R.id.tv_sentence);
      if (tvSentence == null) {
        id = R.id.tv_sentence;
        break missingId;
      }

      // Checks run in alphabetical field order, so tv_start is tested after tv_sentence; if both
      // tv_end and tv_start are absent, tv_end is reported.
      TextView tvStart = ViewBindings.findChildViewById(rootView, R.id.tv_start);
      if (tvStart == null) {
        id = R.id.tv_start;
        break missingId;
      }

      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      View viewShade = ViewBindings.findChildViewById(rootView, R.id.view_shade);
      if (viewShade == null) {
        id = R.id.view_shade;
        break missingId;
      }

      return new PdpItemReciteSentenceBinding((ConstraintLayout) rootView, group, tvEnd, tvHint,
          tvScore, tvSentence, tvStart, tvTitle, viewShade);
    }
    // Runs only after a break. The NullPointerException carries the resolved name, so the failing
    // layout ID can be read from the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
