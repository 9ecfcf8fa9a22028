/*
 * Gives typed access to the item_textbook_note layout and to a nullable PageData variable. The
 * layout holds a FrameLayout root, a shaped constraint frame, a divider, logo, QR code, caption,
 * slogan and page index views, and three nested IncludeTextbookNoteBinding objects. Inflation and
 * binding take the same path as the other bindings: overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), and those with one give ViewDataBinding the fixed layout
 * id so it builds the concrete subclass that fills the final fields. That subclass implements
 * setData, while getData reads mData back.
 */
package com.valletix.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.valletix.pdf.R;
import com.valletix.pdf.weekpractise.printer.model.PageData;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class ItemTextbookNoteBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout clRoot;

  @NonNull
  public final ShapeConstraintLayout constraintFrame;

  /**
   * Unlike the plain view fields, container, containerLeft and containerRight are whole
   * IncludeTextbookNoteBinding objects, each giving its own typed views of one included copy of
   * that layout.
   */
  @NonNull
  public final IncludeTextbookNoteBinding container;

  @NonNull
  public final IncludeTextbookNoteBinding containerLeft;

  @NonNull
  public final IncludeTextbookNoteBinding containerRight;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icLogo;

  @NonNull
  public final ImageView imgQrcode;

  @NonNull
  public final AppCompatTextView tvPageIndex;

  @NonNull
  public final AppCompatTextView tvQrcode;

  @NonNull
  public final AppCompatTextView tvSlogan;

  @Bindable
  protected PageData mData;

  /**
   * Parameters follow alphabetical field order, so a subclass must pass the three included
   * bindings in the container, containerLeft and containerRight positions; all eleven values are
   * kept in final fields.
   */
  protected ItemTextbookNoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout clRoot, ShapeConstraintLayout constraintFrame, IncludeTextbookNoteBinding container,
      IncludeTextbookNoteBinding containerLeft, IncludeTextbookNoteBinding containerRight,
      View divider, ImageView icLogo, ImageView imgQrcode, AppCompatTextView tvPageIndex,
      AppCompatTextView tvQrcode, AppCompatTextView tvSlogan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.constraintFrame = constraintFrame;
    this.container = container;
    this.containerLeft = containerLeft;
    this.containerRight = containerRight;
    this.divider = divider;
    this.icLogo = icLogo;
    this.imgQrcode = imgQrcode;
    this.tvPageIndex = tvPageIndex;
    this.tvQrcode = tvQrcode;
    this.tvSlogan = tvSlogan;
  }

  public abstract void setData(@Nullable PageData data);

  @Nullable
  public PageData getData() {
    // Null until the subclass's setData stores a value.
    return mData;
  }

  @NonNull
  public static ItemTextbookNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.valletix.pdf.R.layout.item_textbook_note, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemTextbookNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated hierarchy is added to root; the layout id is fixed to
    // item_textbook_note.
    return ViewDataBinding.<ItemTextbookNoteBinding>inflateInternal(inflater, R.layout.item_textbook_note, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTextbookNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.valletix.pdf.R.layout.item_textbook_note, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemTextbookNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent; the caller attaches the returned root view.
    return ViewDataBinding.<ItemTextbookNoteBinding>inflateInternal(inflater, R.layout.item_textbook_note, null, false, component);
  }

  public static ItemTextbookNoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemTextbookNoteBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the layout id selects the binding class and the result is
    // cast to this type.
    return (ItemTextbookNoteBinding)bind(component, view, R.layout.item_textbook_note);
  }
}
