/*
 * Holds typed references to the views of the share dialog layout so callers can reach them without
 * repeated lookups. Either inflate overload builds the layout and hands its root to bind. bind
 * looks up twelve child views by id and passes them, with the root, to the private constructor. A
 * missing child stops binding with a NullPointerException that names that view's resource. The
 * root ConstraintLayout is reachable both through getRoot and through the layout_2 field, because
 * both hold the same object.
 */
package com.valletix.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeButton;
import com.valletix.share.R;

public final class ActivityNbShareDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blurImg;

  @NonNull
  public final ShapeButton btnCancel;

  @NonNull
  public final CardView cardImg;

  @NonNull
  public final ShapeConstraintLayout content;

  @NonNull
  public final View divider;

  /**
   * Same object as rootView, because bind casts the root itself rather than searching for a child,
   * so any change made through this field changes the root.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final ImageView previewImg;

  @NonNull
  public final RecyclerView rvShare;

  @NonNull
  public final ScrollView slImg;

  @NonNull
  public final Space space;

  @NonNull
  public final Space spaceTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is non-null for
   * the life of the binding.
   */
  private ActivityNbShareDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView blurImg, @NonNull ShapeButton btnCancel, @NonNull CardView cardImg,
      @NonNull ShapeConstraintLayout content, @NonNull View divider,
      @NonNull ConstraintLayout layout2, @NonNull ImageView previewImg,
      @NonNull RecyclerView rvShare, @NonNull ScrollView slImg, @NonNull Space space,
      @NonNull Space spaceTitle, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.blurImg = blurImg;
    this.btnCancel = btnCancel;
    this.cardImg = cardImg;
    this.content = content;
    this.divider = divider;
    this.layout_2 = layout2;
    this.previewImg = previewImg;
    this.rvShare = rvShare;
    this.slImg = slImg;
    this.space = space;
    this.spaceTitle = spaceTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNbShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNbShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // layout parameters for the root. Attachment, if wanted, happens just below, and with
    // attachToParent true the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_nb_share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNbShareDialogBinding bind(@NonNull View rootView) {
    // Each step stores the id before its lookup, so when a break leaves the block, id still names
    // the first view that was not found.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below without
    // nesting twelve checks. Lookups run in field order, so for a root that has blurImg but no
    // btn_cancel, the break comes at the second step and the message names btn_cancel.
    missingId: {
      id = R.id.blurImg;
      ImageView blurImg = ViewBindings.findChildViewById(rootView, id);
      if (blurImg == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      ShapeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.card_img;
      CardView cardImg = ViewBindings.findChildViewById(rootView, id);
      if (cardImg == null) {
        break missingId;
      }

      id = R.id.content;
      ShapeConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, so a root that is not a ConstraintLayout fails
      // with ClassCastException rather than the missing-view error.
      ConstraintLayout layout2 = (ConstraintLayout) rootView;

      id = R.id.previewImg;
      ImageView previewImg = ViewBindings.findChildViewById(rootView, id);
      if (previewImg == null) {
        break missingId;
      }

      id = R.id.rv_share;
      RecyclerView rvShare = ViewBindings.findChildViewById(rootView, id);
      if (rvShare == null) {
        break missingId;
      }

      id = R.id.sl_img;
      ScrollView slImg = ViewBindings.findChildViewById(rootView, id);
      if (slImg == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space_title;
      Space spaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (spaceTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view.
      return new ActivityNbShareDialogBinding((ConstraintLayout) rootView, blurImg, btnCancel,
          cardImg, content, divider, layout2, previewImg, rvShare, slImg, space, spaceTitle,
          tvSubTitle, tvTitle);
    }
    // Turns the numeric id into its resource name so the exception message identifies which layout
    // child was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
