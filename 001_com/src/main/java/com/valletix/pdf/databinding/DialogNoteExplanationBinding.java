/*
 * Binds the dialog_note_explanation layout: a ShapeConstraintLayout root with a confirm button, a
 * sample image, a title and three label and text pairs for a description, important notes and
 * other notes. inflate builds the tree, attaching it only when asked, and then calls bind. bind
 * resolves all ten children by id before the private constructor runs. Any missing child aborts
 * with a NullPointerException naming it, so a returned binding has every field set.
 */
package com.valletix.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.valletix.pdf.R;

public final class DialogNoteExplanationBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final ImageView imgSample;

  @NonNull
  public final Space space;

  /**
   * Bound under the id title as a plain AppCompatTextView, while the preview screen's binding
   * binds the same id as a TitleBar, so the type depends on which layout is bound.
   */
  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvDescText;

  @NonNull
  public final AppCompatTextView tvNoteImportant;

  @NonNull
  public final AppCompatTextView tvNoteImportantText;

  @NonNull
  public final AppCompatTextView tvNoteOther;

  @NonNull
  public final AppCompatTextView tvNoteOtherText;

  private DialogNoteExplanationBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull ImageView imgSample, @NonNull Space space,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView tvDesc,
      @NonNull AppCompatTextView tvDescText, @NonNull AppCompatTextView tvNoteImportant,
      @NonNull AppCompatTextView tvNoteImportantText, @NonNull AppCompatTextView tvNoteOther,
      @NonNull AppCompatTextView tvNoteOtherText) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.imgSample = imgSample;
    this.space = space;
    this.title = title;
    this.tvDesc = tvDesc;
    this.tvDescText = tvDescText;
    this.tvNoteImportant = tvNoteImportant;
    this.tvNoteImportantText = tvNoteImportantText;
    this.tvNoteOther = tvNoteOther;
    this.tvNoteOtherText = tvNoteOtherText;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoteExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params, and the
    // view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoteExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView below attaches the root when requested,
    // and bind always receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_note_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoteExplanationBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in declaration order, each storing its id first; the first null result
    // breaks to the throw below with id naming that view, so later views are never searched.
    missingId: {
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.img_sample;
      ImageView imgSample = ViewBindings.findChildViewById(rootView, id);
      if (imgSample == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_text;
      AppCompatTextView tvDescText = ViewBindings.findChildViewById(rootView, id);
      if (tvDescText == null) {
        break missingId;
      }

      id = R.id.tv_note_important;
      AppCompatTextView tvNoteImportant = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteImportant == null) {
        break missingId;
      }

      id = R.id.tv_note_important_text;
      AppCompatTextView tvNoteImportantText = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteImportantText == null) {
        break missingId;
      }

      id = R.id.tv_note_other;
      AppCompatTextView tvNoteOther = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteOther == null) {
        break missingId;
      }

      id = R.id.tv_note_other_text;
      AppCompatTextView tvNoteOtherText = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteOtherText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout's root must be a
      // ShapeConstraintLayout or this throws ClassCastException.
      return new DialogNoteExplanationBinding((ShapeConstraintLayout) rootView, btnConfirm,
          imgSample, space, title, tvDesc, tvDescText, tvNoteImportant, tvNoteImportantText,
          tvNoteOther, tvNoteOtherText);
    }
    // The message carries the full resource name from getResourceName, for example the qualified
    // name of tv_desc_text if that text view were the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
