/*
 * Binds record_score_text_layout. inflate builds the tree and attaches it only on request, and
 * bind collects the score, scoreGroup, type and unit children by id, throwing NullPointerException
 * if any is absent.
 */
package com.valletix.evaluation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.evaluation.R;

public final class RecordScoreTextLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView score;

  /**
   * A ConstraintLayout child looked up by id, separate from the root ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout scoreGroup;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView unit;

  private RecordScoreTextLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView score,
      @NonNull ConstraintLayout scoreGroup, @NonNull TextView type, @NonNull TextView unit) {
    this.rootView = rootView;
    this.score = score;
    this.scoreGroup = scoreGroup;
    this.type = type;
    this.unit = unit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordScoreTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordScoreTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes layout params; the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.record_score_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordScoreTextLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required direct child; the first missing one is reported by its resource name.
    int id;
    // Any null lookup breaks out with id still set to it, so reaching the code after the block
    // means a miss.
    missingId: {
      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.score_group;
      ConstraintLayout scoreGroup = ViewBindings.findChildViewById(rootView, id);
      if (scoreGroup == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // Here the root cast comes after all four lookups, so a wrong root type fails only once
      // every child has been found.
      return new RecordScoreTextLayoutBinding((ConstraintLayout) rootView, score, scoreGroup, type,
          unit);
    }
    // getResourceName supplies the package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
