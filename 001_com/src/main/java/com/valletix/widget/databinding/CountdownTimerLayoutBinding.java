/*
 * Binds the hour, minute and second FlatTextViews of countdown_timer_layout. inflate adds the
 * layout's views straight into the caller's parent and then binds that parent, so the binding's
 * root is the caller's own ViewGroup rather than a new view. bind fails with a
 * NullPointerException naming the first of the three ids it cannot find.
 */
package com.valletix.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.widget.R;
import com.valletix.widget.textview.FlatTextView;

public final class CountdownTimerLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FlatTextView tvHour;

  @NonNull
  public final FlatTextView tvMinute;

  @NonNull
  public final FlatTextView tvSecond;

  private CountdownTimerLayoutBinding(@NonNull View rootView, @NonNull FlatTextView tvHour,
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
  public static CountdownTimerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here before the inflater
    // could use it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the views land in parent. The
    // returned view is not kept because parent itself is bound next.
    inflater.inflate(R.layout.countdown_timer_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CountdownTimerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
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

      // No cast is done, so any View that has these three descendants can serve as the root.
      return new CountdownTimerLayoutBinding(rootView, tvHour, tvMinute, tvSecond);
    }
    // Example: a parent holding tv_hour and tv_second but no tv_minute stops at the second lookup
    // and reports tv_minute.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
