/*
 * Gives typed access to the six views of the include_textbook_note layout and to a nullable
 * PageData variable. The static inflate and bind overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to their sibling overloads. Those siblings hand the fixed
 * layout id to ViewDataBinding, which builds the concrete subclass; its constructor fills the
 * final view fields. Data is read back through getData, while storing it is left to the subclass's
 * setData.
 */
package com.valletix.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valletix.pdf.R;
import com.valletix.pdf.weekpractise.printer.model.PageData;
import com.valletix.widget.line.DashLineView;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class IncludeTextbookNoteBinding extends ViewDataBinding {
  @NonNull
  public final DashLineView bottomLine;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView imgBook;

  @NonNull
  public final DashLineView rightLine;

  @NonNull
  public final TextView tvNoteImportant;

  @NonNull
  public final TextView tvSummary;

  @Bindable
  protected PageData mData;

  /**
   * The view references are final and set once here, so callers can hold them for the life of the
   * binding; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected IncludeTextbookNoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DashLineView bottomLine, FrameLayout frame, ImageView imgBook, DashLineView rightLine,
      TextView tvNoteImportant, TextView tvSummary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.frame = frame;
    this.imgBook = imgBook;
    this.rightLine = rightLine;
    this.tvNoteImportant = tvNoteImportant;
    this.tvSummary = tvSummary;
  }

  public abstract void setData(@Nullable PageData data);

  @Nullable
  public PageData getData() {
    // Returns whatever the subclass's setData last stored in mData, or null if nothing has been
    // stored yet.
    return mData;
  }

  @NonNull
  public static IncludeTextbookNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.valletix.pdf.R.layout.include_textbook_note, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static IncludeTextbookNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated hierarchy is also added to root; the layout id is
    // fixed, so only include_textbook_note can be inflated here.
    return ViewDataBinding.<IncludeTextbookNoteBinding>inflateInternal(inflater, R.layout.include_textbook_note, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeTextbookNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.valletix.pdf.R.layout.include_textbook_note, null, false, component)
   */
  @NonNull
  @Deprecated
  public static IncludeTextbookNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false inflates the view detached, so the caller must add the
    // returned root to a parent itself.
    return ViewDataBinding.<IncludeTextbookNoteBinding>inflateInternal(inflater, R.layout.include_textbook_note, null, false, component);
  }

  public static IncludeTextbookNoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static IncludeTextbookNoteBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view instead of inflating one; the layout id tells ViewDataBinding
    // which binding class to build, and the result is cast to this type.
    return (IncludeTextbookNoteBinding)bind(component, view, R.layout.include_textbook_note);
  }
}
