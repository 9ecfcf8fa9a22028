/*
 * Declares the data-binding class for the common footer item: the ConstraintLayout footer,
 * background image and text views, plus a bindable FooterInfo variable. setData is abstract and is
 * filled in by the implementing subclass, which stores the value in mData and refreshes the text.
 * getData reads mData back. The inflate and bind factories route through ViewDataBinding's
 * inflateInternal and bind, using either an explicit component or DataBindingUtil's default one.
 */
package com.valletix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valletix.common.R;
import com.valletix.common.data.FooterInfo;

public abstract class ItemCommonFooterBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final ImageView ivBg;

  /**
   * Holds the last value passed to setData; it is null until then and whenever null is passed.
   */
  @Bindable
  protected FooterInfo mData;

  @NonNull
  public final TextView text;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass passes 0.
   */
  protected ItemCommonFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout footer, ImageView ivBg, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
    this.ivBg = ivBg;
    this.text = text;
  }

  public abstract void setData(@Nullable FooterInfo data);

  @Nullable
  public FooterInfo getData() {
    return mData;
  }

  @NonNull
  public static ItemCommonFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads fill in DataBindingUtil.getDefaultComponent() and delegate to
    // the deprecated ones that take a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCommonFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCommonFooterBinding>inflateInternal(inflater, R.layout.item_common_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCommonFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCommonFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCommonFooterBinding>inflateInternal(inflater, R.layout.item_common_footer, null, false, component);
  }

  public static ItemCommonFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCommonFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to create for this view.
    return (ItemCommonFooterBinding)bind(component, view, R.layout.item_common_footer);
  }
}
