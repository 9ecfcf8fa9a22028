/*
 * Binds layout_feedback, a ConstraintLayout screen with a drawing board, layout containers, an
 * edit field, image views, a submit control and a title. inflate builds the view tree and passes
 * its root to bind. bind resolves all ten children by id in a fixed order, and it either returns a
 * binding that holds them or throws for the first one it cannot find. No static state is kept, so
 * each binding refers only to the tree it was bound to.
 */
package com.valletix.widget.databinding;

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

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.valletix.widget.R;
import com.valletix.widget.feedback.DrawBoardView;

public final class LayoutFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DrawBoardView board;

  /**
   * This and the next two children are ConstraintLayouts. bind assigns each lookup to that type,
   * so a view of another class with one of these ids throws ClassCastException rather than
   * reaching the null check.
   */
  @NonNull
  public final ConstraintLayout clPicContainer;

  @NonNull
  public final ConstraintLayout darkBg;

  @NonNull
  public final ConstraintLayout etBg;

  /**
   * Typed as the shape library's ShapeEditText, so a plain EditText with the et_content id would
   * fail the typed lookup in bind.
   */
  @NonNull
  public final ShapeEditText etContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final ImageView ivQuash;

  @NonNull
  public final ShapeTextView submit;

  @NonNull
  public final TextView title;

  private LayoutFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull DrawBoardView board,
      @NonNull ConstraintLayout clPicContainer, @NonNull ConstraintLayout darkBg,
      @NonNull ConstraintLayout etBg, @NonNull ShapeEditText etContent, @NonNull ImageView ivClose,
      @NonNull ImageView ivContent, @NonNull ImageView ivQuash, @NonNull ShapeTextView submit,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.board = board;
    this.clPicContainer = clPicContainer;
    this.darkBg = darkBg;
    this.etBg = etBg;
    this.etContent = etContent;
    this.ivClose = ivClose;
    this.ivContent = ivContent;
    this.ivQuash = ivQuash;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the manual addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id always holds the id of the lookup in progress, which is the value the error path below
    // turns into a name.
    missingId: {
      id = R.id.board;
      DrawBoardView board = ViewBindings.findChildViewById(rootView, id);
      if (board == null) {
        break missingId;
      }

      id = R.id.cl_pic_container;
      ConstraintLayout clPicContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPicContainer == null) {
        break missingId;
      }

      id = R.id.dark_bg;
      ConstraintLayout darkBg = ViewBindings.findChildViewById(rootView, id);
      if (darkBg == null) {
        break missingId;
      }

      // This id is camelCase, unlike the snake_case ids around it, so the constant must match the
      // layout's etBg exactly.
      id = R.id.etBg;
      ConstraintLayout etBg = ViewBindings.findChildViewById(rootView, id);
      if (etBg == null) {
        break missingId;
      }

      id = R.id.et_content;
      ShapeEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_quash;
      ImageView ivQuash = ViewBindings.findChildViewById(rootView, id);
      if (ivQuash == null) {
        break missingId;
      }

      id = R.id.submit;
      ShapeTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The root cast requires a ConstraintLayout.
      return new LayoutFeedbackBinding((ConstraintLayout) rootView, board, clPicContainer, darkBg,
          etBg, etContent, ivClose, ivContent, ivQuash, submit, title);
    }
    // getResourceName turns the numeric id back into its package:type/entry form. For example, a
    // tree with board through iv_quash but no submit yields a message ending in id/submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
