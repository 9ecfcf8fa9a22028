/*
 * Gives typed access to the views of layout_item_rank, whose root ConstraintLayout also fills the
 * wxKeHouRankItemBg field. Both inflate methods end in bind, which looks up the title image, seven
 * guidelines, the header image and its background, the name and score texts and the frame view in
 * a fixed order. It builds the binding only when all of them exist; otherwise it throws, naming
 * the first absent ID.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

public final class LayoutItemRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRankTitle;

  /**
   * Seven guidelines with IDs v_guideline1, 2, 4, 5, 6, 7 and 15; bind requires exactly these and
   * has no fields for other numbers.
   */
  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline15;

  @NonNull
  public final Guideline vGuideline2;

  @NonNull
  public final Guideline vGuideline4;

  @NonNull
  public final Guideline vGuideline5;

  @NonNull
  public final Guideline vGuideline6;

  @NonNull
  public final Guideline vGuideline7;

  /**
   * Not a child lookup: bind assigns the root itself here, so this field and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout wxKeHouRankItemBg;

  @NonNull
  public final ImageView wxKeHouRankItemHeader;

  @NonNull
  public final ImageView wxKeHouRankItemHeaderBg;

  @NonNull
  public final TextView wxKeHouRankItemName;

  @NonNull
  public final TextView wxKeHouRankItemSocre;

  /**
   * Declared as plain View, so any view class under wx_rank_item_frame passes the lookup with no
   * narrower type check.
   */
  @NonNull
  public final View wxRankItemFrame;

  /**
   * Private and reached only from bind after all fourteen lookups succeed, so no field is ever
   * null.
   */
  private LayoutItemRankBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRankTitle,
      @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline15,
      @NonNull Guideline vGuideline2, @NonNull Guideline vGuideline4,
      @NonNull Guideline vGuideline5, @NonNull Guideline vGuideline6,
      @NonNull Guideline vGuideline7, @NonNull ConstraintLayout wxKeHouRankItemBg,
      @NonNull ImageView wxKeHouRankItemHeader, @NonNull ImageView wxKeHouRankItemHeaderBg,
      @NonNull TextView wxKeHouRankItemName, @NonNull TextView wxKeHouRankItemSocre,
      @NonNull View wxRankItemFrame) {
    this.rootView = rootView;
    this.ivRankTitle = ivRankTitle;
    this.vGuideline1 = vGuideline1;
    this.vGuideline15 = vGuideline15;
    this.vGuideline2 = vGuideline2;
    this.vGuideline4 = vGuideline4;
    this.vGuideline5 = vGuideline5;
    this.vGuideline6 = vGuideline6;
    this.vGuideline7 = vGuideline7;
    this.wxKeHouRankItemBg = wxKeHouRankItemBg;
    this.wxKeHouRankItemHeader = wxKeHouRankItemHeader;
    this.wxKeHouRankItemHeaderBg = wxKeHouRankItemHeaderBg;
    this.wxKeHouRankItemName = wxKeHouRankItemName;
    this.wxKeHouRankItemSocre = wxKeHouRankItemSocre;
    this.wxRankItemFrame = wxRankItemFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemRankBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment; the caller adds
    // getRoot() wherever the item belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item root itself for bind to cast. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_item_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of layout_item_rank, since it is cast twice.
   * Lookups search only its child subtrees and cast each match to the declared type.
   */
  @NonNull
  public static LayoutItemRankBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being searched, so a break leaves it on the first missing view.
    // Example: without wx_ke_hou_rank_item_name, the ivRankTitle through header_bg lookups succeed
    // and the message reports that ID even if wx_ke_hou_rank_item_socre is also absent.
    missingId: {
      id = R.id.ivRankTitle;
      ImageView ivRankTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivRankTitle == null) {
        break missingId;
      }

      id = R.id.v_guideline1;
      Guideline vGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline1 == null) {
        break missingId;
      }

      id = R.id.v_guideline15;
      Guideline vGuideline15 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline15 == null) {
        break missingId;
      }

      id = R.id.v_guideline2;
      Guideline vGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline2 == null) {
        break missingId;
      }

      id = R.id.v_guideline4;
      Guideline vGuideline4 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline4 == null) {
        break missingId;
      }

      id = R.id.v_guideline5;
      Guideline vGuideline5 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline5 == null) {
        break missingId;
      }

      id = R.id.v_guideline6;
      Guideline vGuideline6 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline6 == null) {
        break missingId;
      }

      id = R.id.v_guideline7;
      Guideline vGuideline7 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline7 == null) {
        break missingId;
      }

      // The cast replaces a lookup because the child search never matches rootView itself.
      ConstraintLayout wxKeHouRankItemBg = (ConstraintLayout) rootView;

      id = R.id.wx_ke_hou_rank_item_header;
      ImageView wxKeHouRankItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouRankItemHeader == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_rank_item_header_bg;
      ImageView wxKeHouRankItemHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouRankItemHeaderBg == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_rank_item_name;
      TextView wxKeHouRankItemName = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouRankItemName == null) {
        break missingId;
      }

      id = R.id.wx_ke_hou_rank_item_socre;
      TextView wxKeHouRankItemSocre = ViewBindings.findChildViewById(rootView, id);
      if (wxKeHouRankItemSocre == null) {
        break missingId;
      }

      id = R.id.wx_rank_item_frame;
      View wxRankItemFrame = ViewBindings.findChildViewById(rootView, id);
      if (wxRankItemFrame == null) {
        break missingId;
      }

      return new LayoutItemRankBinding((ConstraintLayout) rootView, ivRankTitle, vGuideline1,
          vGuideline15, vGuideline2, vGuideline4, vGuideline5, vGuideline6, vGuideline7,
          wxKeHouRankItemBg, wxKeHouRankItemHeader, wxKeHouRankItemHeaderBg, wxKeHouRankItemName,
          wxKeHouRankItemSocre, wxRankItemFrame);
    }
    // Runs only after a break; the resource name of the saved ID becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
