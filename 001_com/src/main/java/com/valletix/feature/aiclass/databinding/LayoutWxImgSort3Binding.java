/*
 * Binds the views of the layout_wx_img_sort3 layout to typed final fields so callers reach each
 * one without repeated id lookups. Both inflate overloads end in bind, which searches the root for
 * each required id in a fixed order. If all are found, it builds the binding through the private
 * constructor. If one is missing, it throws a NullPointerException that names the first id not
 * found. Once built, a binding holds the same view references for its whole life, and getRoot
 * returns the ConstraintLayout it was bound to.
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
 * Holds one reference per id that bind requires, plus the root. All fields are final and set once,
 * so a binding stays tied to the single view tree it was built from. Inflating the layout again
 * needs a new binding.
 */
public final class LayoutWxImgSort3Binding implements ViewBinding {
  /**
   * Private and reached only through getRoot. It is typed as ConstraintLayout because bind casts
   * the view it is given to that class before constructing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, as are layout1, layout2, questionReferenceSpace, secondSortLayout and
   * sortLayout, so only View methods are available on these without a cast.
   */
  @NonNull
  public final View bottomSpace;

  @NonNull
  public final LinearLayout firstTextLineLayout;

  @NonNull
  public final View layout1;

  @NonNull
  public final View layout2;

  @NonNull
  public final ImageView questionReference;

  @NonNull
  public final View questionReferenceSpace;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final View secondSortLayout;

  @NonNull
  public final Space secondSortTextLayout;

  @NonNull
  public final LinearLayout secondTextLineLayout;

  /**
   * The layout exposes six choice views here and six text views below, but only four sortContent
   * images, so code that loops over these groups by index must use each group's own count.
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
   * Only four content images exist, numbered 1 to 4, against six choices and six texts.
   */
  @NonNull
  public final ImageView sortContent1;

  @NonNull
  public final ImageView sortContent2;

  @NonNull
  public final ImageView sortContent3;

  @NonNull
  public final ImageView sortContent4;

  @NonNull
  public final View sortLayout;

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

  /**
   * The four guideline fields are ConstraintLayout helpers that other views are positioned
   * against. They have no visible content of their own.
   */
  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  @NonNull
  public final Guideline vGuideline3;

  @NonNull
  public final Guideline vGuideline4;

