/*
 * Gives typed, non-null handles to the image, divider and title views of the item_material layout.
 * Both inflate overloads build the tree and pass its root to bind, which resolves each child by id
 * and throws if one is absent, so any returned binding holds all three.
 */
package com.valletix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.player.R;

/** View binding for <code>item_material</code>. */
@SuppressWarnings("unused")
public final class ItemMaterialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgPdf;

  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemMaterialBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgPdf,
      @NonNull View line, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.imgPdf = imgPdf;
    this.line = line;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and the call returns the item
    // root, which bind needs; passing attachToParent true then requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.item_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaterialBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    // Each miss breaks to the throw below; if img_pdf is found but line is not, id still holds
    // R.id.line when the message is built.
    missingId: {
      id = R.id.img_pdf;
      ImageView imgPdf = ViewBindings.findChildViewById(rootView, id);
      if (imgPdf == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException rather than the
      // missing-view error.
      return new ItemMaterialBinding((ConstraintLayout) rootView, imgPdf, line, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
