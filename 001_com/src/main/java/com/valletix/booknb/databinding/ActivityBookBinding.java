/*
 * Binds the activity_book layout to typed fields. The inflate overloads create the view tree and
 * pass it to bind, which finds the four buttons by ID and stops at the first one that is absent.
 * Callers reach the tree through getRoot and the buttons through the public final fields.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.booknb.R;

public final class ActivityBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnChineseBook;

  @NonNull
  public final Button btnEnglish;

  @NonNull
  public final Button btnEnglishBook;

  @NonNull
  public final Button btnMath;

  private ActivityBookBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnChineseBook,
      @NonNull Button btnEnglish, @NonNull Button btnEnglishBook, @NonNull Button btnMath) {
    this.rootView = rootView;
    this.btnChineseBook = btnChineseBook;
    this.btnEnglish = btnEnglish;
    this.btnEnglishBook = btnEnglishBook;
    this.btnMath = btnMath;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then adds the view by hand, so bind receives the layout's own
    // root. With attachToParent true, a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID before the null check, so a break leaves id set to the first
    // missing view. For example, if btn_english is absent, btn_english_book and btn_math are never
    // looked up, and the exception names btn_english.
    missingId: {
      id = R.id.btn_chinese_book;
      Button btnChineseBook = ViewBindings.findChildViewById(rootView, id);
      if (btnChineseBook == null) {
        break missingId;
      }

      id = R.id.btn_english;
      Button btnEnglish = ViewBindings.findChildViewById(rootView, id);
      if (btnEnglish == null) {
        break missingId;
      }

      id = R.id.btn_english_book;
      Button btnEnglishBook = ViewBindings.findChildViewById(rootView, id);
      if (btnEnglishBook == null) {
        break missingId;
      }

      id = R.id.btn_math;
      Button btnMath = ViewBindings.findChildViewById(rootView, id);
      if (btnMath == null) {
        break missingId;
      }

      // Reached only when all four buttons were found. The cast requires the layout root to be a
      // ConstraintLayout; any other root type throws ClassCastException.
      return new ActivityBookBinding((ConstraintLayout) rootView, btnChineseBook, btnEnglish,
          btnEnglishBook, btnMath);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
