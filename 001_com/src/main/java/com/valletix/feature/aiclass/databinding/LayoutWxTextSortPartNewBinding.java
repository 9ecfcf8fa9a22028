/*
 * Turns the layout_wx_text_sort_part_new layout into a set of typed view references. The layout
 * holds eighteen child views that share a numeric suffix from 1 to 6: a CheckedTextViewNew content
 * view, a TextView index and a LinearLayout row for each number, plus the root LinearLayout. The
 * inflate methods load the layout and pass its root to bind, and bind can also be called on a view
 * that was already inflated from this layout. bind looks up every child id in a fixed order and
 * returns a binding only when all of them are found; otherwise it throws, naming the first id it
 * could not find.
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
import com.valletix.feature.aiclass.view.CheckedTextViewNew;

/**
 * Holds only final fields, so a binding stays tied to the one view tree that bind resolved.
 */
public final class LayoutWxTextSortPartNewBinding implements ViewBinding {
  /**
   * This root is returned by getRoot. bind casts the incoming view to LinearLayout, so a root of
   * any other type fails with ClassCastException before any binding exists.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * sortContent1 to sortContent6 come from ids sort_content1 to sort_content6. Each shares its
   * suffix with a sortIndex field and a sortLayout field.
   */
  @NonNull
  public final CheckedTextViewNew sortContent1;

  @NonNull
  public final CheckedTextViewNew sortContent2;

  @NonNull
  public final CheckedTextViewNew sortContent3;

  @NonNull
  public final CheckedTextViewNew sortContent4;

  @NonNull
  public final CheckedTextViewNew sortContent5;

  @NonNull
  public final CheckedTextViewNew sortContent6;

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
   * This is the same object as rootView, not a separate child: bind passes the cast root for both
   * arguments, so textSortPart and getRoot() return one view.
   */
  @NonNull
  public final LinearLayout textSortPart;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * child for null before calling it.
   */
  private LayoutWxTextSortPartNewBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextViewNew sortContent1, @NonNull CheckedTextViewNew sortContent2,
      @NonNull CheckedTextViewNew sortContent3, @NonNull CheckedTextViewNew sortContent4,
      @NonNull CheckedTextViewNew sortContent5, @NonNull CheckedTextViewNew sortContent6,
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
    return rootView;
  }

  @NonNull
  public static LayoutWxTextSortPartNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxTextSortPartNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so the inflater uses parent only to build layout params
    // and returns the layout's own root. If it attached, it would return the parent instead, and
    // bind would then search the wrong view.
    View root = inflater.inflate(R.layout.layout_wx_text_sort_part_new, parent, false);
    // If attachToParent is true while parent is null, parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxTextSortPartNewBinding bind(@NonNull View rootView) {
    // Each step sets id before its search, so after a break id names exactly the view that was not
    // found.
    int id;
    // A break leaves this labelled block, skips the return and falls through to the error below.
    // Example: if sort_index3 is absent, the six content lookups succeed, index1 and index2
    // succeed, id is left at R.id.sort_index3, and the sortLayout searches never run.
    missingId: {
      id = R.id.sort_content1;
      CheckedTextViewNew sortContent1 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent1 == null) {
        break missingId;
      }

      id = R.id.sort_content2;
      CheckedTextViewNew sortContent2 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent2 == null) {
        break missingId;
      }

      id = R.id.sort_content3;
      CheckedTextViewNew sortContent3 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent3 == null) {
        break missingId;
      }

      id = R.id.sort_content4;
      CheckedTextViewNew sortContent4 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent4 == null) {
        break missingId;
      }

      id = R.id.sort_content5;
      CheckedTextViewNew sortContent5 = ViewBindings.findChildViewById(rootView, id);
      if (sortContent5 == null) {
        break missingId;
      }

      id = R.id.sort_content6;
      CheckedTextViewNew sortContent6 = ViewBindings.findChildViewById(rootView, id);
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

      // No lookup happens here, because the root view itself fills the textSortPart slot.
      LinearLayout textSortPart = (LinearLayout) rootView;

      return new LayoutWxTextSortPartNewBinding((LinearLayout) rootView, sortContent1,
          sortContent2, sortContent3, sortContent4, sortContent5, sortContent6, sortIndex1,
          sortIndex2, sortIndex3, sortIndex4, sortIndex5, sortIndex6, sortLayout1, sortLayout2,
          sortLayout3, sortLayout4, sortLayout5, sortLayout6, textSortPart);
    }
    // Converts the failing id into the package:type/entry name that Resources.getResourceName
    // returns, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The method signals failure with an exception rather than returning null, because its return
    // is declared @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
