/*
 * Gives typed access to the fourteen views of the item_pure_content layout and to a nullable
 * PageData variable. The views are a root and a book container ConstraintLayout, seven book
 * images, a logo, a QR code image with its caption, a slogan, a page index label and a spacer.
 * Factory overloads without a component pass DataBindingUtil.getDefaultComponent() onward. The
 * overloads that take a component give ViewDataBinding the fixed layout id so it builds the
 * concrete subclass, whose constructor fills the final fields. Storing data is left to that
 * subclass through setData, and getData reads it back.
 */
package com.valletix.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valletix.pdf.R;
import com.valletix.pdf.weekpractise.printer.model.PageData;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class ItemPureContentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bookContainer;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView icLogo;

  @NonNull
  public final ImageView imageBook;

  @NonNull
  public final ImageView imageBookOne;

  @NonNull
  public final ImageView imageBookThreeOne;

  @NonNull
  public final ImageView imageBookThreeThree;

  @NonNull
  public final ImageView imageBookThreeTwo;

  @NonNull
  public final ImageView imageBookTwo;

  @NonNull
  public final ImageView imgQrcode;

  @NonNull
  public final AppCompatTextView tvPageIndex;

  @NonNull
  public final AppCompatTextView tvQrcode;

  @NonNull
  public final AppCompatTextView tvSlogan;

  @NonNull
  public final Space twoSpace;

  @Bindable
  protected PageData mData;

  /**
   * Parameters arrive in alphabetical field order, not layout order, so a subclass must pass each
   * view in the matching position; all fourteen are kept in final fields.
   */
  protected ItemPureContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bookContainer, ConstraintLayout clRoot, ImageView icLogo,
      ImageView imageBook, ImageView imageBookOne, ImageView imageBookThreeOne,
      ImageView imageBookThreeThree, ImageView imageBookThreeTwo, ImageView imageBookTwo,
      ImageView imgQrcode, AppCompatTextView tvPageIndex, AppCompatTextView tvQrcode,
      AppCompatTextView tvSlogan, Space twoSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookContainer = bookContainer;
    this.clRoot = clRoot;
    this.icLogo = icLogo;
    this.imageBook = imageBook;
    this.imageBookOne = imageBookOne;
    this.imageBookThreeOne = imageBookThreeOne;
    this.imageBookThreeThree = imageBookThreeThree;
    this.imageBookThreeTwo = imageBookThreeTwo;
    this.imageBookTwo = imageBookTwo;
    this.imgQrcode = imgQrcode;
    this.tvPageIndex = tvPageIndex;
    this.tvQrcode = tvQrcode;
    this.tvSlogan = tvSlogan;
    this.twoSpace = twoSpace;
  }

  /**
   * Implementations decide whether setting data schedules a rebind; the item_pure_content
   * implementation marks the data dirty, notifies observers and requests one.
   */
  public abstract void setData(@Nullable PageData data);

  @Nullable
  public PageData getData() {
    // Null until setData stores a value.
    return mData;
  }

  @NonNull
  public static ItemPureContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.valletix.pdf.R.layout.item_pure_content, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemPureContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated hierarchy is added to root; the layout id is fixed to
    // item_pure_content.
    return ViewDataBinding.<ItemPureContentBinding>inflateInternal(inflater, R.layout.item_pure_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPureContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.valletix.pdf.R.layout.item_pure_content, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemPureContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller places the returned root view itself.
    return ViewDataBinding.<ItemPureContentBinding>inflateInternal(inflater, R.layout.item_pure_content, null, false, component);
  }

  public static ItemPureContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemPureContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view; ViewDataBinding picks the binding class from the layout id, and the
    // result is cast to this type.
    return (ItemPureContentBinding)bind(component, view, R.layout.item_pure_content);
  }
}
