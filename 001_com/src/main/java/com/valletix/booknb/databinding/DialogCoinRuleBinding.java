/*
 * Binds the dialog_coin_rule layout, a ConstraintLayout root holding 29 required child views, to
 * typed final fields. Callers get an instance either by inflating through one of the two inflate
 * overloads or by handing an already inflated root to bind. bind looks the children up one by one
 * in a fixed order; the first one that is absent stops the sequence and turns into a
 * NullPointerException naming it. Only when every lookup succeeds does bind call the private
 * constructor, so every field of a returned instance is non-null and points into the same view
 * tree as getRoot.
 */
package com.valletix.booknb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.booknb.R;
import com.valletix.widget.customview.CheckInView;
import com.valletix.widget.textview.StrokeTextView;

public final class DialogCoinRuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's own CheckInView, so the view under check_in_view must be that class or a
   * subclass; a different class surfaces as ClassCastException during bind.
   */
  @NonNull
  public final CheckInView checkInView;

  @NonNull
  public final ConstraintLayout clCoinDetail;

  @NonNull
  public final ConstraintLayout clCoinRule;

  @NonNull
  public final ConstraintLayout clLearnDetail;

  @NonNull
  public final ImageView ivButton;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCoinIcon;

  @NonNull
  public final ImageView ivCoinIcon1;

  @NonNull
  public final ImageView ivTopHeader;

  @NonNull
  public final ImageView ivTopHeaderRule;

  @NonNull
  public final ImageView ivTopImg;

  /**
   * Declared as plain View, so any view type under line1 satisfies the binding; only its presence
   * is checked.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final RecyclerView rvDetail;

  @NonNull
  public final RecyclerView rvTips;

  /**
   * Like line1, typed as plain View, so bind requires only that a view with this id exists.
   */
  @NonNull
  public final View space;

  @NonNull
  public final TextView tvButtonText;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvCoinObtain;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDurationDone;

  @NonNull
  public final TextView tvOperation;

  @NonNull
  public final TextView tvOperationDone;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvReadDuration;

  @NonNull
  public final TextView tvReadOperation;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * StrokeTextView rather than TextView, so the view under tv_title must be of that class for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final StrokeTextView tvTitle;

  @NonNull
  public final StrokeTextView tvTitleRule;

  @NonNull
  public final TextView tvX1;

  /**
   * Private so the only way to build an instance is through bind, which has already checked each
   * of these references for null.
   */
  private DialogCoinRuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckInView checkInView, @NonNull ConstraintLayout clCoinDetail,
      @NonNull ConstraintLayout clCoinRule, @NonNull ConstraintLayout clLearnDetail,
      @NonNull ImageView ivButton, @NonNull ImageView ivClose, @NonNull ImageView ivCoinIcon,
      @NonNull ImageView ivCoinIcon1, @NonNull ImageView ivTopHeader,
      @NonNull ImageView ivTopHeaderRule, @NonNull ImageView ivTopImg, @NonNull View line1,
      @NonNull RecyclerView rvDetail, @NonNull RecyclerView rvTips, @NonNull View space,
      @NonNull TextView tvButtonText, @NonNull TextView tvCheck, @NonNull TextView tvCoinObtain,
      @NonNull TextView tvDuration, @NonNull TextView tvDurationDone, @NonNull TextView tvOperation,
      @NonNull TextView tvOperationDone, @NonNull TextView tvQuestion,
      @NonNull TextView tvReadDuration, @NonNull TextView tvReadOperation,
      @NonNull TextView tvSubtitle, @NonNull StrokeTextView tvTitle,
      @NonNull StrokeTextView tvTitleRule, @NonNull TextView tvX1) {
    // Each argument is stored as given. The order of constructor parameters matches the order of
    // the return call in bind, so adding a view means changing both in step.
    this.rootView = rootView;
    this.checkInView = checkInView;
    this.clCoinDetail = clCoinDetail;
    this.clCoinRule = clCoinRule;
    this.clLearnDetail = clLearnDetail;
    this.ivButton = ivButton;
    this.ivClose = ivClose;
    this.ivCoinIcon = ivCoinIcon;
    this.ivCoinIcon1 = ivCoinIcon1;
    this.ivTopHeader = ivTopHeader;
    this.ivTopHeaderRule = ivTopHeaderRule;
    this.ivTopImg = ivTopImg;
    this.line1 = line1;
    this.rvDetail = rvDetail;
    this.rvTips = rvTips;
    this.space = space;
    this.tvButtonText = tvButtonText;
    this.tvCheck = tvCheck;
    this.tvCoinObtain = tvCoinObtain;
    this.tvDuration = tvDuration;
    this.tvDurationDone = tvDurationDone;
    this.tvOperation = tvOperation;
    this.tvOperationDone = tvOperationDone;
    this.tvQuestion = tvQuestion;
    this.tvReadDuration = tvReadDuration;
    this.tvReadOperation = tvReadOperation;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTitleRule = tvTitleRule;
    this.tvX1 = tvX1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root as passed to bind, typed as ConstraintLayout so callers
    // can use it as the dialog's content without casting.
    return rootView;
  }

  @NonNull
  public static DialogCoinRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no parent layout params and is not attached; a
    // caller that later adds it gets default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoinRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the call returns the inflated root rather than the
    // parent, which bind requires. parent still supplies layout params when present.
    View root = inflater.inflate(R.layout.dialog_coin_rule, parent, false);
    if (attachToParent) {
      // Attaching by hand dereferences parent, so attachToParent true must come with a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoinRuleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup below leaves this labeled block with a break, skipping the constructor
    // call and landing on the throw at its end.
    missingId: {
      // The assignment to id comes before each lookup on purpose: when a lookup fails, id still
      // holds the id just tried, which is what the error message reports.
      id = R.id.check_in_view;
      // The lookup returns a generically typed view, so the target type is fixed by this
      // variable's declaration; a view of the wrong class fails with ClassCastException rather
      // than a null check.
      CheckInView checkInView = ViewBindings.findChildViewById(rootView, id);
      if (checkInView == null) {
        break missingId;
      }

      id = R.id.cl_coin_detail;
      ConstraintLayout clCoinDetail = ViewBindings.findChildViewById(rootView, id);
      if (clCoinDetail == null) {
        break missingId;
      }

      id = R.id.cl_coin_rule;
      ConstraintLayout clCoinRule = ViewBindings.findChildViewById(rootView, id);
      if (clCoinRule == null) {
        break missingId;
      }

      id = R.id.cl_learn_detail;
      ConstraintLayout clLearnDetail = ViewBindings.findChildViewById(rootView, id);
      if (clLearnDetail == null) {
        break missingId;
      }

      id = R.id.iv_button;
      ImageView ivButton = ViewBindings.findChildViewById(rootView, id);
      if (ivButton == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_coin_icon;
      ImageView ivCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCoinIcon == null) {
        break missingId;
      }

      id = R.id.iv_coin_icon1;
      ImageView ivCoinIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCoinIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_top_header;
      ImageView ivTopHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivTopHeader == null) {
        break missingId;
      }

      id = R.id.iv_top_header_rule;
      ImageView ivTopHeaderRule = ViewBindings.findChildViewById(rootView, id);
      if (ivTopHeaderRule == null) {
        break missingId;
      }

      id = R.id.iv_top_img;
      ImageView ivTopImg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopImg == null) {
        break missingId;
      }

      // Lookups run in declaration order, so when several views are missing, only the first in
      // this order (here line1 ahead of rv_detail) is reported.
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.rv_detail;
      RecyclerView rvDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvDetail == null) {
        break missingId;
      }

      id = R.id.rv_tips;
      RecyclerView rvTips = ViewBindings.findChildViewById(rootView, id);
      if (rvTips == null) {
        break missingId;
      }

      // The id resource named space is looked up like any other; its plain View type means the
      // check accepts any view class.
      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_button_text;
      TextView tvButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvButtonText == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_coin_obtain;
      TextView tvCoinObtain = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinObtain == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_duration_done;
      TextView tvDurationDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationDone == null) {
        break missingId;
      }

      id = R.id.tv_operation;
      TextView tvOperation = ViewBindings.findChildViewById(rootView, id);
      if (tvOperation == null) {
        break missingId;
      }

      id = R.id.tv_operation_done;
      TextView tvOperationDone = ViewBindings.findChildViewById(rootView, id);
      if (tvOperationDone == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_read_duration;
      TextView tvReadDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvReadDuration == null) {
        break missingId;
      }

      id = R.id.tv_read_operation;
      TextView tvReadOperation = ViewBindings.findChildViewById(rootView, id);
      if (tvReadOperation == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Here and for tv_title_rule the result is assigned to StrokeTextView, so a plain TextView
      // under these ids would fail the cast even though a view was found.
      id = R.id.tv_title;
      StrokeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_rule;
      StrokeTextView tvTitleRule = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRule == null) {
        break missingId;
      }

      id = R.id.tv_x1;
      TextView tvX1 = ViewBindings.findChildViewById(rootView, id);
      if (tvX1 == null) {
        break missingId;
      }

      // Reached only after all 29 lookups returned non-null views. The root is cast to
      // ConstraintLayout here, so a root of another type fails at this point even though every
      // child was found.
      return new DialogCoinRuleBinding((ConstraintLayout) rootView, checkInView, clCoinDetail,
          clCoinRule, clLearnDetail, ivButton, ivClose, ivCoinIcon, ivCoinIcon1, ivTopHeader,
          ivTopHeaderRule, ivTopImg, line1, rvDetail, rvTips, space, tvButtonText, tvCheck,
          tvCoinObtain, tvDuration, tvDurationDone, tvOperation, tvOperationDone, tvQuestion,
          tvReadDuration, tvReadOperation, tvSubtitle, tvTitle, tvTitleRule, tvX1);
    }
    // Example: if the layout lacks tv_check, checks for the first sixteen views pass, id is left
    // at R.id.tv_check, and getResourceName turns it into a readable name of the form
    // package:id/tv_check.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though no null was dereferenced; the message carries the
    // missing view's resource name for diagnosis.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
