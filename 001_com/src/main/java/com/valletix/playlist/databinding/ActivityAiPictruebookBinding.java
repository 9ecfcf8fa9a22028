/*
 * View binding for the activity_ai_pictruebook layout. It inflates the layout and looks up the
 * back image, the title text and the ViewPager2 by id under the root. These are wrapped together
 * with the root ConstraintLayout. bind either returns a binding with every view found or throws on
 * the first one missing.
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
import androidx.viewpager2.widget.ViewPager2;
import com.valletix.playlist.R;

/**
 * Binding for activity_ai_pictruebook. The pager shows the picture book pages.
 */
public final class ActivityAiPictruebookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView tvAudioTitle;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityAiPictruebookBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back, @NonNull TextView tvAudioTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.tvAudioTitle = tvAudioTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiPictruebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiPictruebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned view is the layout's own root,
    // which bind needs. The view is added to parent separately when attachToParent is true, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_ai_pictruebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiPictruebookBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, skipping the
    // constructor.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.tv_audio_title;
      TextView tvAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; another root type throws
      // ClassCastException.
      return new ActivityAiPictruebookBinding((ConstraintLayout) rootView, back, tvAudioTitle, viewPager);
    }
    // getResourceName gives the full resource name, for example the view_pager entry, so the
    // message shows exactly which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
