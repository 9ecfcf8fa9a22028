/*
 * Binds the result layout, whose root is a ConstraintLayout, and builds three nested bindings, one
 * for each included sub-layout. bind finds each included view by id, passes it to that
 * sub-layout's own bind, and then builds this binding from the root and the three nested bindings.
 * If one of the three included views is missing, it throws with that view's id name.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

public final class FragmentWxPkResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root; bind assigns it from the root argument with no lookup.
   */
  @NonNull
  public final ConstraintLayout clResultRoot;

  /**
   * A nested binding over the included view, so that view's children are reached through this
   * object rather than by id lookups on the root.
   */
  @NonNull
  public final LayoutWxAnswerResultBinding layoutMyResult;

  @NonNull
  public final LayoutWxAnswerResultStaticBinding layoutMyResultStatic;

  @NonNull
  public final LayoutWxPkResultBinding layoutPkResult;

  private FragmentWxPkResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clResultRoot,
      @NonNull LayoutWxAnswerResultBinding layoutMyResult,
      @NonNull LayoutWxAnswerResultStaticBinding layoutMyResultStatic,
      @NonNull LayoutWxPkResultBinding layoutPkResult) {
    this.rootView = rootView;
    this.clResultRoot = clResultRoot;
    this.layoutMyResult = layoutMyResult;
    this.layoutMyResultStatic = layoutMyResultStatic;
    this.layoutPkResult = layoutPkResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWxPkResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWxPkResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached, so bind receives the layout
    // root; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wx_pk_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWxPkResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks here to the throw, keeping in id the include id that could not be
    // found.
    missingId: {
      ConstraintLayout clResultRoot = (ConstraintLayout) rootView;

      id = R.id.layout_my_result;
      View layoutMyResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyResult == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives a view; it runs
      // before the next lookup, so nested bindings are built in field order.
      LayoutWxAnswerResultBinding binding_layoutMyResult = LayoutWxAnswerResultBinding.bind(layoutMyResult);

      id = R.id.layout_my_result_static;
      View layoutMyResultStatic = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyResultStatic == null) {
        break missingId;
      }
      LayoutWxAnswerResultStaticBinding binding_layoutMyResultStatic = LayoutWxAnswerResultStaticBinding.bind(layoutMyResultStatic);

      id = R.id.layout_pk_result;
      View layoutPkResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutPkResult == null) {
        break missingId;
      }
      LayoutWxPkResultBinding binding_layoutPkResult = LayoutWxPkResultBinding.bind(layoutPkResult);

      return new FragmentWxPkResultBinding((ConstraintLayout) rootView, clResultRoot,
          binding_layoutMyResult, binding_layoutMyResultStatic, binding_layoutPkResult);
    }
    // For example, if layout_pk_result is missing, id equals R.id.layout_pk_result and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
