/*
 * Holds references to the views of the layout_wx_text_sort_part layout, whose children come in six
 * numbered sets: a LinearLayout, a CheckedTextView for content and a TextView for the index. The
 * inflate overloads build the layout and pass its root to bind, which looks up each child by id
 * and throws naming the first one missing. When all are found, bind passes the references to the
 * private constructor. The root must be a LinearLayout: bind casts it for rootView and also hands
 * it over as textSortPart, so those two fields hold the same view.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.CheckedTextView;

public final class LayoutWxTextSortPartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * CheckedTextView is the feature's own class from com.valletix.feature.aiclass.view, not the
   * android.widget one; all six sortContent fields share it.
   */
  @NonNull
  public final CheckedTextView sortContent1;

  @NonNull
  public final CheckedTextView sortContent2;

  @NonNull
  public final CheckedTextView sortContent3;

  @NonNull
  public final CheckedTextView sortContent4;

  @NonNull
  public final CheckedTextView sortContent5;

  @NonNull
  public final CheckedTextView sortContent6;

  @NonNull
  public final TextView sortIndex1;

  @NonNull
  public final TextView sortIndex2;

  @NonNull
  public final TextView sortIndex3;

  @NonNull
  public final TextView sortIndex4;

  @NonNull
  public final TextView sortIndex5;

  @NonNull
  public final TextView sortIndex6;

  @NonNull
  public final LinearLayout sortLayout1;

  @NonNull
  public final LinearLayout sortLayout2;

  @NonNull
  public final LinearLayout sortLayout3;

  @NonNull
  public final LinearLayout sortLayout4;

  @NonNull
  public final LinearLayout sortLayout5;

  @NonNull
  public final LinearLayout sortLayout6;

  /**
   * Same object as rootView; bind takes it from the cast root instead of looking it up.
   */
  @NonNull
  public final LinearLayout textSortPart;

  /**
   * Private, so only bind creates instances; references are stored unchecked, relying on bind's
   * null checks.
   */
  private LayoutWxTextSortPartBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView sortContent1, @NonNull CheckedTextView sortContent2,
      @NonNull CheckedTextView sortContent3, @NonNull CheckedTextView sortContent4,
      @NonNull CheckedTextView sortContent5, @NonNull CheckedTextView sortContent6,
      @NonNull TextView sortIndex1, @NonNull TextView sortIndex2, @NonNull TextView sortIndex3,
      @NonNull TextView sortIndex4, @NonNull TextView sortIndex5, @NonNull TextView sortIndex6,
      @NonNull LinearLayout sortLayout1, @NonNull LinearLayout sortLayout2,
      @NonNull LinearLayout sortLayout3, @NonNull LinearLayout sortLayout4,
      @NonNull LinearLayout sortLayout5, @NonNull LinearLayout sortLayout6,
      @NonNull LinearLayout textSortPart) {
    this.rootView = rootView;
    this.sortContent1 = sortContent1;
    this.sortContent2 = sortContent2;
    this.sortContent3 = sortContent3;
    this.sortContent4 = sortContent4;
    this.sortContent5 = sortContent5;
    this.sortContent6 = sortContent6;
    this.sortIndex1 = sortIndex1;
    this.sortIndex2 = sortIndex2;
    this.sortIndex3 = sortIndex3;
    this.sortIndex4 = sortIndex4;
    this.sortIndex5 = sortIndex5;
    this.sortIndex6 = sortIndex6;
    this.sortLayout1 = sortLayout1;
    this.sortLayout2 = sortLayout2;
    this.sortLayout3 = sortLayout3;
    this.sortLayout4 = sortLayout4;
    this.sortLayout5 = sortLayout5;
    this.sortLayout6 = sortLayout6;
    this.textSortPart = textSortPart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root view exactly as passed to bind.
    return rootView;
  }

  @NonNull
  public static LayoutWxTextSortPartBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from its XML attributes until a
    // parent supplies defaults on addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxTextSortPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is this layout's root; the parent,
    // when given, only supplies layout params.
    View root = inflater.inflate(R.layout.layout_wx_text_sort_part, parent, false);
    // Passing true requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxTextSortPartBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the error below with its id.
    int id;
    // id is updated before each lookup so that, after any break, it holds the id that was not
    // found.
    missingId: {
      id = R.id.sort_content1;
      // findChildViewById searches only the children of rootView, never rootView itself. If
      // rootView is not a ViewGroup, this first lookup returns null and the error names
      // sort_content1.
      CheckedTextView sortContent1 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent1 == null) {
        break missingId;
      }

      id = R.id.sort_content2;
      CheckedTextView sortContent2 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent2 == null) {
        break missingId;
      }

      id = R.id.sort_content3;
      CheckedTextView sortContent3 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent3 == null) {
        break missingId;
      }

      id = R.id.sort_content4;
      CheckedTextView sortContent4 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent4 == null) {
        break missingId;
      }

      id = R.id.sort_content5;
      CheckedTextView sortContent5 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent5 == null) {
        break missingId;
      }

      id = R.id.sort_content6;
      CheckedTextView sortContent6 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent6 == null) {
        break missingId;
      }

      id = R.id.sort_index1;
      TextView sortIndex1 = ViewBindings.findChildViewById(rootView, id);
      if (sortIndex1 == null) {
        break missingId;
      }

      id = R.id.sort_index2;
      TextView sortIndex2 = ViewBindings.findChildViewById(rootView, id);
      if (sortIndex2 == null) {
        break missingId;
      }

      id = R.id.sort_index3;
      TextView sortIndex3 = ViewBindings.findChildViewById(rootView, id);
      if (sortIndex3 == null) {
        break missingId;
      }

      id = R.id.sort_index4;
      TextView sortIndex4 = ViewBindings.findChildViewById(rootView, id);
      if (sortIndex4 == null) {
        break missingId;
      }

      id = R.id.sort_index5;
      TextView sortIndex5 = ViewBindings.findChildViewById(rootView, id);
      if (sortIndex5 == null) {
        break missingId;
      }

      id = R.id.sort_index6;
      TextView sortIndex6 = ViewBindings.findChildViewById(rootView, id);
      if (sortIndex6 == null) {
        break missingId;
      }

      id = R.id.sort_layout1;
      LinearLayout sortLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout1 == null) {
        break missingId;
      }

      id = R.id.sort_layout2;
      LinearLayout sortLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout2 == null) {
        break missingId;
      }

      id = R.id.sort_layout3;
      LinearLayout sortLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout3 == null) {
        break missingId;
      }

      id = R.id.sort_layout4;
      LinearLayout sortLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout4 == null) {
        break missingId;
      }

      id = R.id.sort_layout5;
      LinearLayout sortLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout5 == null) {
        break missingId;
      }

      id = R.id.sort_layout6;
      LinearLayout sortLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout6 == null) {
        break missingId;
      }

      // The root cannot be found through findChildViewById, so it is reused directly here.
      LinearLayout textSortPart = (LinearLayout) rootView;

      return new LayoutWxTextSortPartBinding((LinearLayout) rootView, sortContent1, sortContent2,
          sortContent3, sortContent4, sortContent5, sortContent6, sortIndex1, sortIndex2, sortIndex3,
          sortIndex4, sortIndex5, sortIndex6, sortLayout1, sortLayout2, sortLayout3, sortLayout4,
          sortLayout5, sortLayout6, textSortPart);
    }
    // getResourceName gives the package:type/entry form of the failing id, such as one ending in
    // id/sort_index3, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because the lookups after the break never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
