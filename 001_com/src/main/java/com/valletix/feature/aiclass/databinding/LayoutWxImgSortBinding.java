/*
 * Wraps one inflated instance of the layout_wx_img_sort layout and exposes its child views as
 * typed, non-null fields, so callers never look views up by id themselves. Either inflate builds
 * the view tree and then hands it to bind, or a caller passes an existing tree straight to bind.
 * bind looks up every required child id in a fixed order and builds the object only if all 30 are
 * found. Otherwise it throws and names the first missing id. After construction the binding only
 * reads its fields, and getRoot returns the same root view that bind received.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.CheckedImageView;

/**
 * Every public field is final and assigned once by the private constructor, so a binding never
 * points to views of a different tree than its root.
 */
public final class LayoutWxImgSortBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; it is kept private and reached through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final Space choiceSpace;

  @NonNull
  public final LinearLayout firstTextLineLayout;

  @NonNull
  public final ImageView questionReference;

  @NonNull
  public final View questionReferenceSpace;

  @NonNull
  public final TextView questionTitle;

  /**
   * The six choice views sortChoice1 to sortChoice6 are found by the ids sort_choice1 to
   * sort_choice6. The digit in each field name matches the digit in its id.
   */
  @NonNull
  public final CheckedImageView sortChoice1;

  @NonNull
  public final CheckedImageView sortChoice2;

  @NonNull
  public final CheckedImageView sortChoice3;

  @NonNull
  public final CheckedImageView sortChoice4;

  @NonNull
  public final CheckedImageView sortChoice5;

  @NonNull
  public final CheckedImageView sortChoice6;

  /**
   * Only four content image fields exist, against six choice and six text fields, so index-based
   * code must not assume the three groups have equal sizes.
   */
  @NonNull
  public final ImageView sortContent1;

  @NonNull
  public final ImageView sortContent2;

  @NonNull
  public final ImageView sortContent3;

  @NonNull
  public final ImageView sortContent4;

  /**
   * Typed as Space even though it is named like a layout. bind assigns the found view to this
   * type, so a layout that gives this id to another widget class fails with a ClassCastException
   * inside bind.
   */
  @NonNull
  public final Space sortLayout;

  @NonNull
  public final TextView sortNext;

  @NonNull
  public final ImageView sortResult;

  @NonNull
  public final TextView sortText1;

  @NonNull
  public final TextView sortText2;

  @NonNull
  public final TextView sortText3;

  @NonNull
  public final TextView sortText4;

  @NonNull
  public final TextView sortText5;

  @NonNull
  public final TextView sortText6;

  @NonNull
  public final Space sortTextLayout;

  @NonNull
  public final Space titleLayout;

  @NonNull
  public final Space topPaddingSpace;

  @NonNull
  public final Guideline vGuideline2;

  @NonNull
  public final Guideline vGuideline3;

  /**
   * Private, so bind is the only way an instance is created. That is why every field can be marked
   * NonNull.
   */
  private LayoutWxImgSortBinding(@NonNull ConstraintLayout rootView, @NonNull Space bottomSpace,
      @NonNull Space choiceSpace, @NonNull LinearLayout firstTextLineLayout,
      @NonNull ImageView questionReference, @NonNull View questionReferenceSpace,
      @NonNull TextView questionTitle, @NonNull CheckedImageView sortChoice1,
      @NonNull CheckedImageView sortChoice2, @NonNull CheckedImageView sortChoice3,
      @NonNull CheckedImageView sortChoice4, @NonNull CheckedImageView sortChoice5,
      @NonNull CheckedImageView sortChoice6, @NonNull ImageView sortContent1,
      @NonNull ImageView sortContent2, @NonNull ImageView sortContent3,
      @NonNull ImageView sortContent4, @NonNull Space sortLayout, @NonNull TextView sortNext,
      @NonNull ImageView sortResult, @NonNull TextView sortText1, @NonNull TextView sortText2,
      @NonNull TextView sortText3, @NonNull TextView sortText4, @NonNull TextView sortText5,
      @NonNull TextView sortText6, @NonNull Space sortTextLayout, @NonNull Space titleLayout,
      @NonNull Space topPaddingSpace, @NonNull Guideline vGuideline2,
      @NonNull Guideline vGuideline3) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.choiceSpace = choiceSpace;
    this.firstTextLineLayout = firstTextLineLayout;
    this.questionReference = questionReference;
    this.questionReferenceSpace = questionReferenceSpace;
    this.questionTitle = questionTitle;
    this.sortChoice1 = sortChoice1;
    this.sortChoice2 = sortChoice2;
    this.sortChoice3 = sortChoice3;
    this.sortChoice4 = sortChoice4;
    this.sortChoice5 = sortChoice5;
    this.sortChoice6 = sortChoice6;
    this.sortContent1 = sortContent1;
    this.sortContent2 = sortContent2;
    this.sortContent3 = sortContent3;
    this.sortContent4 = sortContent4;
    this.sortLayout = sortLayout;
    this.sortNext = sortNext;
    this.sortResult = sortResult;
    this.sortText1 = sortText1;
    this.sortText2 = sortText2;
    this.sortText3 = sortText3;
    this.sortText4 = sortText4;
    this.sortText5 = sortText5;
    this.sortText6 = sortText6;
    this.sortTextLayout = sortTextLayout;
    this.titleLayout = titleLayout;
    this.topPaddingSpace = topPaddingSpace;
    this.vGuideline2 = vGuideline2;
    this.vGuideline3 = vGuideline3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxImgSortBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, so the XML
    // layout attributes on the root are not applied until a parent adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxImgSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; the parent is used only to build layout params. When
    // attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_wx_img_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a lookup failure leaves the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutWxImgSortBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup being tried. After a break it still names the failing id, which
    // the error message after the block needs.
    int id;
    // A break out of this labeled block skips the return and lands on the throw. Reaching the
    // return means all lookups succeeded.
    missingId: {
      id = R.id.bottom_space;
      // A null result means no view with this id was found, and the break abandons the views found
      // so far.
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.choice_space;
      Space choiceSpace = ViewBindings.findChildViewById(rootView, id);
      if (choiceSpace == null) {
        break missingId;
      }

      id = R.id.first_text_line_layout;
      LinearLayout firstTextLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstTextLineLayout == null) {
        break missingId;
      }

      id = R.id.question_reference;
      ImageView questionReference = ViewBindings.findChildViewById(rootView, id);
      if (questionReference == null) {
        break missingId;
      }

      id = R.id.question_reference_space;
      // Declared as plain View, so any widget class carrying this id passes, unlike the typed
      // lookups around it.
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
      CheckedImageView sortChoice1 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice1 == null) {
        break missingId;
      }

      id = R.id.sort_choice2;
      CheckedImageView sortChoice2 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice2 == null) {
        break missingId;
      }

      id = R.id.sort_choice3;
      CheckedImageView sortChoice3 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice3 == null) {
        break missingId;
      }

      id = R.id.sort_choice4;
      CheckedImageView sortChoice4 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice4 == null) {
        break missingId;
      }

      id = R.id.sort_choice5;
      CheckedImageView sortChoice5 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice5 == null) {
        break missingId;
      }

      id = R.id.sort_choice6;
      CheckedImageView sortChoice6 = ViewBindings.findChildViewById(rootView, id);
      if (sortChoice6 == null) {
        break missingId;
      }

      id = R.id.sort_content1;
      ImageView sortContent1 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent1 == null) {
        break missingId;
      }

      id = R.id.sort_content2;
      ImageView sortContent2 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent2 == null) {
        break missingId;
      }

      id = R.id.sort_content3;
      ImageView sortContent3 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent3 == null) {
        break missingId;
      }

      id = R.id.sort_content4;
      ImageView sortContent4 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent4 == null) {
        break missingId;
      }

      id = R.id.sort_layout;
      Space sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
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

      id = R.id.sort_text1;
      TextView sortText1 = ViewBindings.findChildViewById(rootView, id);
      if (sortText1 == null) {
        break missingId;
      }

      id = R.id.sort_text2;
      TextView sortText2 = ViewBindings.findChildViewById(rootView, id);
      if (sortText2 == null) {
        break missingId;
      }

      id = R.id.sort_text3;
      TextView sortText3 = ViewBindings.findChildViewById(rootView, id);
      if (sortText3 == null) {
        break missingId;
      }

      id = R.id.sort_text4;
      TextView sortText4 = ViewBindings.findChildViewById(rootView, id);
      if (sortText4 == null) {
        break missingId;
      }

      id = R.id.sort_text5;
      TextView sortText5 = ViewBindings.findChildViewById(rootView, id);
      if (sortText5 == null) {
        break missingId;
      }

      id = R.id.sort_text6;
      TextView sortText6 = ViewBindings.findChildViewById(rootView, id);
      if (sortText6 == null) {
        break missingId;
      }

      id = R.id.sort_text_layout;
      Space sortTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortTextLayout == null) {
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

      id = R.id.v_guideline2;
      // Guidelines are looked up like any other child, so a layout that drops either guideline
      // makes bind throw.
      Guideline vGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline2 == null) {
        break missingId;
      }

      id = R.id.v_guideline3;
      Guideline vGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline3 == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type fails here with a
      // ClassCastException instead of the exception below.
      return new LayoutWxImgSortBinding((ConstraintLayout) rootView, bottomSpace, choiceSpace,
          firstTextLineLayout, questionReference, questionReferenceSpace, questionTitle,
          sortChoice1, sortChoice2, sortChoice3, sortChoice4, sortChoice5, sortChoice6,
          sortContent1, sortContent2, sortContent3, sortContent4, sortLayout, sortNext, sortResult,
          sortText1, sortText2, sortText3, sortText4, sortText5, sortText6, sortTextLayout,
          titleLayout, topPaddingSpace, vGuideline2, vGuideline3);
    }
    // getResourceName turns the numeric id into a package:type/name string. For example, if the
    // first 22 lookups succeed and sort_text4 is absent, id still holds R.id.sort_text4 and the
    // message ends with its id/sort_text4 name.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view surfaces as a NullPointerException whose message carries the resource name,
    // not as a null return, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
