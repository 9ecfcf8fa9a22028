/*
 * Binds the landscape PDF component layout by locating nine required child views under a
 * ConstraintLayout root and exposing them as non-null fields. inflate creates the view detached,
 * adds it to the parent on request and passes it to bind. bind either returns a complete binding
 * or throws with the name of the first ID it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dinuscxj.ellipsize.EllipsizeTextView;
import com.valletix.core_book.widget.HollowOutShadowView;
import com.valletix.pdf.R;
import com.valletix.widget.button.ClickReadTabView;
import com.valletix.widget.tips.ShareIconView;

/**
 * Every public field is non-null after construction, because bind refuses to build the object
 * while any view is missing.
 */
public final class LayoutComponentPdfLandscapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HollowOutShadowView bgShadow;

  /**
   * Held as a plain View, so a view of any type with this ID satisfies the lookup.
   */
  @NonNull
  public final View guideLine;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ClickReadTabView menuDirectory;

  @NonNull
  public final ShareIconView menuShare;

  @NonNull
  public final RecyclerView rvButtons;

  @NonNull
  public final Space space;

  @NonNull
  public final EllipsizeTextView tvTitle;

  private LayoutComponentPdfLandscapBinding(@NonNull ConstraintLayout rootView,
      @NonNull HollowOutShadowView bgShadow, @NonNull View guideLine, @NonNull ImageView ivBack,
      @NonNull ImageView ivBackground, @NonNull ClickReadTabView menuDirectory,
      @NonNull ShareIconView menuShare, @NonNull RecyclerView rvButtons, @NonNull Space space,
      @NonNull EllipsizeTextView tvTitle) {
    this.rootView = rootView;
    this.bgShadow = bgShadow;
    this.guideLine = guideLine;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.menuDirectory = menuDirectory;
    this.menuShare = menuShare;
    this.rvButtons = rvButtons;
    this.space = space;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutComponentPdfLandscapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutComponentPdfLandscapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the parent only supplies layout parameters. Attaching
    // happens through addView when requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_component_pdf_landscap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutComponentPdfLandscapBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being searched, so a break out of the labelled block still
    // carries the ID of the view that was not found.
    int id;
    missingId: {
      id = R.id.bg_shadow;
      // findChildViewById returns null when no child has the ID, and the checks run in field
      // order. For example, if both the share menu and the title are missing, the error names only
      // the share menu.
      HollowOutShadowView bgShadow = ViewBindings.findChildViewById(rootView, id);
      if (bgShadow == null) {
        break missingId;
      }

      id = R.id.guide_line;
      View guideLine = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.rv_buttons;
      RecyclerView rvButtons = ViewBindings.findChildViewById(rootView, id);
      if (rvButtons == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_title;
      EllipsizeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new LayoutComponentPdfLandscapBinding((ConstraintLayout) rootView, bgShadow, guideLine,
          ivBack, ivBackground, menuDirectory, menuShare, rvButtons, space, tvTitle);
    }
    // The numeric ID is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
