/*
 * Wraps the title bar layout pdp_layout_title_component in a binding. inflate builds the view tree
 * from that layout and hands it to bind, which finds each required child by id and stores it in a
 * public final field. The root must be a ConstraintLayout, and it is also exposed as
 * flTitleComponentRoot, so that field and getRoot refer to one object. If any required child is
 * absent, bind throws rather than return a partial binding.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.TextImageButton;

public final class PdpLayoutTitleComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPortrait;

  @NonNull
  public final ConstraintLayout flTitleComponentRoot;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextImageButton ivCatalog;

  @NonNull
  public final TextImageButton ivSetting;

  @NonNull
  public final TextView tvBookName;

  @NonNull
  public final TextView tvLandscapeBookName;

  @NonNull
  public final TextImageButton tvShare;

  private PdpLayoutTitleComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPortrait, @NonNull ConstraintLayout flTitleComponentRoot,
      @NonNull ImageView ivBack, @NonNull TextImageButton ivCatalog,
      @NonNull TextImageButton ivSetting, @NonNull TextView tvBookName,
      @NonNull TextView tvLandscapeBookName, @NonNull TextImageButton tvShare) {
    this.rootView = rootView;
    this.clPortrait = clPortrait;
    this.flTitleComponentRoot = flTitleComponentRoot;
    this.ivBack = ivBack;
    this.ivCatalog = ivCatalog;
    this.ivSetting = ivSetting;
    this.tvBookName = tvBookName;
    this.tvLandscapeBookName = tvLandscapeBookName;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutTitleComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params get no parent to resolve against
    // and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutTitleComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater builds layout params for parent without adding the
    // view; the addView below does the attaching, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pdp_layout_title_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutTitleComponentBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // cl_portrait is checked first, so when several children are missing the message reports
      // this one.
      id = R.id.cl_portrait;
      ConstraintLayout clPortrait = ViewBindings.findChildViewById(rootView, id);
      if (clPortrait == null) {
        break missingId;
      }

      // No lookup is needed because the root itself fills this role; the cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      ConstraintLayout flTitleComponentRoot = (ConstraintLayout) rootView;

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_catalog;
      TextImageButton ivCatalog = ViewBindings.findChildViewById(rootView, id);
      if (ivCatalog == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      TextImageButton ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tv_landscape_book_name;
      TextView tvLandscapeBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvLandscapeBookName == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextImageButton tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      return new PdpLayoutTitleComponentBinding((ConstraintLayout) rootView, clPortrait,
          flTitleComponentRoot, ivBack, ivCatalog, ivSetting, tvBookName, tvLandscapeBookName,
          tvShare);
    }
    // Only the break reaches this line, so id still holds the child that failed. For example, a
    // missing iv_back gives "Missing required view with ID: " followed by that resource's
    // package:id/iv_back name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
