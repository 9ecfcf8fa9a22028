/*
 * Binds a ConstraintLayout-rooted layout from R.layout.share_tips_layout. inflate builds it and
 * attaches it when asked. bind resolves a LinearLayout, two AppCompatTextViews and an ImageView by
 * id. It throws a NullPointerException that names the first id it cannot find.
 */
package com.valletix.widget.databinding;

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

import com.valletix.widget.R;

public final class ShareTipsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each child field is found by a subtree search under the root's children, so it may sit at any
   * depth, not only directly under the root.
   */
  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final AppCompatTextView tips;

  @NonNull
  public final ImageView tipsCoin;

  @NonNull
  public final AppCompatTextView tvSymbol;

  private ShareTipsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout tipLayout, @NonNull AppCompatTextView tips,
      @NonNull ImageView tipsCoin, @NonNull AppCompatTextView tvSymbol) {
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
  public static ShareTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: with no parent, there are no container layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so that the layout's root is returned instead of
    // parent; addView then attaches it when asked.
    View root = inflater.inflate(R.layout.share_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareTipsLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.tip_layout;
      LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      // If tip_layout is present but tips is missing, the search stops here and the message names
      // tips; tips_coin and tv_symbol are never checked.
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

      id = R.id.tv_symbol;
      AppCompatTextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      return new ShareTipsLayoutBinding((ConstraintLayout) rootView, tipLayout, tips, tipsCoin,
          tvSymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
