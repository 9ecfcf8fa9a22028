/*
 * Binds the dialog_pdf_create_loading layout, a ShapeConstraintLayout root holding a GifImageView,
 * a Space and a progress text view. inflate builds the tree and hands its root to bind, which
 * finds the three children by id and fails with a named NullPointerException if any of them is
 * absent.
 */
package com.valletix.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.valletix.pdf.R;

import pl.droidsonroids.gif.GifImageView;

public final class DialogPdfCreateLoadingBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final GifImageView loading;

  @NonNull
  public final Space space;

  /**
   * A plain AppCompatTextView; this binding only exposes it and sets no text on it.
   */
  @NonNull
  public final AppCompatTextView tvProgress;

  private DialogPdfCreateLoadingBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull GifImageView loading, @NonNull Space space, @NonNull AppCompatTextView tvProgress) {
    this.rootView = rootView;
    this.loading = loading;
    this.space = space;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPdfCreateLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPdfCreateLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the return value for bind;
    // attachment, if wanted, is the addView call that follows.
    View root = inflater.inflate(R.layout.dialog_pdf_create_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPdfCreateLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, so breaking out of this block leaves id on the
    // first missing view, which the code after the block reports. The order is loading, then
    // space, then tv_progress.
    missingId: {
      id = R.id.loading;
      GifImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      AppCompatTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ShapeConstraintLayout, otherwise
      // ClassCastException is thrown here.
      return new DialogPdfCreateLoadingBinding((ShapeConstraintLayout) rootView, loading, space,
          tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
