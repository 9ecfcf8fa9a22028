/*
 * Binds the views of the layout_wx_text_sort_full layout to typed fields so callers can reach them
 * without their own lookups. Either inflate builds the view tree and hands its root to bind, or a
 * caller passes an already inflated root straight to bind. bind looks up each required child by id
 * in a fixed order and, on the first one absent, throws a NullPointerException naming that id;
 * otherwise it returns a binding whose final fields are all set. The root must be a
 * ConstraintLayout, because bind casts it.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Holds one reference per id'd view plus the root; instances come only from bind, as the
 * constructor is private.
 */
public final class LayoutWxTextSortFullBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as textSortFull, since bind passes the root for
   * both arguments.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * sortContent1 to sortContent6 use the module's own CheckedTextView type, so the layout must
   * declare that type under these ids or the assignment in bind throws a ClassCastException.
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

  /**
   * space1 to space3 and the two guidelines get no behaviour here; they are bound because the
   * layout gives them ids, and bind still requires each of them.
   */
  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final Space space3;

  /**
   * Not found by id: bind takes it from the root view itself.
   */
  @NonNull
  public final ConstraintLayout textSortFull;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline2;

  /**
   * Only bind calls this, after every argument has been found non-null.
   */
  private LayoutWxTextSortFullBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckedTextView sortContent1, @NonNull CheckedTextView sortContent2,
      @NonNull CheckedTextView sortContent3, @NonNull CheckedTextView sortContent4,
      @NonNull CheckedTextView sortContent5, @NonNull CheckedTextView sortContent6,
      @NonNull TextView sortIndex1, @NonNull TextView sortIndex2, @NonNull TextView sortIndex3,
      @NonNull TextView sortIndex4, @NonNull TextView sortIndex5, @NonNull TextView sortIndex6,
      @NonNull Space space1, @NonNull Space space2, @NonNull Space space3,
      @NonNull ConstraintLayout textSortFull, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline2) {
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
    this.space1 = space1;
    this.space2 = space2;
    this.space3 = space3;
    this.textSortFull = textSortFull;
    this.vGuideline1 = vGuideline1;
    this.vGuideline2 = vGuideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached tree; the caller must add getRoot() to a parent for it to be shown.
   */
  @NonNull
  public static LayoutWxTextSortFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxTextSortFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent to build layout params for the root
    // without adding it, so the add below happens once and only when requested.
    View root = inflater.inflate(R.layout.layout_wx_text_sort_full, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxTextSortFullBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when a lookup fails and the block is left, it still holds
    // the id that was missing.
    int id;
    // Breaking out of this labelled block skips the return and reaches the throw below; getting
    // through every check returns from inside it.
    missingId: {
      id = R.id.sort_content1;
      // A null result means the id is absent below rootView. Checks run in the order written, so
      // when several ids are missing, the first in this order is the one reported.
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

      id = R.id.space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.space3;
      Space space3 = ViewBindings.findChildViewById(rootView, id);
      if (space3 == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only below
      // rootView; a root of another type throws ClassCastException here.
      ConstraintLayout textSortFull = (ConstraintLayout) rootView;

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

      return new LayoutWxTextSortFullBinding((ConstraintLayout) rootView, sortContent1, sortContent2,
          sortContent3, sortContent4, sortContent5, sortContent6, sortIndex1, sortIndex2,
          sortIndex3, sortIndex4, sortIndex5, sortIndex6, space1, space2, space3, textSortFull,
          vGuideline1, vGuideline2);
    }
    // getResourceName gives the package:type/entry form of the id, so the message shows exactly
    // which id the inflated layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
