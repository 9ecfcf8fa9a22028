/*
 * Binds a layout whose views are inflated straight into a caller-supplied parent, so the binding's
 * root is that parent, typed only as View, not a container of its own. inflate needs the parent,
 * adds the layout to it and then runs bind on that same parent. bind resolves each of the twelve
 * child ids under the root and throws on the first one it cannot find, so a returned binding never
 * holds a null view.
 */
package com.valletix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.player.R;
import com.valletix.widget.like.LikeView;
import com.valletix.widget.progress.StarProgressView;
import com.valletix.widget.textview.RollingStrokeTextView;

/** View binding for <code>layout_bg_function_video</code>. */
@SuppressWarnings("unused")
public final class LayoutBgFunctionVideoBinding implements ViewBinding {
  /**
   * Typed as View because it is whatever view was passed to bind; no cast is applied to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Flow flow;

  @NonNull
  public final ImageView imgMaterial;

  @NonNull
  public final ImageView imgVideoBg;

  @NonNull
  public final LikeView likeView;

  @NonNull
  public final LinearLayout llMaterial;

  /**
   * Group is a ConstraintLayout helper that sets visibility for the ids it references; it is still
   * a View child and must be present like the rest.
   */
  @NonNull
  public final Group materialGroup;

  @NonNull
  public final LinearLayout materialList;

  @NonNull
  public final View space;

  @NonNull
  public final StarProgressView starOne;

  @NonNull
  public final StarProgressView starThree;

  @NonNull
  public final StarProgressView starTwo;

  @NonNull
  public final RollingStrokeTextView tvMaterial;

  private LayoutBgFunctionVideoBinding(@NonNull View rootView, @NonNull Flow flow,
      @NonNull ImageView imgMaterial, @NonNull ImageView imgVideoBg, @NonNull LikeView likeView,
      @NonNull LinearLayout llMaterial, @NonNull Group materialGroup,
      @NonNull LinearLayout materialList, @NonNull View space, @NonNull StarProgressView starOne,
      @NonNull StarProgressView starThree, @NonNull StarProgressView starTwo,
      @NonNull RollingStrokeTextView tvMaterial) {
    this.rootView = rootView;
    this.flow = flow;
    this.imgMaterial = imgMaterial;
    this.imgVideoBg = imgVideoBg;
    this.likeView = likeView;
    this.llMaterial = llMaterial;
    this.materialGroup = materialGroup;
    this.materialList = materialList;
    this.space = space;
    this.starOne = starOne;
    this.starThree = starThree;
    this.starTwo = starTwo;
    this.tvMaterial = tvMaterial;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload because the inflated views are added to parent and the
   * binding then uses parent as its root; a null parent is rejected before inflating.
   */
  @NonNull
  public static LayoutBgFunctionVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches to parent, so its return value is parent itself and is
    // ignored; bind then searches parent, which may hold other children besides this layout's
    // views.
    inflater.inflate(R.layout.layout_bg_function_video, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutBgFunctionVideoBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    // Ids are tried in order from flow to tv_material; a parent holding everything but like_view
    // makes the throw name like_view.
    missingId: {
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.img_material;
      ImageView imgMaterial = ViewBindings.findChildViewById(rootView, id);
      if (imgMaterial == null) {
        break missingId;
      }

      id = R.id.img_video_bg;
      ImageView imgVideoBg = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoBg == null) {
        break missingId;
      }

      id = R.id.like_view;
      LikeView likeView = ViewBindings.findChildViewById(rootView, id);
      if (likeView == null) {
        break missingId;
      }

      id = R.id.ll_material;
      LinearLayout llMaterial = ViewBindings.findChildViewById(rootView, id);
      if (llMaterial == null) {
        break missingId;
      }

      id = R.id.material_group;
      Group materialGroup = ViewBindings.findChildViewById(rootView, id);
      if (materialGroup == null) {
        break missingId;
      }

      id = R.id.material_list;
      LinearLayout materialList = ViewBindings.findChildViewById(rootView, id);
      if (materialList == null) {
        break missingId;
      }

      // space is bound as a plain View, so any view type with that id passes.
      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // Lookups follow alphabetical id order, so star_three is checked before star_two.
      id = R.id.star_one;
      StarProgressView starOne = ViewBindings.findChildViewById(rootView, id);
      if (starOne == null) {
        break missingId;
      }

      id = R.id.star_three;
      StarProgressView starThree = ViewBindings.findChildViewById(rootView, id);
      if (starThree == null) {
        break missingId;
      }

      id = R.id.star_two;
      StarProgressView starTwo = ViewBindings.findChildViewById(rootView, id);
      if (starTwo == null) {
        break missingId;
      }

      id = R.id.tv_material;
      RollingStrokeTextView tvMaterial = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterial == null) {
        break missingId;
      }

      // rootView is passed uncast, so any ViewGroup type works as the root; a view with no
      // children fails on the first lookup and the message names flow.
      return new LayoutBgFunctionVideoBinding(rootView, flow, imgMaterial, imgVideoBg, likeView,
          llMaterial, materialGroup, materialList, space, starOne, starThree, starTwo, tvMaterial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
