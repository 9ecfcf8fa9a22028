/*
 * Binds three FlatTextView children under a root that the caller supplies. Unlike the other
 * bindings, inflate puts the layout's views directly into parent and then binds parent itself, so
 * getRoot returns that container.
 */
package com.valletix.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.uikit.R;
import com.valletix.uikit.widget.textview.FlatTextView;

public final class UikitCountdownTimerLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FlatTextView tvHour;

  @NonNull
  public final FlatTextView tvMinute;

  @NonNull
  public final FlatTextView tvSecond;

  private UikitCountdownTimerLayoutBinding(@NonNull View rootView, @NonNull FlatTextView tvHour,
      @NonNull FlatTextView tvMinute, @NonNull FlatTextView tvSecond) {
    this.rootView = rootView;
    this.tvHour = tvHour;
    this.tvMinute = tvMinute;
    this.tvSecond = tvSecond;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitCountdownTimerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the views are inflated into it; null is rejected, naming the
    // parameter, before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, so the new views are already
    // children of parent when bind searches it.
    inflater.inflate(R.layout.uikit_countdown_timer_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static UikitCountdownTimerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks each lookup in the order tv_hour, tv_minute, tv_second, so the exception below
    // names the first one absent.
    missingId: {
      id = R.id.tv_hour;
      FlatTextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      FlatTextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tv_second;
      FlatTextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      // The root is kept as a plain View, so any container type the caller supplied is accepted
      // without a cast.
      return new UikitCountdownTimerLayoutBinding(rootView, tvHour, tvMinute, tvSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
