/*
 * Binds the energy coin layout, exposing a check-in view, a coin icon, a RollingTextView count, a
 * unit label and a tips label. inflate builds the tree from R.layout.layout_energy_coin and hands
 * the root to bind. bind looks up the five children by id in a fixed order. It then wraps them
 * together with the root, which is reachable only through getRoot. A missing child makes bind
 * throw with that id's resource name instead of returning.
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
import com.valletix.widget.customview.CheckInView;
import com.yy.mobile.rollingtextview.RollingTextView;

public final class LayoutEnergyCoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckInView checkInView;

  @NonNull
  public final ImageView ivCoin;

  /**
   * A RollingTextView rather than a plain TextView; a view with this id of another class makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final RollingTextView tvCoinCount;

  @NonNull
  public final TextView tvCoinUnit;

  @NonNull
  public final TextView tvTips;

  /**
   * Private; bind is the only caller and passes only references it has already checked for null.
   */
  private LayoutEnergyCoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckInView checkInView, @NonNull ImageView ivCoin,
      @NonNull RollingTextView tvCoinCount, @NonNull TextView tvCoinUnit,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.checkInView = checkInView;
    this.ivCoin = ivCoin;
    this.tvCoinCount = tvCoinCount;
    this.tvCoinUnit = tvCoinUnit;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnergyCoinBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnergyCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true, the following addView does so and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_energy_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnergyCoinBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id and is reported if that view is missing.
    int id;
    missingId: {
      // check_in_view is checked first, so it is the one reported when it and later children are
      // both missing.
      id = R.id.check_in_view;
      CheckInView checkInView = ViewBindings.findChildViewById(rootView, id);
      if (checkInView == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.tv_coin_count;
      RollingTextView tvCoinCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinCount == null) {
        break missingId;
      }

      id = R.id.tv_coin_unit;
      TextView tvCoinUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinUnit == null) {
        break missingId;
      }

      // tips is the last lookup; its absence is reported only when the other four children are
      // present.
      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root is cast here, after all lookups, so a root that is not a ConstraintLayout
      // surfaces as ClassCastException only when every child exists.
      return new LayoutEnergyCoinBinding((ConstraintLayout) rootView, checkInView, ivCoin,
          tvCoinCount, tvCoinUnit, tvTips);
    }
    // id still holds the first missing child's id, and getResourceName converts it to a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
