/*
 * Collects typed references to the thirteen required child views of the pdp_book_item_view layout
 * under its ConstraintLayout root: a photo view, several info containers, progress and error
 * areas, and two number labels. Callers either inflate the layout, which feeds the new root into
 * bind, or call bind on a root they already hold. bind resolves the children one at a time, in
 * alphabetical order of field name, and throws a NullPointerException naming the first missing ID,
 * so no binding is returned for a partial layout. All references are final and fixed at
 * construction.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.BookEmptyPageLayout;
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView;
import com.renvatec.sdk.bookreader.widget.RippleView;
import com.renvatec.sdk.bookreader.widget.reader.BookClickDispatchContainer;
import com.renvatec.sdk.bookreader.widget.reader.ControlInfoContainer;
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer;
import com.renvatec.sdk.bookreader.widget.reader.VideoInfoContainer;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.FlatTextView;

public final class PdpBookItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btRetry;

  @NonNull
  public final ConstraintLayout clBottomProgress;

  @NonNull
  public final ControlInfoContainer controlInfoContainer;

  @NonNull
  public final BookEmptyPageLayout emptyPageLayout;

  /**
   * Typed by the class found under fl_paster: the lookup must yield a BookClickDispatchContainer,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final BookClickDispatchContainer flPaster;

  @NonNull
  public final LinearLayout llError;

  /**
   * Shares the ll_progress ID with a field of ActivityBookReaderBinding; bind searches only below
   * its own root, so the two lookups do not collide.
   */
  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ClickReadPhotoView photoView;

  @NonNull
  public final RippleView rippleView;

  @NonNull
  public final TrackInfoContainer trackInfoContainer;

  /**
   * Typed as FlatTextView while tvRightNumber is a plain TextView, so FlatTextView members are
   * reachable without a cast only on this label.
   */
  @NonNull
  public final FlatTextView tvLeftNumber;

  @NonNull
  public final TextView tvRightNumber;

  @NonNull
  public final VideoInfoContainer videoInfoContainer;

  private PdpBookItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btRetry,
      @NonNull ConstraintLayout clBottomProgress,
      @NonNull ControlInfoContainer controlInfoContainer,
      @NonNull BookEmptyPageLayout emptyPageLayout, @NonNull BookClickDispatchContainer flPaster,
      @NonNull LinearLayout llError, @NonNull LinearLayout llProgress,
      @NonNull ClickReadPhotoView photoView, @NonNull RippleView rippleView,
      @NonNull TrackInfoContainer trackInfoContainer, @NonNull FlatTextView tvLeftNumber,
      @NonNull TextView tvRightNumber, @NonNull VideoInfoContainer videoInfoContainer) {
    this.rootView = rootView;
    this.btRetry = btRetry;
    this.clBottomProgress = clBottomProgress;
    this.controlInfoContainer = controlInfoContainer;
    this.emptyPageLayout = emptyPageLayout;
    this.flPaster = flPaster;
    this.llError = llError;
    this.llProgress = llProgress;
    this.photoView = photoView;
    this.rippleView = rippleView;
    this.trackInfoContainer = trackInfoContainer;
    this.tvLeftNumber = tvLeftNumber;
    this.tvRightNumber = tvRightNumber;
    this.videoInfoContainer = videoInfoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpBookItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent supplies layout params and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpBookItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so the returned view is this layout's root; the
    // attach step below needs a non-null parent.
    View root = inflater.inflate(R.layout.pdp_book_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpBookItemViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so the code after the block knows which child failed;
    // e.g. a layout without tv_right_number fails naming that resource after eleven earlier finds
    // succeeded, and videoInfoContainer is never searched.
    missingId: {
      id = R.id.bt_retry;
      Button btRetry = ViewBindings.findChildViewById(rootView, id);
      if (btRetry == null) {
        break missingId;
      }

      id = R.id.cl_bottom_progress;
      ConstraintLayout clBottomProgress = ViewBindings.findChildViewById(rootView, id);
      if (clBottomProgress == null) {
        break missingId;
      }

      id = R.id.controlInfoContainer;
      ControlInfoContainer controlInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlInfoContainer == null) {
        break missingId;
      }

      id = R.id.emptyPageLayout;
      BookEmptyPageLayout emptyPageLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyPageLayout == null) {
        break missingId;
      }

      id = R.id.fl_paster;
      BookClickDispatchContainer flPaster = ViewBindings.findChildViewById(rootView, id);
      if (flPaster == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.photo_view;
      ClickReadPhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.rippleView;
      RippleView rippleView = ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
        break missingId;
      }

      id = R.id.trackInfoContainer;
      TrackInfoContainer trackInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (trackInfoContainer == null) {
        break missingId;
      }

      id = R.id.tv_left_number;
      FlatTextView tvLeftNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftNumber == null) {
        break missingId;
      }

      id = R.id.tv_right_number;
      TextView tvRightNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRightNumber == null) {
        break missingId;
      }

      id = R.id.videoInfoContainer;
      VideoInfoContainer videoInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoContainer == null) {
        break missingId;
      }

      // All thirteen references are non-null here; the root cast expects a ConstraintLayout and
      // throws ClassCastException otherwise.
      return new PdpBookItemViewBinding((ConstraintLayout) rootView, btRetry, clBottomProgress,
          controlInfoContainer, emptyPageLayout, flPaster, llError, llProgress, photoView,
          rippleView, trackInfoContainer, tvLeftNumber, tvRightNumber, videoInfoContainer);
    }
    // getResourceName turns the int ID into its full package:type/name form for the message; it
    // throws Resources.NotFoundException if the ID is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
