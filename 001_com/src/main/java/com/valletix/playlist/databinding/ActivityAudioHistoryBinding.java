/*
 * View binding for the activity_audio_history layout. It inflates the layout and finds six views
 * under the root CoordinatorLayout: the app bar, a back image, the track RecyclerView and three
 * text views. These are kept as final fields. inflate delegates to bind, which checks the views in
 * a fixed order and throws on the first missing one, so a binding never holds a null view.
 */
package com.valletix.playlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.valletix.playlist.R;

/**
 * Binding for activity_audio_history. The app bar collapses over the history list.
 */
public final class ActivityAudioHistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvAudio;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private ActivityAudioHistoryBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar, @NonNull ImageView ivBack, @NonNull RecyclerView rvAudio, @NonNull TextView tvTip, @NonNull TextView tvTitle, @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.ivBack = ivBack;
    this.rvAudio = rvAudio;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false keeps the two-argument form away from
    // parent.addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to inflate, so the root is returned as itself. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_audio_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioHistoryBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; its value at a break identifies the missing view.
    int id;
    missingId: {
      // Views are searched in the order appbar, ivBack, rvAudio, tvTip, tvTitle, tvTitle2. If
      // tv_tip is absent, the first three are found, id is R.id.tv_tip at the break, and tvTitle
      // and tvTitle2 are never searched.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_audio;
      RecyclerView rvAudio = ViewBindings.findChildViewById(rootView, id);
      if (rvAudio == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so the layout's top element must be that type or a
      // ClassCastException follows.
      return new ActivityAudioHistoryBinding((CoordinatorLayout) rootView, appbar, ivBack, rvAudio, tvTip, tvTitle, tvTitle2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
