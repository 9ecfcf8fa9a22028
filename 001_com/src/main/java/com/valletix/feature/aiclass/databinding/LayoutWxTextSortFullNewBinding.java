/*
 * Binds the views of layout_wx_text_sort_full_new to typed fields: six content views of the
 * module's CheckedTextViewNew type, six TextView indices, six LinearLayout containers and the
 * root. inflate builds the tree without attaching it first, then optionally adds it to the parent,
 * and passes the root to bind; bind can also be called on a root inflated elsewhere. bind checks
 * each required id in a fixed order and throws a NullPointerException naming the first one absent,
 * so a returned binding has every field set. The root must be a LinearLayout, as bind casts it.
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
 * Immutable holder of view references; the private constructor leaves bind as the only way to get
 * an instance.
 */
public final class LayoutWxTextSortFullNewBinding implements ViewBinding {
  /**
   * Same object as textSortPart; bind passes the cast root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six content fields require CheckedTextViewNew, not the module's CheckedTextView, so a
   * layout declaring another type under these ids fails in bind with a ClassCastException.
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

  /**
   * sortLayout1 to sortLayout6 are LinearLayouts found by id like the other children, and bind
   * requires all six.
   */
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
   * Not a child lookup: bind assigns the root view itself to this field.
   */
  @NonNull
  public final LinearLayout textSortPart;

  /**
   * Called only from bind once all eighteen child lookups have returned non-null.
   */
  private LayoutWxTextSortFullNewBinding(@NonNull LinearLayout rootView,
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

  /**
   * Equivalent to passing a null parent and false, so the root gets no parent layout params and
   * stays unattached.
   */
  @NonNull
  public static LayoutWxTextSortFullNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxTextSortFullNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching waits for the explicit
    // addView below so the view is added at most once.
    View root = inflater.inflate(R.layout.layout_wx_text_sort_full_new, parent, false);
    // attachToParent set to true with a null parent fails at addView, so callers must pair true
    // with a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxTextSortFullNewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // A break from any failed check jumps past the return to the throw after this block.
    missingId: {
      id = R.id.sort_content1;
      // findChildViewById searches below rootView only. The order of these checks decides which id
      // is reported: with sort_content3 and sort_layout1 both missing, sort_content3 is named.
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

      // The container lookups come after all content and index lookups, so a missing container is
      // only reported once every content and index view has been found.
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

      // The cast throws ClassCastException if the layout's root is not a LinearLayout; the root
      // cannot be found by id because the search starts below it.
      LinearLayout textSortPart = (LinearLayout) rootView;

      return new LayoutWxTextSortFullNewBinding((LinearLayout) rootView, sortContent1, sortContent2,
          sortContent3, sortContent4, sortContent5, sortContent6, sortIndex1, sortIndex2,
          sortIndex3, sortIndex4, sortIndex5, sortIndex6, sortLayout1, sortLayout2, sortLayout3,
          sortLayout4, sortLayout5, sortLayout6, textSortPart);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
