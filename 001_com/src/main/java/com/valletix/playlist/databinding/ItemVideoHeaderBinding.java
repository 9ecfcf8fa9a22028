/*
 * Binds the item_video_header layout's eleven children: image views for play, tip, scan and
 * tvInfo, six text views, and a nested ConstraintLayout, tvTipsLayout. bind looks up the children
 * in declaration order, passes them with the root to the constructor, and throws naming the first
 * id it cannot find. Callers get an instance through either inflate overload, or by calling bind
 * on a view they inflated themselves.
 */
package com.valletix.playlist.databinding;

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

import com.valletix.playlist.R;

public final class ItemVideoHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final ImageView scanIcon;

  /**
   * Declared as ImageView although its prefix matches the text fields. bind assigns the tv_info
   * lookup to an ImageView variable, so that view must be an ImageView or a subclass, or the
   * assignment throws ClassCastException.
   */
  @NonNull
  public final ImageView tvInfo;

  @NonNull
  public final TextView tvPlayContent;

  @NonNull
  public final TextView tvPlayNum;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTips2;

  @NonNull
  public final TextView tvTips3;

  /**
   * A ViewGroup nested in the root, found by the same child search as the leaf views.
   */
  @NonNull
  public final ConstraintLayout tvTipsLayout;

  @NonNull
  public final TextView tvTitle;

  private ItemVideoHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPlay,
      @NonNull ImageView ivTip, @NonNull ImageView scanIcon, @NonNull ImageView tvInfo,
      @NonNull TextView tvPlayContent, @NonNull TextView tvPlayNum, @NonNull TextView tvTips,
      @NonNull TextView tvTips2, @NonNull TextView tvTips3, @NonNull ConstraintLayout tvTipsLayout,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.ivTip = ivTip;
    this.scanIcon = scanIcon;
    this.tvInfo = tvInfo;
    this.tvPlayContent = tvPlayContent;
    this.tvPlayNum = tvPlayNum;
    this.tvTips = tvTips;
    this.tvTips2 = tvTips2;
    this.tvTips3 = tvTips3;
    this.tvTipsLayout = tvTipsLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent for layout parameters without attaching, so the inflater returns the
    // layout's own root for bind.
    View root = inflater.inflate(R.layout.item_video_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id assignment comes before its lookup, so a break leaves id on the view that failed.
    // With tv_tips2 absent, id equals R.id.tv_tips2, and the views after it, tv_tips3 through
    // tv_title, are never searched.
    missingId: {
      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.scan_icon;
      ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.tv_info;
      ImageView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_play_content;
      TextView tvPlayContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayContent == null) {
        break missingId;
      }

      id = R.id.tv_play_num;
      TextView tvPlayNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayNum == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_tips2;
      TextView tvTips2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips2 == null) {
        break missingId;
      }

      id = R.id.tv_tips3;
      TextView tvTips3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips3 == null) {
        break missingId;
      }

      id = R.id.tv_tips_layout;
      ConstraintLayout tvTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null, which is the guarantee behind the
      // @NonNull fields.
      return new ItemVideoHeaderBinding((ConstraintLayout) rootView, ivPlay, ivTip, scanIcon,
          tvInfo, tvPlayContent, tvPlayNum, tvTips, tvTips2, tvTips3, tvTipsLayout, tvTitle);
    }
    // Runs only after a break, when id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
