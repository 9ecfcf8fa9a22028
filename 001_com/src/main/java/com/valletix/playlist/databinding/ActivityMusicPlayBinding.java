/*
 * Binds the views of the activity_music_play layout into one object of final fields, so callers
 * reach each widget without repeated lookups. Both inflate methods build the view tree from the
 * layout resource and pass it to bind, which is also the entry point when a tree already exists.
 * bind walks a fixed sequence of ids and checks that each one resolves under the root. It then
 * passes every result, plus the root cast to a NestedScrollView, to the private constructor.
 * Fields are set once there and never change, so the binding stays tied to the tree it was built
 * from.
 */
package com.valletix.playlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.valletix.playlist.R;
import com.valletix.widget.image.RoundImageView;

public final class ActivityMusicPlayBinding implements ViewBinding {
  /**
   * Backing field for getRoot; bind stores this same object again in scrollMusicView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View bgSbar;

  @NonNull
  public final ShapeConstraintLayout clBottom;

  @NonNull
  public final Group groupAlbum;

  @NonNull
  public final Group groupJg;

  @NonNull
  public final ImageView ivAlerm;

  @NonNull
  public final ImageView ivBottomImg;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivDoA;

  @NonNull
  public final ImageView ivDoB;

  @NonNull
  public final ImageView ivHide;

  @NonNull
  public final ImageView ivJgQr;

  @NonNull
  public final ImageView ivMusicAb;

  @NonNull
  public final ImageView ivMusicList;

  @NonNull
  public final ImageView ivMusicMode;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivNextFif;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPre;

  @NonNull
  public final ImageView ivPreFif;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final RoundImageView ivbgblur;

  @NonNull
  public final ImageView ivtmp;

  @NonNull
  public final SeekBar musicSeekBar;

  /**
   * This is not found by a child lookup: bind fills it with the root itself, so this field and
   * getRoot return the same NestedScrollView.
   */
  @NonNull
  public final NestedScrollView scrollMusicView;

  @NonNull
  public final View tbebg;

  @NonNull
  public final TextView tvAlermTime;

  @NonNull
  public final TextView tvBottomDes;

  @NonNull
  public final TextView tvBottomEnter;

  @NonNull
  public final TextView tvBottomTitle;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvJgDes;

  @NonNull
  public final TextView tvJgName;

  @NonNull
  public final TextView tvMusicTitle;

  @NonNull
  public final TextView tvPlayConut;

  @NonNull
  public final ShapeTextView tvSeekUserTime;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final View viewBgCard;

  @NonNull
  public final ShapeView viewBgJg;

  @NonNull
  public final View viewBtomJg;

  @NonNull
  public final View viewbg;

