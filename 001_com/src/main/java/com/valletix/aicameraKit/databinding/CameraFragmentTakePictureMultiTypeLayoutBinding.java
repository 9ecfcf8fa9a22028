/*
 * Holds typed references to the views of the camera_fragment_take_picture_multi_type_layout
 * layout, so callers can reach the preview, mask, buttons, list and text views without their own
 * findViewById calls. Instances come only from the static factories. inflate builds the view tree
 * from the layout resource and hands its root to bind. bind looks up each required child by ID and
 * passes them all, with the root cast to ConstraintLayout, to the private constructor. After that,
 * every field points into the tree returned by getRoot, and the binding keeps those views
 * reachable for as long as it is referenced.
 */
package com.valletix.aicameraKit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.valletix.aicamera.widget.CameraMultiTypeMaskView;
import com.valletix.aicameraKit.R;
import com.valletix.uikit.widget.image.RoundImageView;
import com.valletix.uikit.widget.textview.TextImageButton;

/**
 * Implements ViewBinding, whose only required member is getRoot; all fields are final and are set
 * once in the constructor, so they never change after bind returns.
 */
public final class CameraFragmentTakePictureMultiTypeLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which declares the return type as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextImageButton btnAlbum;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final AppCompatImageButton btnCapture;

  @NonNull
  public final TextImageButton btnLight;

  @NonNull
  public final ConstraintLayout clBtnBottom;

  @NonNull
  public final ConstraintLayout clSelectedContainer;

  @NonNull
  public final ConstraintLayout clTopActionBar;

  @NonNull
  public final ConstraintLayout flSnapshot;

  @NonNull
  public final ImageView ivAnim;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ImageView ivExample;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final RoundImageView ivSnapshot;

  @NonNull
  public final ShapeLinearLayout llSubject;

  @NonNull
  public final CameraMultiTypeMaskView maskView;

  /**
   * A CameraX PreviewView that is only referenced here; nothing in this class starts a camera or
   * attaches a use case to it.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShapeTextView tvCheck;

  @NonNull
  public final TextView tvCurrentSubject;

  @NonNull
  public final AppCompatTextView tvLeft;

  @NonNull
  public final ShapeTextView tvTotalCount;

  /**
   * Typed as plain View, so whatever view class sits under view_take_picture_animate is accepted.
   */
  @NonNull
  public final View viewTakePictureAnimate;

  /**
   * Private so that every instance comes from bind, which has already checked each argument for
   * null; the constructor only stores them.
   */
  private CameraFragmentTakePictureMultiTypeLayoutBinding(
      @NonNull ConstraintLayout rootView, @NonNull TextImageButton btnAlbum,
      @NonNull AppCompatImageButton btnBack, @NonNull AppCompatImageButton btnCapture,
      @NonNull TextImageButton btnLight, @NonNull ConstraintLayout clBtnBottom,
      @NonNull ConstraintLayout clSelectedContainer, @NonNull ConstraintLayout clTopActionBar,
      @NonNull ConstraintLayout flSnapshot, @NonNull ImageView ivAnim,
      @NonNull AppCompatImageView ivClose, @NonNull ImageView ivExample,
      @NonNull ImageView ivHistory, @NonNull RoundImageView ivSnapshot,
      @NonNull ShapeLinearLayout llSubject, @NonNull CameraMultiTypeMaskView maskView,
      @NonNull PreviewView previewView, @NonNull RecyclerView recyclerView,
      @NonNull ShapeTextView tvCheck, @NonNull TextView tvCurrentSubject,
      @NonNull AppCompatTextView tvLeft, @NonNull ShapeTextView tvTotalCount,
      @NonNull View viewTakePictureAnimate) {
    this.rootView = rootView;
    this.btnAlbum = btnAlbum;
    this.btnBack = btnBack;
    this.btnCapture = btnCapture;
    this.btnLight = btnLight;
    this.clBtnBottom = clBtnBottom;
    this.clSelectedContainer = clSelectedContainer;
    this.clTopActionBar = clTopActionBar;
    this.flSnapshot = flSnapshot;
    this.ivAnim = ivAnim;
    this.ivClose = ivClose;
    this.ivExample = ivExample;
    this.ivHistory = ivHistory;
    this.ivSnapshot = ivSnapshot;
    this.llSubject = llSubject;
    this.maskView = maskView;
    this.previewView = previewView;
    this.recyclerView = recyclerView;
    this.tvCheck = tvCheck;
    this.tvCurrentSubject = tvCurrentSubject;
    this.tvLeft = tvLeft;
    this.tvTotalCount = tvTotalCount;
    this.viewTakePictureAnimate = viewTakePictureAnimate;
  }

  /**
   * Returns the same root instance on every call; this is the view a caller places on screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraFragmentTakePictureMultiTypeLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no parent-generated LayoutParams, and
    // the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFragmentTakePictureMultiTypeLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can generate LayoutParams for the root; attachToRoot stays
    // false so that attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.camera_fragment_take_picture_multi_type_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if bind throws, the root has still been added to parent.
    return bind(root);
  }

  /**
   * Works on a root from any source; it fails with NullPointerException naming the first absent
   * ID, or with ClassCastException if every child is found but the root is not a ConstraintLayout
   * or a lookup finds a view of another class than its local's type.
   */
  @NonNull
  public static CameraFragmentTakePictureMultiTypeLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labelled block: break skips the successful return and lands on the error path; the label
    // and the later String share a name, but Java keeps labels and variables in separate
    // namespaces.
    missingId: {
      id = R.id.btnAlbum;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself, and
      // returns null when nothing matches.
      TextImageButton btnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several views are absent only the first is reported;
      // for example, with btnAlbum present and btn_back absent, the break leaves id equal to
      // R.id.btn_back and no later ID is checked.
      id = R.id.btn_back;
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_capture;
      AppCompatImageButton btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btnLight;
      TextImageButton btnLight = ViewBindings.findChildViewById(rootView, id);
      if (btnLight == null) {
        break missingId;
      }

      id = R.id.cl_btn_bottom;
      ConstraintLayout clBtnBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBtnBottom == null) {
        break missingId;
      }

      id = R.id.cl_selected_container;
      ConstraintLayout clSelectedContainer = ViewBindings.findChildViewById(rootView, id);
      if (clSelectedContainer == null) {
        break missingId;
      }

      id = R.id.clTopActionBar;
      ConstraintLayout clTopActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopActionBar == null) {
        break missingId;
      }

      id = R.id.fl_snapshot;
      ConstraintLayout flSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (flSnapshot == null) {
        break missingId;
      }

      id = R.id.ivAnim;
      ImageView ivAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivAnim == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivExample;
      ImageView ivExample = ViewBindings.findChildViewById(rootView, id);
      if (ivExample == null) {
        break missingId;
      }

      id = R.id.ivHistory;
      ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.iv_snapshot;
      RoundImageView ivSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshot == null) {
        break missingId;
      }

      id = R.id.llSubject;
      ShapeLinearLayout llSubject = ViewBindings.findChildViewById(rootView, id);
      if (llSubject == null) {
        break missingId;
      }

      id = R.id.maskView;
      CameraMultiTypeMaskView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_check;
      ShapeTextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tvCurrentSubject;
      TextView tvCurrentSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSubject == null) {
        break missingId;
      }

      id = R.id.tv_left;
      AppCompatTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_total_count;
      ShapeTextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      id = R.id.view_take_picture_animate;
      View viewTakePictureAnimate = ViewBindings.findChildViewById(rootView, id);
      if (viewTakePictureAnimate == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeed; the root is cast last, so a wrong root type
      // shows up only after every ID check has passed.
      return new CameraFragmentTakePictureMultiTypeLayoutBinding((ConstraintLayout) rootView,
          btnAlbum, btnBack, btnCapture, btnLight, clBtnBottom, clSelectedContainer, clTopActionBar,
          flSnapshot, ivAnim, ivClose, ivExample, ivHistory, ivSnapshot, llSubject, maskView,
          previewView, recyclerView, tvCheck, tvCurrentSubject, tvLeft, tvTotalCount,
          viewTakePictureAnimate);
    }
    // getResourceName turns the stored int back into its full package:type/entry string, ending in
    // id/btn_back in the example above; it throws Resources.NotFoundException for an ID these
    // resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name instead of the numeric ID, so the log shows which view
    // is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
