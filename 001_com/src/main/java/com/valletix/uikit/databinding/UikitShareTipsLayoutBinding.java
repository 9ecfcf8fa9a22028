/*
 * Binds the share-tips layout under a ConstraintLayout root: a LinearLayout container, a tips
 * text, a coin image and a symbol text. The inflate overloads pass the new root to bind. bind
 * finds the four children in field order and builds the binding only when none is missing.
 * Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.valletix.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.uikit.R;

public final class UikitShareTipsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout; since lookups search all descendants, the other children may lie inside it or
   * beside it.
   */
  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final AppCompatTextView tips;

  @NonNull
  public final ImageView tipsCoin;

  @NonNull
  public final AppCompatTextView tvSymbol;

  private UikitShareTipsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout tipLayout, @NonNull AppCompatTextView tips, @NonNull ImageView tipsCoin,
      @NonNull AppCompatTextView tvSymbol) {
    this.rootView = rootView;
    this.tipLayout = tipLayout;
    this.tips = tips;
    this.tipsCoin = tipsCoin;
    this.tvSymbol = tvSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitShareTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitShareTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout root that bind casts.
    View root = inflater.inflate(R.layout.uikit_share_tips_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitShareTipsLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // tip_layout is checked first. For example, if tip_layout exists but tips and tv_symbol are
      // both absent, the exception names tips, because the block exits at the second lookup.
      id = R.id.tip_layout;
      LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tips_coin;
      ImageView tipsCoin = ViewBindings.findChildViewById(rootView, id);
      if (tipsCoin == null) {
        break missingId;
      }

      // Last in order, so its id is reported only when the three earlier views were found.
      id = R.id.tv_symbol;
      AppCompatTextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new UikitShareTipsLayoutBinding((ConstraintLayout) rootView, tipLayout, tips, tipsCoin,
          tvSymbol);
    }
    // Runs only after a break; getResourceName turns the int id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