  /**
   * Private, so within this class only bind calls it, and only after every lookup has returned a
   * view; it copies each argument into its matching field unchanged.
   */
  private ActivityMusicPlayBinding(@NonNull NestedScrollView rootView, @NonNull View bgSbar,
      @NonNull ShapeConstraintLayout clBottom, @NonNull Group groupAlbum, @NonNull Group groupJg,
      @NonNull ImageView ivAlerm, @NonNull ImageView ivBottomImg, @NonNull ImageView ivCover,
      @NonNull ImageView ivDoA, @NonNull ImageView ivDoB, @NonNull ImageView ivHide,
      @NonNull ImageView ivJgQr, @NonNull ImageView ivMusicAb, @NonNull ImageView ivMusicList,
      @NonNull ImageView ivMusicMode, @NonNull ImageView ivNext, @NonNull ImageView ivNextFif,
      @NonNull ImageView ivPlay, @NonNull ImageView ivPre, @NonNull ImageView ivPreFif,
      @NonNull ImageView ivShare, @NonNull RoundImageView ivbgblur, @NonNull ImageView ivtmp,
      @NonNull SeekBar musicSeekBar, @NonNull NestedScrollView scrollMusicView, @NonNull View tbebg,
      @NonNull TextView tvAlermTime, @NonNull TextView tvBottomDes, @NonNull TextView tvBottomEnter,
      @NonNull TextView tvBottomTitle, @NonNull TextView tvCurrentTime, @NonNull TextView tvJgDes,
      @NonNull TextView tvJgName, @NonNull TextView tvMusicTitle, @NonNull TextView tvPlayConut,
      @NonNull ShapeTextView tvSeekUserTime, @NonNull TextView tvTotalTime,
      @NonNull View viewBgCard, @NonNull ShapeView viewBgJg, @NonNull View viewBtomJg,
      @NonNull View viewbg) {
    this.rootView = rootView;
    this.bgSbar = bgSbar;
    this.clBottom = clBottom;
    this.groupAlbum = groupAlbum;
    this.groupJg = groupJg;
    this.ivAlerm = ivAlerm;
    this.ivBottomImg = ivBottomImg;
    this.ivCover = ivCover;
    this.ivDoA = ivDoA;
    this.ivDoB = ivDoB;
    this.ivHide = ivHide;
    this.ivJgQr = ivJgQr;
    this.ivMusicAb = ivMusicAb;
    this.ivMusicList = ivMusicList;
    this.ivMusicMode = ivMusicMode;
    this.ivNext = ivNext;
    this.ivNextFif = ivNextFif;
    this.ivPlay = ivPlay;
    this.ivPre = ivPre;
    this.ivPreFif = ivPreFif;
    this.ivShare = ivShare;
    this.ivbgblur = ivbgblur;
    this.ivtmp = ivtmp;
    this.musicSeekBar = musicSeekBar;
    this.scrollMusicView = scrollMusicView;
    this.tbebg = tbebg;
    this.tvAlermTime = tvAlermTime;
    this.tvBottomDes = tvBottomDes;
    this.tvBottomEnter = tvBottomEnter;
    this.tvBottomTitle = tvBottomTitle;
    this.tvCurrentTime = tvCurrentTime;
    this.tvJgDes = tvJgDes;
    this.tvJgName = tvJgName;
    this.tvMusicTitle = tvMusicTitle;
    this.tvPlayConut = tvPlayConut;
    this.tvSeekUserTime = tvSeekUserTime;
    this.tvTotalTime = tvTotalTime;
    this.viewBgCard = viewBgCard;
    this.viewBgJg = viewBgJg;
    this.viewBtomJg = viewBtomJg;
    this.viewbg = viewbg;
  }

  /**
   * Returns the top of the tree; every public field is a descendant of this view or the view
   * itself, so this is the view that must be placed on screen.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with no parent, the inflated root gets no LayoutParams from a
   * container until something attaches it.
   */
  @NonNull
  public static ActivityMusicPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies LayoutParams for the root.
   * Attaching afterwards with addView means bind still receives the layout's own root; inflating
   * with attach set to true would return parent instead.
   */
  @NonNull
  public static ActivityMusicPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_music_play, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicPlayBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // A successful run returns from inside this block, so only a break reaches the throw below,
    // and id still holds the view that could not be found.
    missingId: {
      id = R.id.bg_sbar;
      View bgSbar = ViewBindings.findChildViewById(rootView, id);
      if (bgSbar == null) {
        break missingId;
      }

      id = R.id.clBottom;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A view with this id but of another class ends bind with a ClassCastException, not the
      // missing-view message.
      ShapeConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.groupAlbum;
      // Group is a ConstraintLayout helper that still extends View, so it is looked up and
      // required like any widget.
      Group groupAlbum = ViewBindings.findChildViewById(rootView, id);
      if (groupAlbum == null) {
        break missingId;
      }

      id = R.id.groupJg;
      Group groupJg = ViewBindings.findChildViewById(rootView, id);
      if (groupJg == null) {
        break missingId;
      }

      id = R.id.ivAlerm;
      ImageView ivAlerm = ViewBindings.findChildViewById(rootView, id);
      if (ivAlerm == null) {
        break missingId;
      }

      id = R.id.ivBottomImg;
      ImageView ivBottomImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomImg == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivDoA;
      ImageView ivDoA = ViewBindings.findChildViewById(rootView, id);
      if (ivDoA == null) {
        break missingId;
      }

      id = R.id.ivDoB;
      ImageView ivDoB = ViewBindings.findChildViewById(rootView, id);
      if (ivDoB == null) {
        break missingId;
      }

      id = R.id.ivHide;
      ImageView ivHide = ViewBindings.findChildViewById(rootView, id);
      if (ivHide == null) {
        break missingId;
      }

      id = R.id.ivJgQr;
      ImageView ivJgQr = ViewBindings.findChildViewById(rootView, id);
      if (ivJgQr == null) {
        break missingId;
      }

      id = R.id.ivMusicAb;
      ImageView ivMusicAb = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicAb == null) {
        break missingId;
      }

