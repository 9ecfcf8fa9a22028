/*
 * Declares the data-binding class for layout_member_renewal: it holds non-null references to
 * nineteen views and a bindable BookMagicInfo.BuyArea field, and leaves setData abstract for a
 * concrete subclass to implement. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with this layout id and a binding component. Both bind overloads go through ViewDataBinding's
 * bind helper and cast its result. The overloads without a component argument fetch
 * DataBindingUtil's default component and forward to the deprecated variants that take one.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.valletix.core_book.R;
import com.valletix.core_book.data.BookMagicInfo;
import com.valletix.widget.textview.ExcludeFontPaddingTextView;
import com.valletix.widget.textview.FlatTextView;

public abstract class LayoutMemberRenewalBinding extends ViewDataBinding {
  @NonNull
  public final ShapeView bgCollapse;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View dashLine;

  @NonNull
  public final ConstraintLayout expandContainer;

  @NonNull
  public final Flow flowMenu;

  @NonNull
  public final AppCompatImageView imgCollapse;

  @NonNull
  public final ImageView imgExpand;

  @NonNull
  public final ImageView imgSdkExpand;

  @NonNull
  public final ShapeConstraintLayout llRenewal;

  @NonNull
  public final ConstraintLayout memberContainer;

  @NonNull
  public final Space space;

  @NonNull
  public final AppCompatTextView tvDiscountInfo;

  @NonNull
  public final ShapeTextView tvExpandTips;

  @NonNull
  public final FlatTextView tvMemberExpireInfo;

  @NonNull
  public final ExcludeFontPaddingTextView tvRenewalSubtitle;

  @NonNull
  public final ExcludeFontPaddingTextView tvRenewalTitle;

  @NonNull
  public final AppCompatTextView tvTips;

  @NonNull
  public final ExcludeFontPaddingTextView tvTitle;

  @NonNull
  public final ShapeView viewBg;

  /**
   * Null until something assigns it; getData only reads this field, so it returns null before any
   * data has been supplied.
   */
  @Bindable
  protected BookMagicInfo.BuyArea mData;

  /**
   * Unlike the view-binding classes above, no views are looked up here: the caller passes them
   * already resolved, and _root and _localFieldCount go to ViewDataBinding, which keeps the root
   * view.
   */
  protected LayoutMemberRenewalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeView bgCollapse, View bottomDivider, View dashLine, ConstraintLayout expandContainer,
      Flow flowMenu, AppCompatImageView imgCollapse, ImageView imgExpand,
      ImageView imgSdkExpand, ShapeConstraintLayout llRenewal,
      ConstraintLayout memberContainer, Space space, AppCompatTextView tvDiscountInfo,
      ShapeTextView tvExpandTips, FlatTextView tvMemberExpireInfo,
      ExcludeFontPaddingTextView tvRenewalSubtitle, ExcludeFontPaddingTextView tvRenewalTitle,
      AppCompatTextView tvTips, ExcludeFontPaddingTextView tvTitle, ShapeView viewBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgCollapse = bgCollapse;
    this.bottomDivider = bottomDivider;
    this.dashLine = dashLine;
    this.expandContainer = expandContainer;
    this.flowMenu = flowMenu;
    this.imgCollapse = imgCollapse;
    this.imgExpand = imgExpand;
    this.imgSdkExpand = imgSdkExpand;
    this.llRenewal = llRenewal;
    this.memberContainer = memberContainer;
    this.space = space;
    this.tvDiscountInfo = tvDiscountInfo;
    this.tvExpandTips = tvExpandTips;
    this.tvMemberExpireInfo = tvMemberExpireInfo;
    this.tvRenewalSubtitle = tvRenewalSubtitle;
    this.tvRenewalTitle = tvRenewalTitle;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  /**
   * Abstract, so this class fixes only the signature, and the annotation allows a null argument;
   * what is stored or refreshed depends on the implementing subclass.
   */
  public abstract void setData(@Nullable BookMagicInfo.BuyArea data);

  @Nullable
  public BookMagicInfo.BuyArea getData() {
    return mData;
  }

  @NonNull
  public static LayoutMemberRenewalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component makes this overload equivalent to the deprecated one below,
    // which remains the entry point for callers with their own component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMemberRenewalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.layout_member_renewal and returns its binding; the
    // explicit type argument lets the result be returned without a cast, and root and attachToRoot
    // have their usual LayoutInflater meaning.
    return ViewDataBinding.<LayoutMemberRenewalBinding>inflateInternal(inflater, R.layout.layout_member_renewal, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMemberRenewalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMemberRenewalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as inflating with a null root and no attaching, so the view gets no layout parameters
    // from a parent.
    return ViewDataBinding.<LayoutMemberRenewalBinding>inflateInternal(inflater, R.layout.layout_member_renewal, null, false, component);
  }

  public static LayoutMemberRenewalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMemberRenewalBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind helper returns its base type, hence the cast; the layout id tells it
    // which binding the view should produce.
    return (LayoutMemberRenewalBinding)bind(component, view, R.layout.layout_member_renewal);
  }
}
