/*
 * Wraps the layout_wx_text_sort layout in typed fields: a title and a reference image, six
 * checkable sort choices, a next button and a result image, two view stubs, spacer views and three
 * guidelines. A caller gets an instance only through inflate or bind. bind checks each of the
 * twenty-two ids in a fixed order and throws a NullPointerException naming the first one absent
 * from the tree. The bound references are final and captured once, so anything that later changes
 * the tree, such as inflating a stub, is not reflected here. For that reason bind has to run on
 * the layout while both stubs are still in place.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.CheckedTextView;

public final class LayoutWxTextSortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewStub fullStub;

  @NonNull
  public final ViewStub partStub;

  @NonNull
  public final ImageView questionReference;

  @NonNull
  public final View questionReferenceSpace;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final CheckedTextView sortChoice1;

  @NonNull
  public final CheckedTextView sortChoice2;

  @NonNull
  public final CheckedTextView sortChoice3;

  @NonNull
  public final CheckedTextView sortChoice4;

  @NonNull
  public final CheckedTextView sortChoice5;

  @NonNull
  public final CheckedTextView sortChoice6;

  @NonNull
  public final TextView sortNext;

  @NonNull
  public final ImageView sortResult;

  @NonNull
  public final Space space4;

  @NonNull
  public final Space space5;

  @NonNull
  public final Space space6;

  @NonNull
  public final Space spaceMiddle;

  @NonNull
  public final Space titleLayout;

  @NonNull
  public final Space topPaddingSpace;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  @NonNull
  public final Guideline vGuideline3;

  /**
   * Private, so instances come only from bind, after all twenty-two references have been checked
   * for null.
   */
  private LayoutWxTextSortBinding(@NonNull ConstraintLayout rootView, @NonNull ViewStub fullStub,
      @NonNull ViewStub partStub, @NonNull ImageView questionReference,
      @NonNull View questionReferenceSpace, @NonNull TextView questionTitle,
      @NonNull CheckedTextView sortChoice1, @NonNull CheckedTextView sortChoice2,
      @NonNull CheckedTextView sortChoice3, @NonNull CheckedTextView sortChoice4,
      @NonNull CheckedTextView sortChoice5, @NonNull CheckedTextView sortChoice6,
      @NonNull TextView sortNext, @NonNull ImageView sortResult, @NonNull Space space4,
      @NonNull Space space5, @NonNull Space space6, @NonNull Space spaceMiddle,
      @NonNull Space titleLayout, @NonNull Space topPaddingSpace, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline2, @NonNull Guideline vGuideline3) {
    this.rootView = rootView;
    this.fullStub = fullStub;
    this.partStub = partStub;
    this.questionReference = questionReference;
    this.questionReferenceSpace = questionReferenceSpace;
    this.questionTitle = questionTitle;
    this.sortChoice1 = sortChoice1;
    this.sortChoice2 = sortChoice2;
    this.sortChoice3 = sortChoice3;
    this.sortChoice4 = sortChoice4;
    this.sortChoice5 = sortChoice5;
    this.sortChoice6 = sortChoice6;
    this.sortNext = sortNext;
    this.sortResult = sortResult;
    this.space4 = space4;
    this.space5 = space5;
    this.space6 = space6;
    this.spaceMiddle = spaceMiddle;
    this.titleLayout = titleLayout;
    this.topPaddingSpace = topPaddingSpace;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
    this.vGuideline3 = vGuideline3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxTextSortBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout params, so the XML root's layout_
    // attributes have no effect until the root is added to a container with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxTextSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's root rather than
    // the parent, which is the view bind needs. The parent is still passed so that root layout
    // params are generated from it.
    View root = inflater.inflate(R.layout.layout_wx_text_sort, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxTextSortBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, leaving its id in `id`.
    int id;
    // The block ends either in the return of a complete binding or in a break. The code after it
    // therefore runs only for a failed lookup.
    missingId: {
      // full_stub is checked first. If either stub was inflated before bind, it is no longer in
      // the tree as a ViewStub, and the lookup for it fails or returns a view of another type.
      id = R.id.full_stub;
      ViewStub fullStub = ViewBindings.findChildViewById(rootView, id);
      if (fullStub == null) {
        break missingId;
      }

      id = R.id.part_stub;
      ViewStub partStub = ViewBindings.findChildViewById(rootView, id);
      if (partStub == null) {
        break missingId;
      }

      id = R.id.question_reference;
      ImageView questionReference = ViewBindings.findChildViewById(rootView, id);
      if (questionReference == null) {
        break missingId;
      }

      id = R.id.question_reference_space;
      // Cast to View, so unlike the typed lookups around it, this one cannot fail on a type
      // mismatch.
      View questionReferenceSpace = ViewBindings.findChildViewById(rootView, id);
      if (questionReferenceSpace == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.sort_choice1;
      CheckedTextView sortChoice1 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice1 == null) {
        break missingId;
      }

      id = R.id.sort_choice2;
      CheckedTextView sortChoice2 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice2 == null) {
        break missingId;
      }

      id = R.id.sort_choice3;
      CheckedTextView sortChoice3 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice3 == null) {
        break missingId;
      }

      id = R.id.sort_choice4;
      CheckedTextView sortChoice4 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice4 == null) {
        break missingId;
      }

      id = R.id.sort_choice5;
      CheckedTextView sortChoice5 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice5 == null) {
        break missingId;
      }

      id = R.id.sort_choice6;
      CheckedTextView sortChoice6 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice6 == null) {
        break missingId;
      }

      id = R.id.sort_next;
      TextView sortNext = ViewBindings.findChildViewById(rootView, id);
      if (sortNext == null) {
        break missingId;
      }

      id = R.id.sort_result;
      ImageView sortResult = ViewBindings.findChildViewById(rootView, id);
      if (sortResult == null) {
        break missingId;
      }

      id = R.id.space4;
      Space space4 = ViewBindings.findChildViewById(rootView, id);
      if (space4 == null) {
        break missingId;
      }

      id = R.id.space5;
      Space space5 = ViewBindings.findChildViewById(rootView, id);
      if (space5 == null) {
        break missingId;
      }

      id = R.id.space6;
      Space space6 = ViewBindings.findChildViewById(rootView, id);
      if (space6 == null) {
        break missingId;
      }

      id = R.id.space_middle;
      Space spaceMiddle = ViewBindings.findChildViewById(rootView, id);
      if (spaceMiddle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      Space titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.top_padding_space;
      Space topPaddingSpace = ViewBindings.findChildViewById(rootView, id);
      if (topPaddingSpace == null) {
        break missingId;
      }

      id = R.id.v_guideline1;
      Guideline vGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline1 == null) {
        break missingId;
      }

      id = R.id.v_guideline2;
      Guideline vGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline2 == null) {
        break missingId;
      }

      id = R.id.v_guideline3;
      Guideline vGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline3 == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. Any other root throws ClassCastException,
      // even with every id present.
      return new LayoutWxTextSortBinding((ConstraintLayout) rootView, fullStub, partStub,
          questionReference, questionReferenceSpace, questionTitle, sortChoice1, sortChoice2,
          sortChoice3, sortChoice4, sortChoice5, sortChoice6, sortNext, sortResult, space4, space5,
          space6, spaceMiddle, titleLayout, topPaddingSpace, vGuideline1, vGuideline2, vGuideline3);
    }
    // getResourceName converts the failed id to package:type/entry. For example, if everything
    // through sort_next is found but sort_result is absent, id holds R.id.sort_result and the
    // message ends in id/sort_result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
