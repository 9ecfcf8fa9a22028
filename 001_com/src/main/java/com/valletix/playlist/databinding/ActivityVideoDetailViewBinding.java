/*
 * Binds the activity_video_detail_view layout to a set of final view fields. It follows the same
 * inflate, bind and private constructor path as the music binding: inflate builds the tree, bind
 * resolves each required id under the root and stops at the first absent one, and the constructor
 * stores the results. One entry, video_header, is an included layout, so bind passes that subtree
 * to ItemVideoHeaderBinding.bind and keeps the nested binding instead of the raw view.
 */
package com.valletix.playlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.media.ui.TinyPlayerView;
import com.valletix.playlist.R;

public final class ActivityVideoDetailViewBinding implements ViewBinding {
  /**
   * Backing field for getRoot; bind passes the same ConstraintLayout here and to the public
   * rootView field.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView collectIcon;

  @NonNull
  public final TextView collectNum;

  @NonNull
  public final TextView collectText;

  @NonNull
  public final ImageView dianZan;

  @NonNull
  public final TextView dianZanNum;

  @NonNull
  public final TextView dianZanText;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final TextView downloadText;

  @NonNull
  public final ImageView downloadedIcon;

  @NonNull
  public final ImageView downloadedWait;

  @NonNull
  public final ImageView keFu;

  @NonNull
  public final TextView keFuText;

  @NonNull
  public final TinyPlayerView playerView;

  /**
   * Same object as rootLayout, because bind casts the root once and passes it twice; reading
   * rootView or calling getRoot yields one view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvVideo;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView shareNum;

  @NonNull
  public final TextView shareText;

  /**
   * Nested binding over the included header subtree; the header's own fields are resolved by
   * ItemVideoHeaderBinding.bind, not in this class.
   */
  @NonNull
  public final ItemVideoHeaderBinding videoHeader;

  /**
   * Private and reached only from bind after every lookup has returned a view; it copies each
   * argument into its field unchanged.
   */
  private ActivityVideoDetailViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView back, @NonNull ConstraintLayout bottomLayout,
      @NonNull ImageView collectIcon, @NonNull TextView collectNum, @NonNull TextView collectText,
      @NonNull ImageView dianZan, @NonNull TextView dianZanNum, @NonNull TextView dianZanText,
      @NonNull ImageView downloadIcon, @NonNull ProgressBar downloadProgress,
      @NonNull TextView downloadText, @NonNull ImageView downloadedIcon,
      @NonNull ImageView downloadedWait, @NonNull ImageView keFu, @NonNull TextView keFuText,
      @NonNull TinyPlayerView playerView, @NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvVideo, @NonNull ImageView shareIcon, @NonNull TextView shareNum,
      @NonNull TextView shareText, @NonNull ItemVideoHeaderBinding videoHeader) {
    this.rootLayout = rootLayout;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.collectIcon = collectIcon;
    this.collectNum = collectNum;
    this.collectText = collectText;
    this.dianZan = dianZan;
    this.dianZanNum = dianZanNum;
    this.dianZanText = dianZanText;
    this.downloadIcon = downloadIcon;
    this.downloadProgress = downloadProgress;
    this.downloadText = downloadText;
    this.downloadedIcon = downloadedIcon;
    this.downloadedWait = downloadedWait;
    this.keFu = keFu;
    this.keFuText = keFuText;
    this.playerView = playerView;
    this.rootView = rootView;
    this.rvVideo = rvVideo;
    this.shareIcon = shareIcon;
    this.shareNum = shareNum;
    this.shareText = shareText;
    this.videoHeader = videoHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityVideoDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends LayoutParams to the inflated root, since the inflater never attaches.
   * Attaching afterwards keeps bind working on the layout's root rather than on parent.
   */
  @NonNull
  public static ActivityVideoDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_detail_view, parent, false);
    // attachToParent must not be true with a null parent, because addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoDetailViewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Only a break reaches the throw below, with id still set to the view that was absent; a full
    // pass returns inside the block.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      // The assignment casts the generic result to ConstraintLayout, so a view of another class
      // under this id fails with ClassCastException.
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.collect_icon;
      ImageView collectIcon = ViewBindings.findChildViewById(rootView, id);
      if (collectIcon == null) {
        break missingId;
      }

      id = R.id.collect_num;
      TextView collectNum = ViewBindings.findChildViewById(rootView, id);
      if (collectNum == null) {
        break missingId;
      }

      id = R.id.collect_text;
      TextView collectText = ViewBindings.findChildViewById(rootView, id);
      if (collectText == null) {
        break missingId;
      }

      id = R.id.dian_zan;
      ImageView dianZan = ViewBindings.findChildViewById(rootView, id);
      if (dianZan == null) {
        break missingId;
      }

      id = R.id.dian_zan_num;
      TextView dianZanNum = ViewBindings.findChildViewById(rootView, id);
      if (dianZanNum == null) {
        break missingId;
      }

      id = R.id.dian_zan_text;
      TextView dianZanText = ViewBindings.findChildViewById(rootView, id);
      if (dianZanText == null) {
        break missingId;
      }

      id = R.id.download_icon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.download_progress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.download_text;
      TextView downloadText = ViewBindings.findChildViewById(rootView, id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.downloaded_icon;
      ImageView downloadedIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadedIcon == null) {
        break missingId;
      }

      id = R.id.downloaded_wait;
      ImageView downloadedWait = ViewBindings.findChildViewById(rootView, id);
      if (downloadedWait == null) {
        break missingId;
      }

      id = R.id.ke_fu;
      ImageView keFu = ViewBindings.findChildViewById(rootView, id);
      if (keFu == null) {
        break missingId;
      }

      id = R.id.ke_fu_text;
      TextView keFuText = ViewBindings.findChildViewById(rootView, id);
      if (keFuText == null) {
        break missingId;
      }

      id = R.id.player_view;
      // Like the other typed lookups, a view under player_view that is not a TinyPlayerView fails
      // at this assignment with ClassCastException instead of the missing-view message.
      TinyPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because it is not its own child; a root that is
      // not a ConstraintLayout stops bind here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_video;
      RecyclerView rvVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvVideo == null) {
        break missingId;
      }

      id = R.id.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.share_num;
      TextView shareNum = ViewBindings.findChildViewById(rootView, id);
      if (shareNum == null) {
        break missingId;
      }

      id = R.id.share_text;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.video_header;
      // Fetched as a plain View because only its presence is checked here; an include that sets an
      // id gives that id to the included layout's root.
      View videoHeader = ViewBindings.findChildViewById(rootView, id);
      if (videoHeader == null) {
        break missingId;
      }
      // Any exception from ItemVideoHeaderBinding.bind propagates out of this bind, since nothing
      // here catches it.
      ItemVideoHeaderBinding binding_videoHeader = ItemVideoHeaderBinding.bind(videoHeader);

      // rootLayout is passed twice, once as the root and once for the rootView field; videoHeader
      // is passed as the nested binding, not the raw View.
      return new ActivityVideoDetailViewBinding(rootLayout, back, bottomLayout, collectIcon, collectNum, collectText, dianZan, dianZanNum, dianZanText, downloadIcon, downloadProgress, downloadText, downloadedIcon, downloadedWait, keFu, keFuText, playerView, rootLayout, rvVideo, shareIcon, shareNum, shareText, binding_videoHeader);
    }
    // For example, if both back and share_num are absent, only back is named, because back is
    // checked first and the block is left at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
