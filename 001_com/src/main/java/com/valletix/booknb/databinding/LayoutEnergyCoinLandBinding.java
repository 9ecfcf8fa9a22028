/*
 * Binds the R.layout.layout_energy_coin_land variant of the energy coin layout. It uses the same
 * R.id values as LayoutEnergyCoinBinding for check_in_view, iv_coin, tv_coin_count and
 * tv_coin_unit, but requires a fl_check_in FrameLayout in place of tv_tips. inflate builds the
 * tree and passes it to bind. bind checks the five children in a fixed order and wraps them with
 * the root. Any missing child makes bind throw with that child's resource name.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.booknb.R;
import com.valletix.widget.customview.CheckInView;
import com.yy.mobile.rollingtextview.RollingTextView;

public final class LayoutEnergyCoinLandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckInView checkInView;

  /**
   * Required only in this variant; a layout built for the other energy coin holder lacks it and
   * would fail bind here.
   */
  @NonNull
  public final FrameLayout flCheckIn;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final RollingTextView tvCoinCount;

  @NonNull
  public final TextView tvCoinUnit;

  /**
   * Private; only bind constructs this holder, after each looked-up child has passed its null
   * check.
   */
  private LayoutEnergyCoinLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckInView checkInView, @NonNull FrameLayout flCheckIn,
      @NonNull ImageView ivCoin, @NonNull RollingTextView tvCoinCount,
      @NonNull TextView tvCoinUnit) {
    this.rootView = rootView;
    this.checkInView = checkInView;
    this.flCheckIn = flCheckIn;
    this.ivCoin = ivCoin;
    this.tvCoinCount = tvCoinCount;
    this.tvCoinUnit = tvCoinUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnergyCoinLandBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnergyCoinLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching happens in the addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_energy_coin_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnergyCoinLandBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id and is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.check_in_view;
      CheckInView checkInView = ViewBindings.findChildViewById(rootView, id);
      if (checkInView == null) {
        break missingId;
      }

      // Checked second, so if check_in_view is present but fl_check_in and iv_coin are both
      // absent, the message names fl_check_in.
      id = R.id.fl_check_in;
      FrameLayout flCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (flCheckIn == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.tv_coin_count;
      // If a view with this id is not a RollingTextView, bind fails with ClassCastException
      // instead of the missing-view error.
      RollingTextView tvCoinCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinCount == null) {
        break missingId;
      }

      id = R.id.tv_coin_unit;
      TextView tvCoinUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinUnit == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, and only after all five children are found;
      // a root that is not a ConstraintLayout throws ClassCastException here.
      return new LayoutEnergyCoinLandBinding((ConstraintLayout) rootView, checkInView, flCheckIn,
          ivCoin, tvCoinCount, tvCoinUnit);
    }
    // Reached only through a break, when id names the first absent child in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
