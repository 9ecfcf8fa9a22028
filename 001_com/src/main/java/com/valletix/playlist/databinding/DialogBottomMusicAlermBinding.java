/*
 * View binding for the dialog_bottom_music_alerm layout. It finds a RecyclerView and a close image
 * under the root ConstraintLayout and keeps them alongside the root. inflate leaves attaching to
 * the caller's flag and hands the root to bind. bind checks dialog_list first and then
 * iv_close_dialog, and throws on the first one absent.
 */
package com.valletix.playlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valletix.playlist.R;

/**
 * Binding for dialog_bottom_music_alerm. Timer choices of the music player.
 */
public final class DialogBottomMusicAlermBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dialogList;

  @NonNull
  public final ImageView ivCloseDialog;

  /**
   * Private; bind is the only caller, and it passes only views it has already found.
   */
  private DialogBottomMusicAlermBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView dialogList, @NonNull ImageView ivCloseDialog) {
    this.rootView = rootView;
    this.dialogList = dialogList;
    this.ivCloseDialog = ivCloseDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomMusicAlermBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomMusicAlermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation, so bind always gets the layout root, not parent.
    View root = inflater.inflate(R.layout.dialog_bottom_music_alerm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomMusicAlermBinding bind(@NonNull View rootView) {
    // After a break, id is the view that was missing.
    int id;
    missingId: {
      // If dialog_list is absent, iv_close_dialog is never looked up and the error names
      // dialog_list.
      id = R.id.dialog_list;
      RecyclerView dialogList = ViewBindings.findChildViewById(rootView, id);
      if (dialogList == null) {
        break missingId;
      }

      id = R.id.iv_close_dialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DialogBottomMusicAlermBinding((ConstraintLayout) rootView, dialogList, ivCloseDialog);
    }
    // Resolves the missing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
