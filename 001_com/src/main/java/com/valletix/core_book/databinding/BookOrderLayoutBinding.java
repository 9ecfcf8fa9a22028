/*
 * View binding for book_order_layout: a ConstraintLayout root with two key-intercepting frame
 * containers, a floating tutor button, an upgrade image and two shadow views. bind looks the
 * children up in order and throws a NullPointerException naming the first one absent, and inflate
 * routes through bind.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.core_book.R;
import com.valletix.widget.floating.FloatActionLayout;
import com.valletix.widget.viewgroup.KeyEventInterceptFrameLayout;

public final class BookOrderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final KeyEventInterceptFrameLayout flExpDialogContainer;

  @NonNull
  public final KeyEventInterceptFrameLayout flTutorContainer;

  @NonNull
  public final FloatActionLayout floatTutorButton;

  @NonNull
  public final ImageView ivRjUpgrade;

  /**
   * Unlike the other public fields, this one is not looked up by id: bind assigns the root itself,
   * so rootView and getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View viewShadowExpDialog;

  @NonNull
  public final View viewShadowTutor;

  private BookOrderLayoutBinding(@NonNull ConstraintLayout rootView_,
      @NonNull KeyEventInterceptFrameLayout flExpDialogContainer,
      @NonNull KeyEventInterceptFrameLayout flTutorContainer,
      @NonNull FloatActionLayout floatTutorButton, @NonNull ImageView ivRjUpgrade,
      @NonNull ConstraintLayout rootView, @NonNull View viewShadowExpDialog,
      @NonNull View viewShadowTutor) {
    this.rootView_ = rootView_;
    this.flExpDialogContainer = flExpDialogContainer;
    this.flTutorContainer = flTutorContainer;
    this.floatTutorButton = floatTutorButton;
    this.ivRjUpgrade = ivRjUpgrade;
    this.rootView = rootView;
    this.viewShadowExpDialog = viewShadowExpDialog;
    this.viewShadowTutor = viewShadowTutor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static BookOrderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookOrderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so bind always receives the layout root, then added to
    // parent by hand if asked; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.book_order_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookOrderLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.fl_exp_dialog_container;
      KeyEventInterceptFrameLayout flExpDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (flExpDialogContainer == null) {
        break missingId;
      }

      id = R.id.fl_tutor_container;
      KeyEventInterceptFrameLayout flTutorContainer = ViewBindings.findChildViewById(rootView, id);
      if (flTutorContainer == null) {
        break missingId;
      }

      id = R.id.float_tutor_button;
      FloatActionLayout floatTutorButton = ViewBindings.findChildViewById(rootView, id);
      if (floatTutorButton == null) {
        break missingId;
      }

      id = R.id.iv_rj_upgrade;
      ImageView ivRjUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (ivRjUpgrade == null) {
        break missingId;
      }

      // Takes the root view directly rather than searching by id, so this step has no null check
      // and cannot break out of the block.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.view_shadow_exp_dialog;
      View viewShadowExpDialog = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowExpDialog == null) {
        break missingId;
      }

      id = R.id.view_shadow_tutor;
      View viewShadowTutor = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowTutor == null) {
        break missingId;
      }

      // The same root is cast twice, once as the backing root and once as the public rootView; a
      // root that is not a ConstraintLayout throws ClassCastException.
      return new BookOrderLayoutBinding((ConstraintLayout) rootView, flExpDialogContainer,
          flTutorContainer, floatTutorButton, ivRjUpgrade, rootView2, viewShadowExpDialog,
          viewShadowTutor);
    }
    // Reached only through a break; getResourceName turns the failing id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
