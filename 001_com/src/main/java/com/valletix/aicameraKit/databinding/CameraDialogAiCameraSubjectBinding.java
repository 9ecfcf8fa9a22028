/*
 * Holds typed references to four child views of the camera_dialog_ai_camera_subject layout, among
 * them a RecyclerView and a TextView. Either inflate overload inflates that layout and forwards
 * the root to bind. bind looks up the four views in a fixed order and builds the holder only when
 * every one is present; otherwise it throws a NullPointerException with the resource name of the
 * first absent id. The private constructor sets the final fields once, so a binding stays tied to
 * the one view tree it was built from.
 */
package com.valletix.aicameraKit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.valletix.aicameraKit.R;

public final class CameraDialogAiCameraSubjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout clContent;

  @NonNull
  public final ImageView ivClose;

  /**
   * Stored exactly as found; no adapter or layout manager is set here, so those are left to the
   * caller.
   */
  @NonNull
  public final RecyclerView rvSubject;

  @NonNull
  public final TextView tvPrompt;

  private CameraDialogAiCameraSubjectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clContent, @NonNull ImageView ivClose,
      @NonNull RecyclerView rvSubject, @NonNull TextView tvPrompt) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivClose = ivClose;
    this.rvSubject = rvSubject;
    this.tvPrompt = tvPrompt;
  }

  /**
   * Returns the root cast during bind, so it is the same view that was passed to bind or produced
   * by inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDialogAiCameraSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDialogAiCameraSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attachment happens only through the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.camera_dialog_ai_camera_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDialogAiCameraSubjectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several views are absent: clContent first,
      // then ivClose, rvSubject and tvPrompt.
      id = R.id.clContent;
      ShapeConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rvSubject;
      RecyclerView rvSubject = ViewBindings.findChildViewById(rootView, id);
      if (rvSubject == null) {
        break missingId;
      }

      id = R.id.tvPrompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      return new CameraDialogAiCameraSubjectBinding((ConstraintLayout) rootView, clContent, ivClose,
          rvSubject, tvPrompt);
    }
    // id still holds the value set just before the failed lookup. For example, it is
    // R.id.rvSubject when the list is absent but clContent and ivClose were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
