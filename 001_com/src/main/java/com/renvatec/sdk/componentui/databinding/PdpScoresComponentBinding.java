/*
 * Binds the scores panel layout pdp_scores_component, whose root is a ConstraintLayout. inflate
 * builds the tree and passes it to bind, which looks up each child by id in a fixed order and
 * returns a binding that holds them as public final fields. Seven children are required, and bind
 * throws when any of them is absent. contentContainer, roundContainer and topBg are stored as
 * found and may be null, so callers must null-check those three fields before use.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.FlatTextView;
import com.renvatec.sdk.widgets.jaldezo.shapes.RoundRectView;

public final class PdpScoresComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final ConstraintLayout contentContainer;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final ImageView imgQuestion;

  @NonNull
  public final RecyclerView recyclerView;

  @Nullable
  public final RoundRectView roundContainer;

  @Nullable
  public final View topBg;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final FlatTextView tvShare;

  @NonNull
  public final TextView tvTitle;

  private PdpScoresComponentBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout contentContainer, @NonNull FrameLayout flContainer,
      @NonNull ImageView icClose, @NonNull ImageView imgQuestion,
      @NonNull RecyclerView recyclerView, @Nullable RoundRectView roundContainer,
      @Nullable View topBg, @NonNull TextView tvScore, @NonNull FlatTextView tvShare,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.flContainer = flContainer;
    this.icClose = icClose;
    this.imgQuestion = imgQuestion;
    this.recyclerView = recyclerView;
    this.roundContainer = roundContainer;
    this.topBg = topBg;
    this.tvScore = tvScore;
    this.tvShare = tvShare;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpScoresComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpScoresComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root gets layout params for parent without being added; the
    // addView below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pdp_scores_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpScoresComponentBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one breaks out with its id.
    // contentContainer, roundContainer and topBg are optional and may be null.
    int id;
    missingId: {
      // Optional lookups still overwrite id, which does no harm. Each required lookup reassigns id
      // before its own null check, so a break always reports the view that was actually missing.
      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.img_question;
      ImageView imgQuestion = ViewBindings.findChildViewById(rootView, id);
      if (imgQuestion == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.round_container;
      RoundRectView roundContainer = ViewBindings.findChildViewById(rootView, id);

      // topBg is typed as a plain View, so a view of any class with this id is accepted.
      id = R.id.top_bg;
      View topBg = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_share;
      FlatTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Optional fields are passed through as null when absent; the root cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new PdpScoresComponentBinding((ConstraintLayout) rootView, contentContainer,
          flContainer, icClose, imgQuestion, recyclerView, roundContainer, topBg, tvScore, tvShare,
          tvTitle);
    }
    // For example, if ic_close is missing, id still equals R.id.ic_close here, and the message
    // ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