  /**
   * Private, so bind is the only way to get an instance, and every instance has passed all the
   * null checks there. Parameters follow field order. A view added to the layout needs a field, a
   * parameter, an assignment and a lookup in bind.
   */
  private LayoutWxImgSort3Binding(@NonNull ConstraintLayout rootView, @NonNull View bottomSpace,
      @NonNull LinearLayout firstTextLineLayout, @NonNull View layout1, @NonNull View layout2,
      @NonNull ImageView questionReference, @NonNull View questionReferenceSpace,
      @NonNull TextView questionTitle, @NonNull View secondSortLayout,
      @NonNull Space secondSortTextLayout, @NonNull LinearLayout secondTextLineLayout,
      @NonNull CheckedImageView sortChoice1, @NonNull CheckedImageView sortChoice2,
      @NonNull CheckedImageView sortChoice3, @NonNull CheckedImageView sortChoice4,
      @NonNull CheckedImageView sortChoice5, @NonNull CheckedImageView sortChoice6,
      @NonNull ImageView sortContent1, @NonNull ImageView sortContent2,
      @NonNull ImageView sortContent3, @NonNull ImageView sortContent4, @NonNull View sortLayout,
      @NonNull TextView sortNext, @NonNull ImageView sortResult, @NonNull TextView sortText1,
      @NonNull TextView sortText2, @NonNull TextView sortText3, @NonNull TextView sortText4,
      @NonNull TextView sortText5, @NonNull TextView sortText6, @NonNull Space sortTextLayout,
      @NonNull Space titleLayout, @NonNull Space topPaddingSpace, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline2, @NonNull Guideline vGuideline3,
      @NonNull Guideline vGuideline4) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.firstTextLineLayout = firstTextLineLayout;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.questionReference = questionReference;
    this.questionReferenceSpace = questionReferenceSpace;
    this.questionTitle = questionTitle;
    this.secondSortLayout = secondSortLayout;
    this.secondSortTextLayout = secondSortTextLayout;
    this.secondTextLineLayout = secondTextLineLayout;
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
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
    this.vGuideline3 = vGuideline3;
    this.vGuideline4 = vGuideline4;
  }

  /**
   * Returns the same object that was passed to bind, which the inflate paths use as the layout's
   * inflated root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. With no parent, the inflater cannot build LayoutParams from
   * the root's layout attributes, so the caller must supply params when adding the root to a
   * container.
   */
  @NonNull
  public static LayoutWxImgSort3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxImgSort3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. The parent, when given, is used only to create
    // LayoutParams. This way the inflater returns the layout's own root rather than the parent,
    // which is the view bind must receive.
    View root = inflater.inflate(R.layout.layout_wx_img_sort3, parent, false);
    // Attaching is done by hand afterwards. Passing true with a null parent fails here with a
    // NullPointerException, so a parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run against the inflated root whether or not it was attached.
    return bind(root);
  }

  /**
   * Accepts any already inflated view, not only one from the inflate methods. The root must be a
   * ConstraintLayout, but that cast is checked only after all lookups succeed, so a wrong root
   * type with all ids present ends in a ClassCastException.
   */
  @NonNull
  public static LayoutWxImgSort3Binding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block leaves in only two ways: the return at its end, or a break that skips that
    // return and falls through to the throw below. While a lookup runs, id holds the id being
    // searched for, so after a break it names the view that was not found.
    missingId: {
      id = R.id.bottom_space;
      // A null result means no view with this id lies under rootView. The generic result is cast
      // to the local's declared type, so a view with the right id but an incompatible class throws
      // ClassCastException instead of breaking out.
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.first_text_line_layout;
      LinearLayout firstTextLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstTextLineLayout == null) {
        break missingId;
      }

      id = R.id.layout1;
      View layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      View layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.question_reference;
      ImageView questionReference = ViewBindings.findChildViewById(rootView, id);
      if (questionReference == null) {
        break missingId;
      }

      id = R.id.question_reference_space;
      View questionReferenceSpace = ViewBindings.findChildViewById(rootView, id);
      if (questionReferenceSpace == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.second_sort_layout;
      View secondSortLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondSortLayout == null) {
        break missingId;
      }

      id = R.id.second_sort_text_layout;
      Space secondSortTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondSortTextLayout == null) {
        break missingId;
      }

      id = R.id.second_text_line_layout;
      LinearLayout secondTextLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondTextLineLayout == null) {
        break missingId;
      }

      // The six choice lookups expect CheckedImageView. An id reused on a plain ImageView in the
      // layout would fail the cast at this point.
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
      View sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      // Example: sort_next is the 22nd of 36 lookups. If it is absent, id is left as
      // R.id.sort_next, and the 14 lookups from sort_result through v_guideline4 are skipped.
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

      // The guidelines are required like every other view, so removing one from the layout makes
      // every bind call fail.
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

      id = R.id.v_guideline4;
      Guideline vGuideline4 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline4 == null) {
        break missingId;
      }

      // Reached only when all 36 lookups found a view. Each local is then non-null, which keeps
      // the constructor's NonNull parameters true.
      return new LayoutWxImgSort3Binding((ConstraintLayout) rootView, bottomSpace,
          firstTextLineLayout, layout1, layout2, questionReference, questionReferenceSpace,
          questionTitle, secondSortLayout, secondSortTextLayout, secondTextLineLayout, sortChoice1,
          sortChoice2, sortChoice3, sortChoice4, sortChoice5, sortChoice6, sortContent1,
          sortContent2, sortContent3, sortContent4, sortLayout, sortNext, sortResult, sortText1,
          sortText2, sortText3, sortText4, sortText5, sortText6, sortTextLayout, titleLayout,
          topPaddingSpace, vGuideline1, vGuideline2, vGuideline3, vGuideline4);
    }
    // Reached only through a break. Turns the numeric id into its full resource name in
    // package:type/entry form, so the message names the missing view. An id unknown to the
    // resources would make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException whose message ends with the resource name
    // found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
