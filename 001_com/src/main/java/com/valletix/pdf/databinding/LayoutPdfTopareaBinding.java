/*
 * Binds the PDF top-area layout by finding six required children under a ConstraintLayout root and
 * exposing them as non-null fields. inflate creates the view detached, attaches it on request and
 * passes it to bind. bind checks each ID in field order and throws for the first one that is
 * absent.
 */
package com.valletix.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dinuscxj.ellipsize.EllipsizeTextView;
import com.valletix.pdf.R;
import com.valletix.widget.button.ClickReadTabView;
import com.valletix.widget.tips.ShareIconView;

public final class LayoutPdfTopareaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as Space, so a view with this ID but of another type fails the cast when bind assigns
   * it.
   */
  @NonNull
  public final Space guideLine;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ClickReadTabView menuDirectory;

  @NonNull
  public final ShareIconView menuShare;

  @NonNull
  public final EllipsizeTextView tvTitle;

  private LayoutPdfTopareaBinding(@NonNull ConstraintLayout rootView, @NonNull Space guideLine,
      @NonNull ImageView ivBack, @NonNull ImageView ivBackground,
      @NonNull ClickReadTabView menuDirectory, @NonNull ShareIconView menuShare,
      @NonNull EllipsizeTextView tvTitle) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.menuDirectory = menuDirectory;
    this.menuShare = menuShare;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfTopareaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfTopareaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only supplies layout parameters. The view is added explicitly
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pdf_toparea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfTopareaBinding bind(@NonNull View rootView) {
    // id carries the ID being looked up out of the labelled block, so the error after it names the
    // view that was missing.
    int id;
    missingId: {
      // Lookups run in declaration order. For example, if neither the back image nor the title
      // exists, the message names only the back image's ID.
      id = R.id.guide_line;
      Space guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.menu_directory;
      ClickReadTabView menuDirectory = ViewBindings.findChildViewById(rootView, id);
      if (menuDirectory == null) {
        break missingId;
      }

      id = R.id.menu_share;
      ShareIconView menuShare = ViewBindings.findChildViewById(rootView, id);
      if (menuShare == null) {
        break missingId;
      }

      id = R.id.tv_title;
      EllipsizeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six children exist; the cast requires a ConstraintLayout root.
      return new LayoutPdfTopareaBinding((ConstraintLayout) rootView, guideLine, ivBack,
          ivBackground, menuDirectory, menuShare, tvTitle);
    }
    // getResourceName turns the numeric ID into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
