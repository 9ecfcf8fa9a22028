/*
 * Binds the recite_pop_tip layout, whose root LinearLayout is exposed both through getRoot and as
 * recitePop, with recitePopTxt as its one looked-up child. inflate builds the tree and passes it
 * to bind, which throws with the resource name if the text view is absent.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.booknb.R;

public final class RecitePopTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout recitePop;

  @NonNull
  public final TextView recitePopTxt;

  private RecitePopTipBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout recitePop,
      @NonNull TextView recitePopTxt) {
    this.rootView = rootView;
    this.recitePop = recitePop;
    this.recitePopTxt = recitePopTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecitePopTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecitePopTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.recite_pop_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecitePopTipBinding bind(@NonNull View rootView) {
    // The root is cast before the block rather than searched for, so a root that is not a
    // LinearLayout throws ClassCastException before the text lookup runs.
    LinearLayout recitePop = (LinearLayout) rootView;

    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recite_pop_txt;
      TextView recitePopTxt = ViewBindings.findChildViewById(rootView, id);
      if (recitePopTxt == null) {
        break missingId;
      }

      // recitePop and the root are the same object.
      return new RecitePopTipBinding((LinearLayout) rootView, recitePop, recitePopTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
