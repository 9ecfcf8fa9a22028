/*
 * Wraps an inflated item_rv_grade_term layout: a LinearLayout root holding an ImageView, two
 * TextViews and a nested RecyclerView. Either inflate overload builds the tree and passes it to
 * bind. bind looks up the four children in order and throws on the first one absent.
 */
package com.valletix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.app.R;

public final class ItemRvGradeTermBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView lineStroke;

  /**
   * bind only finds this RecyclerView; nothing in this class sets its adapter or layout manager,
   * so that is left to whoever holds the binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvName;

  private ItemRvGradeTermBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull TextView lineStroke, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.lineStroke = lineStroke;
    this.recyclerView = recyclerView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvGradeTermBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvGradeTermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_rv_grade_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvGradeTermBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked as iv_avatar, line_stroke, recycler_view, tv_name. line_stroke and tv_name are
      // also ids in dialog_grade_term_choose, but the search is limited to this root's
      // descendants, so the ids do not clash.
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.line_stroke;
      TextView lineStroke = ViewBindings.findChildViewById(rootView, id);
      if (lineStroke == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemRvGradeTermBinding((LinearLayout) rootView, ivAvatar, lineStroke, recyclerView,
          tvName);
    }
    // If recycler_view is absent, id equals R.id.recycler_view and the message ends with its
    // resource name in package:id/recycler_view form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
