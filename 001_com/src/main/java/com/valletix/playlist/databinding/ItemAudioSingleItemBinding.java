/*
 * Binds the views of the item_audio_single_item layout to typed fields, so callers can use them
 * without repeated lookups. Either inflate overload creates the layout and passes it to bind. bind
 * finds nine child views by id in a fixed order and hands them, with the root, to the private
 * constructor. A binding is made only when every view is found; the first absent id aborts with an
 * exception that names it. All fields are final, so the references stay fixed for the binding's
 * life.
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
import com.valletix.playlist.widget.NBSoundView;
import com.valletix.widget.image.RoundImageView;

public final class ItemAudioSingleItemBinding implements ViewBinding {
  /**
   * The layout's top view, exposed only through getRoot. bind casts it to ConstraintLayout, so a
   * root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final RoundImageView ivImg;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivWait;

  @NonNull
  public final NBSoundView nbSound;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ItemAudioSingleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDownload, @NonNull ImageView ivFinish, @NonNull RoundImageView ivImg,
      @NonNull ImageView ivLoading, @NonNull ImageView ivWait, @NonNull NBSoundView nbSound,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTag, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivDownload = ivDownload;
    this.ivFinish = ivFinish;
    this.ivImg = ivImg;
    this.ivLoading = ivLoading;
    this.ivWait = ivWait;
    this.nbSound = nbSound;
    this.tvSubtitle = tvSubtitle;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout parameters are applied and the root is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which is the view bind must receive. The parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.item_audio_single_item, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; a null parent here throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioSingleItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so at a break it still holds the id that was not
    // found. For example, if iv_download is found but iv_finish is not, control leaves the block
    // with id equal to R.id.iv_finish, and the message names that entry.
    missingId: {
      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_finish;
      ImageView ivFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.iv_img;
      RoundImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.iv_wait;
      ImageView ivWait = ViewBindings.findChildViewById(rootView, id);
      if (ivWait == null) {
        break missingId;
      }

      id = R.id.nb_sound;
      NBSoundView nbSound = ViewBindings.findChildViewById(rootView, id);
      if (nbSound == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemAudioSingleItemBinding((ConstraintLayout) rootView, ivDownload, ivFinish,
          ivImg, ivLoading, ivWait, nbSound, tvSubtitle, tvTag, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
