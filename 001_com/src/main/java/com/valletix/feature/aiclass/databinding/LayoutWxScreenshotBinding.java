/*
 * Binds the views of the layout_wx_screenshot layout to typed fields, either by inflating that
 * layout or by wrapping an existing root. bind looks up three children by id and throws on the
 * first one absent. The fourth field is the root itself, so it needs no lookup and cannot be
 * missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

public final class LayoutWxScreenshotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView saveScreenShot;

  @NonNull
  public final ImageView screenShotImage;

  @NonNull
  public final ConstraintLayout screenShotLayout;

  /**
   * Together with saveScreenShot, this is a TextView found under the root by id.
   */
  @NonNull
  public final TextView screenShotShare;

  private LayoutWxScreenshotBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView saveScreenShot, @NonNull ImageView screenShotImage,
      @NonNull ConstraintLayout screenShotLayout, @NonNull TextView screenShotShare) {
    this.rootView = rootView;
    this.saveScreenShot = saveScreenShot;
    this.screenShotImage = screenShotImage;
    this.screenShotLayout = screenShotLayout;
    this.screenShotShare = screenShotShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxScreenshotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach false lets the inflater build layout params for the root; the
   * optional addView then attaches it before the views are bound.
   */
  @NonNull
  public static LayoutWxScreenshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_wx_screenshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxScreenshotBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // A null lookup exits the block with id naming the missing view, so saveScreenShot is
      // reported ahead of any later absent id.
      id = R.id.saveScreenShot;
      TextView saveScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (saveScreenShot == null) {
        break missingId;
      }

      id = R.id.screenShotImage;
      ImageView screenShotImage = ViewBindings.findChildViewById(rootView, id);
      if (screenShotImage == null) {
        break missingId;
      }

      // No lookup here: the field is the root cast to ConstraintLayout, so screenShotLayout and
      // getRoot() return the same object; id keeps its previous value but is reassigned before the
      // next possible break.
      ConstraintLayout screenShotLayout = (ConstraintLayout) rootView;

      id = R.id.screenShotShare;
      TextView screenShotShare = ViewBindings.findChildViewById(rootView, id);
      if (screenShotShare == null) {
        break missingId;
      }

      return new LayoutWxScreenshotBinding((ConstraintLayout) rootView, saveScreenShot,
          screenShotImage, screenShotLayout, screenShotShare);
    }
    // Resolves the failed lookup's id into its resource name and reports it in a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
