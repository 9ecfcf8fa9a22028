/*
 * Binds the block_score_view layout and exposes its score image and score text as fields. inflate
 * builds the tree and bind resolves both children, throwing if either ID is absent from it.
 */
package com.valletix.booknb.databinding;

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

import com.valletix.booknb.R;

public final class BlockScoreViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgScore;

  @NonNull
  public final TextView tvScore;

  private BlockScoreViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgScore,
      @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.imgScore = imgScore;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockScoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockScoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind gets the layout root itself. With attachToParent true, parent
    // must not be null or addView throws.
    View root = inflater.inflate(R.layout.block_score_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockScoreViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // img_score is checked before tv_score. If img_score is missing, id stays at img_score and
    // tv_score is never searched.
    missingId: {
      id = R.id.img_score;
      ImageView imgScore = ViewBindings.findChildViewById(rootView, id);
      if (imgScore == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      // Reached only when both views were found; a root that is not a ConstraintLayout fails this
      // cast.
      return new BlockScoreViewBinding((ConstraintLayout) rootView, imgScore, tvScore);
    }
    // The resource name of whichever ID caused the break goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