      id = R.id.ivMusicList;
      ImageView ivMusicList = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicList == null) {
        break missingId;
      }

      id = R.id.ivMusicMode;
      ImageView ivMusicMode = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicMode == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivNextFif;
      ImageView ivNextFif = ViewBindings.findChildViewById(rootView, id);
      if (ivNextFif == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivPre;
      ImageView ivPre = ViewBindings.findChildViewById(rootView, id);
      if (ivPre == null) {
        break missingId;
      }

      id = R.id.ivPreFif;
      ImageView ivPreFif = ViewBindings.findChildViewById(rootView, id);
      if (ivPreFif == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivbgblur;
      RoundImageView ivbgblur = ViewBindings.findChildViewById(rootView, id);
      if (ivbgblur == null) {
        break missingId;
      }

      id = R.id.ivtmp;
      ImageView ivtmp = ViewBindings.findChildViewById(rootView, id);
      if (ivtmp == null) {
        break missingId;
      }

      id = R.id.music_seek_bar;
      SeekBar musicSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (musicSeekBar == null) {
        break missingId;
      }

      // The scroll view is the root itself, not one of its descendants, so it is taken by cast
      // instead of a lookup and can never be reported missing. A root of any other type fails here
      // with a ClassCastException.
      NestedScrollView scrollMusicView = (NestedScrollView) rootView;

      id = R.id.tbebg;
      View tbebg = ViewBindings.findChildViewById(rootView, id);
      if (tbebg == null) {
        break missingId;
      }

      id = R.id.tvAlermTime;
      TextView tvAlermTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlermTime == null) {
        break missingId;
      }

      id = R.id.tvBottomDes;
      TextView tvBottomDes = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDes == null) {
        break missingId;
      }

      id = R.id.tvBottomEnter;
      TextView tvBottomEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomEnter == null) {
        break missingId;
      }

      id = R.id.tvBottomTitle;
      TextView tvBottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTitle == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvJgDes;
      TextView tvJgDes = ViewBindings.findChildViewById(rootView, id);
      if (tvJgDes == null) {
        break missingId;
      }

      id = R.id.tvJgName;
      TextView tvJgName = ViewBindings.findChildViewById(rootView, id);
      if (tvJgName == null) {
        break missingId;
      }

      id = R.id.tvMusicTitle;
      TextView tvMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicTitle == null) {
        break missingId;
      }

      id = R.id.tvPlayConut;
      TextView tvPlayConut = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayConut == null) {
        break missingId;
      }

      id = R.id.tvSeekUserTime;
      ShapeTextView tvSeekUserTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekUserTime == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.viewBgCard;
      View viewBgCard = ViewBindings.findChildViewById(rootView, id);
      if (viewBgCard == null) {
        break missingId;
      }

      id = R.id.viewBgJg;
      ShapeView viewBgJg = ViewBindings.findChildViewById(rootView, id);
      if (viewBgJg == null) {
        break missingId;
      }

      id = R.id.viewBtomJg;
      View viewBtomJg = ViewBindings.findChildViewById(rootView, id);
      if (viewBtomJg == null) {
        break missingId;
      }

      id = R.id.viewbg;
      View viewbg = ViewBindings.findChildViewById(rootView, id);
      if (viewbg == null) {
        break missingId;
      }

      // This is reached only when every lookup above succeeded. The root is cast again for the
      // rootView parameter, so rootView and scrollMusicView end up as one object.
      return new ActivityMusicPlayBinding((NestedScrollView) rootView, bgSbar, clBottom, groupAlbum,
          groupJg, ivAlerm, ivBottomImg, ivCover, ivDoA, ivDoB, ivHide, ivJgQr, ivMusicAb,
          ivMusicList, ivMusicMode, ivNext, ivNextFif, ivPlay, ivPre, ivPreFif, ivShare, ivbgblur,
          ivtmp, musicSeekBar, scrollMusicView, tbebg, tvAlermTime, tvBottomDes, tvBottomEnter,
          tvBottomTitle, tvCurrentTime, tvJgDes, tvJgName, tvMusicTitle, tvPlayConut,
          tvSeekUserTime, tvTotalTime, viewBgCard, viewBgJg, viewBtomJg, viewbg);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // if ivCover is the first absent view, the message ends in id/ivCover, even when later views
    // are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout whose ids do not match the sequence above fails here as a whole, so callers never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
