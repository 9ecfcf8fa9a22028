/*
 * Gives typed access to the views of the pdp_item_setting layout. The inflate methods build the
 * layout and pass its root to bind, which resolves six children by id in a fixed order and passes
 * them with the root to the private constructor. Nothing is looked up after construction, so the
 * fields stay tied to that one view tree. bind throws a NullPointerException naming the first
 * absent child, and a root that is not a ConstraintLayout fails at the cast.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.ExcludeFontPaddingTextView;
import com.renvatec.sdk.widgets.seekbar.BubbleSeekBar;

public final class PdpItemSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final BubbleSeekBar seekBar;

  @NonNull
  public final ExcludeFontPaddingTextView tvName;

  @NonNull
  public final ExcludeFontPaddingTextView tvResult;

  /**
   * Typed as plain View, so bind accepts any view class under this id and checks only that it
   * exists.
   */
  @NonNull
  public final View viewSpitLine;

  private PdpItemSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMore,
      @NonNull ImageView ivSwitch, @NonNull BubbleSeekBar seekBar,
      @NonNull ExcludeFontPaddingTextView tvName, @NonNull ExcludeFontPaddingTextView tvResult,
      @NonNull View viewSpitLine) {
    this.rootView = rootView;
    this.ivMore = ivMore;
    this.ivSwitch = ivSwitch;
    this.seekBar = seekBar;
    this.tvName = tvName;
    this.tvResult = tvResult;
    this.viewSpitLine = viewSpitLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it. Inflating
   * without attaching and adding afterwards keeps the inflater's result as the layout's own root,
   * which bind needs.
   */
  @NonNull
  public static PdpItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdp_item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in field order; for example, with both tv_name and tv_result absent, the
   * exception names tv_name and tv_result is never looked up.
   */
  @NonNull
  public static PdpItemSettingBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.seekBar;
      BubbleSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      ExcludeFontPaddingTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_result;
      ExcludeFontPaddingTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.view_spit_line;
      View viewSpitLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSpitLine == null) {
        break missingId;
      }

      return new PdpItemSettingBinding((ConstraintLayout) rootView, ivMore, ivSwitch, seekBar,
          tvName, tvResult, viewSpitLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
