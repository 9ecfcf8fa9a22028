/*
 * Binds the activity_pdf_preview layout to final typed fields: a ConstraintLayout root with a
 * print button, three CheckGroupLayout option rows with their labels, a preview RecyclerView and a
 * TitleBar. inflate creates the tree and delegates to bind. bind resolves fourteen children by id
 * in a fixed order and constructs the binding only once all of them are found, so no field is ever
 * null. Callers reach the views through the public fields and the root through getRoot.
 */
package com.valletix.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valletix.pdf.R;
import com.valletix.widget.flow.CheckGroupLayout;
import com.valletix.widget.title.TitleBar;

public final class ActivityPdfPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnPrinter;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final CheckGroupLayout checkMode;

  @NonNull
  public final CheckGroupLayout checkPageNumber;

  @NonNull
  public final CheckGroupLayout checkScope;

  @NonNull
  public final ConstraintLayout functionContainer;

  /**
   * A ConstraintLayout Group draws nothing itself; it applies its visibility to the views it
   * references, so hiding it hides those views together.
   */
  @NonNull
  public final Group groupMode;

  @NonNull
  public final AppCompatImageView icQuestion;

  @NonNull
  public final RecyclerView previewRecyclerView;

  @NonNull
  public final Space space;

  @NonNull
  public final TitleBar title;

  @NonNull
  public final AppCompatTextView tvMode;

  @NonNull
  public final AppCompatTextView tvPageNumber;

  @NonNull
  public final AppCompatTextView tvScope;

  /**
   * Only bind calls this, and only after each argument has passed its null check, which keeps the
   * final fields non-null.
   */
  private ActivityPdfPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnPrinter, @NonNull CardView cardContainer,
      @NonNull CheckGroupLayout checkMode, @NonNull CheckGroupLayout checkPageNumber,
      @NonNull CheckGroupLayout checkScope, @NonNull ConstraintLayout functionContainer,
      @NonNull Group groupMode, @NonNull AppCompatImageView icQuestion,
      @NonNull RecyclerView previewRecyclerView, @NonNull Space space, @NonNull TitleBar title,
      @NonNull AppCompatTextView tvMode, @NonNull AppCompatTextView tvPageNumber,
      @NonNull AppCompatTextView tvScope) {
    this.rootView = rootView;
    this.btnPrinter = btnPrinter;
    this.cardContainer = cardContainer;
    this.checkMode = checkMode;
    this.checkPageNumber = checkPageNumber;
    this.checkScope = checkScope;
    this.functionContainer = functionContainer;
    this.groupMode = groupMode;
    this.icQuestion = icQuestion;
    this.previewRecyclerView = previewRecyclerView;
    this.space = space;
    this.title = title;
    this.tvMode = tvMode;
    this.tvPageNumber = tvPageNumber;
    this.tvScope = tvScope;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is detached and has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded because with false the inflater returns the layout's own
    // root, which bind needs, whereas true would make it return the parent; attaching is therefore
    // done by addView afterwards.
    View root = inflater.inflate(R.layout.activity_pdf_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfPreviewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is the failure path: every lookup first stores its id, and any null
    // result breaks out with id naming that view. Checks run in field order, so if both check_mode
    // and tv_scope were missing, the message would name check_mode.
    missingId: {
      id = R.id.btn_printer;
      // findChildViewById searches the root's descendants and returns null when none has the id;
      // its generic result is cast to the declared variable type, so a view of a different class
      // would throw ClassCastException instead.
      MaterialButton btnPrinter = ViewBindings.findChildViewById(rootView, id);
      if (btnPrinter == null) {
        break missingId;
      }

      id = R.id.card_container;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.check_mode;
      CheckGroupLayout checkMode = ViewBindings.findChildViewById(rootView, id);
      if (checkMode == null) {
        break missingId;
      }

      id = R.id.check_page_number;
      CheckGroupLayout checkPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (checkPageNumber == null) {
        break missingId;
      }

      id = R.id.check_scope;
      CheckGroupLayout checkScope = ViewBindings.findChildViewById(rootView, id);
      if (checkScope == null) {
        break missingId;
      }

      id = R.id.function_container;
      ConstraintLayout functionContainer = ViewBindings.findChildViewById(rootView, id);
      if (functionContainer == null) {
        break missingId;
      }

      id = R.id.group_mode;
      Group groupMode = ViewBindings.findChildViewById(rootView, id);
      if (groupMode == null) {
        break missingId;
      }

      id = R.id.ic_question;
      AppCompatImageView icQuestion = ViewBindings.findChildViewById(rootView, id);
      if (icQuestion == null) {
        break missingId;
      }

      id = R.id.preview_recycler_view;
      RecyclerView previewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (previewRecyclerView == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title;
      TitleBar title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      AppCompatTextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_page_number;
      AppCompatTextView tvPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPageNumber == null) {
        break missingId;
      }

      id = R.id.tv_scope;
      AppCompatTextView tvScope = ViewBindings.findChildViewById(rootView, id);
      if (tvScope == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root itself is cast rather than
      // looked up, so a layout whose root is not a ConstraintLayout throws ClassCastException
      // here.
      return new ActivityPdfPreviewBinding((ConstraintLayout) rootView, btnPrinter, cardContainer,
          checkMode, checkPageNumber, checkScope, functionContainer, groupMode, icQuestion,
          previewRecyclerView, space, title, tvMode, tvPageNumber, tvScope);
    }
    // getResourceName turns the numeric id back into its full package:type/name string, so the
    // exception names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
