/*
 * Wraps the footer print-button layout, whose root view is itself the print button, so the binding
 * exposes that one view under two names. inflate builds the view detached, adds it to the parent
 * when asked, then hands it to bind.
 */
package com.valletix.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valletix.pdf.R;
import com.valletix.widget.textview.FlatTextView;

public final class ItemWeekPractiseFooterPrinterBinding implements ViewBinding {
  @NonNull
  private final FlatTextView rootView;

  @NonNull
  public final FlatTextView btnPrint;

  private ItemWeekPractiseFooterPrinterBinding(@NonNull FlatTextView rootView,
      @NonNull FlatTextView btnPrint) {
    this.rootView = rootView;
    this.btnPrint = btnPrint;
  }

  @Override
  @NonNull
  public FlatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeekPractiseFooterPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeekPractiseFooterPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_week_practise_footer_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeekPractiseFooterPrinterBinding bind(@NonNull View rootView) {
    // The explicit check makes a null root fail at once with a named exception, despite the
    // annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done here; the root is cast and reused as btnPrint, so a layout with a
    // different root type fails with a ClassCastException.
    FlatTextView btnPrint = (FlatTextView) rootView;

    return new ItemWeekPractiseFooterPrinterBinding((FlatTextView) rootView, btnPrint);
  }
}
