/*
 * Binds the pdp_layout_sentence_splitting layout. Its views are inflated directly into a parent
 * the caller supplies, not under a root of their own, so the parent itself becomes the binding's
 * root. The binding exposes a bottom background view, a content ConstraintLayout, a ScrollView, a
 * LinearLayout named list, and four ImageViews and four TextViews named close, play mode, play
 * state and quite. There is only one inflate variant and it requires the parent. bind looks up all
 * twelve children in a fixed order and throws on the first one that is absent.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutSentenceSplittingBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever parent was passed to inflate or bind; no cast is
   * made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomFunctionBg;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgPlayMode;

  @NonNull
  public final ImageView imgPlayState;

  @NonNull
  public final ImageView imgQuite;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvPlayMode;

  @NonNull
  public final TextView tvPlayState;

  @NonNull
  public final TextView tvQuite;

  /**
   * Called only from bind, after all twelve lookups have succeeded.
   */
  private PdpLayoutSentenceSplittingBinding(@NonNull View rootView,
      @NonNull View bottomFunctionBg, @NonNull ConstraintLayout clContent,
      @NonNull ImageView imgClose, @NonNull ImageView imgPlayMode,
      @NonNull ImageView imgPlayState, @NonNull ImageView imgQuite, @NonNull LinearLayout list,
      @NonNull ScrollView scrollView, @NonNull TextView tvClose, @NonNull TextView tvPlayMode,
      @NonNull TextView tvPlayState, @NonNull TextView tvQuite) {
    this.rootView = rootView;
    this.bottomFunctionBg = bottomFunctionBg;
    this.clContent = clContent;
    this.imgClose = imgClose;
    this.imgPlayMode = imgPlayMode;
    this.imgPlayState = imgPlayState;
    this.imgQuite = imgQuite;
    this.list = list;
    this.scrollView = scrollView;
    this.tvClose = tvClose;
    this.tvPlayMode = tvPlayMode;
    this.tvPlayState = tvPlayState;
    this.tvQuite = tvQuite;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the container the layout was inflated into, not a view this layout created.
    return rootView;
  }

  @NonNull
  public static PdpLayoutSentenceSplittingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so this check fails fast, before any
    // inflation, with a NullPointerException whose message is just "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent at once. Calling it again on
    // the same parent adds a second copy of them.
    inflater.inflate(R.layout.pdp_layout_sentence_splitting, parent);
    // bind receives the parent, so the lookups search the parent's whole subtree, including any
    // children it already held before this inflation.
    return bind(parent);
  }

  @NonNull
  public static PdpLayoutSentenceSplittingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before every search, so after a break it holds the first absent id in this order.
    // For example, if bottom_function_bg and cl_content are present but img_close is absent, the
    // message names img_close even when later views are also missing.
    missingId: {
      id = R.id.bottom_function_bg;
      View bottomFunctionBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomFunctionBg == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_play_mode;
      ImageView imgPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayMode == null) {
        break missingId;
      }

      id = R.id.img_play_state;
      ImageView imgPlayState = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayState == null) {
        break missingId;
      }

      id = R.id.img_quite;
      ImageView imgQuite = ViewBindings.findChildViewById(rootView, id);
      if (imgQuite == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_play_mode;
      TextView tvPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayMode == null) {
        break missingId;
      }

      id = R.id.tv_play_state;
      TextView tvPlayState = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayState == null) {
        break missingId;
      }

      id = R.id.tv_quite;
      TextView tvQuite = ViewBindings.findChildViewById(rootView, id);
      if (tvQuite == null) {
        break missingId;
      }

      // No cast is needed because the root field is a plain View, so any view whose subtree
      // contains all twelve ids binds successfully.
      return new PdpLayoutSentenceSplittingBinding(rootView, bottomFunctionBg, clContent, imgClose,
          imgPlayMode, imgPlayState, imgQuite, list, scrollView, tvClose, tvPlayMode, tvPlayState,
          tvQuite);
    }
    // The exception message carries the resolved resource name of the missing id. getResourceName
    // itself throws Resources.NotFoundException if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
