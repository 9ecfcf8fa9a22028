/*
 * Wraps the views of the layout_wx_ke_hou_tab5 layout in typed final fields so callers can reach
 * each one through a field. An instance is always built through bind, either directly or through
 * the inflate overloads, which inflate the layout and then pass its root to bind. bind looks up
 * each of the 25 child ids in turn. It either builds the binding from all of them or throws,
 * naming the first id it could not find, so a returned instance never holds a missing view. The
 * root must be a ConstraintLayout because bind casts it to that type.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.LabelView;

/**
 * Every field is final and assigned once by the private constructor, so a binding keeps pointing
 * at the views found when bind ran.
 */
public final class LayoutWxKeHouTab5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group desc;

  @NonNull
  public final View descFrame;

  @NonNull
  public final LabelView descName;

  @NonNull
  public final View descNameFrame;

  @NonNull
  public final TextView descView;

  @NonNull
  public final Guideline hGuideline1;

  @NonNull
  public final Guideline hGuideline2;

  @NonNull
  public final Guideline hGuideline3;

  @NonNull
  public final Guideline hGuideline4;

  @NonNull
  public final Guideline hGuideline5;

  @NonNull
  public final Guideline hGuideline6;

  @NonNull
  public final Guideline hGuideline7;

  @NonNull
  public final Guideline hGuideline8;

  @NonNull
  public final Guideline hGuideline9;

  @NonNull
  public final LabelView lessonName;

  @NonNull
  public final View nameFrame;

  @NonNull
  public final LabelView nameView;

  @NonNull
  public final View timeFrame;

  @NonNull
  public final LabelView timeName;

  @NonNull
  public final LabelView timeView;

  @NonNull
  public final LabelView titleView;

  @NonNull
  public final Guideline vGuideline1;

  @NonNull
  public final Guideline vGuideline10;

  @NonNull
  public final Guideline vGuideline2;

  @NonNull
  public final Guideline vGuideline3;

  /**
   * Private, so bind is the only way in, and bind has already checked that every argument is
   * non-null; this constructor only stores references.
   */
  private LayoutWxKeHouTab5Binding(@NonNull ConstraintLayout rootView, @NonNull Group desc,
      @NonNull View descFrame, @NonNull LabelView descName, @NonNull View descNameFrame,
      @NonNull TextView descView, @NonNull Guideline hGuideline1, @NonNull Guideline hGuideline2,
      @NonNull Guideline hGuideline3, @NonNull Guideline hGuideline4, @NonNull Guideline hGuideline5,
      @NonNull Guideline hGuideline6, @NonNull Guideline hGuideline7, @NonNull Guideline hGuideline8,
      @NonNull Guideline hGuideline9, @NonNull LabelView lessonName, @NonNull View nameFrame,
      @NonNull LabelView nameView, @NonNull View timeFrame, @NonNull LabelView timeName,
      @NonNull LabelView timeView, @NonNull LabelView titleView, @NonNull Guideline vGuideline1,
      @NonNull Guideline vGuideline10, @NonNull Guideline vGuideline2,
      @NonNull Guideline vGuideline3) {
    this.rootView = rootView;
    this.desc = desc;
    this.descFrame = descFrame;
    this.descName = descName;
    this.descNameFrame = descNameFrame;
    this.descView = descView;
    this.hGuideline1 = hGuideline1;
    this.hGuideline2 = hGuideline2;
    this.hGuideline3 = hGuideline3;
    this.hGuideline4 = hGuideline4;
    this.hGuideline5 = hGuideline5;
    this.hGuideline6 = hGuideline6;
    this.hGuideline7 = hGuideline7;
    this.hGuideline8 = hGuideline8;
    this.hGuideline9 = hGuideline9;
    this.lessonName = lessonName;
    this.nameFrame = nameFrame;
    this.nameView = nameView;
    this.timeFrame = timeFrame;
    this.timeName = timeName;
    this.timeView = timeView;
    this.titleView = titleView;
    this.vGuideline1 = vGuideline1;
    this.vGuideline10 = vGuideline10;
    this.vGuideline2 = vGuideline2;
    this.vGuideline3 = vGuideline3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxKeHouTab5Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_ attributes have no parent to build layout
    // params from, and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxKeHouTab5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, because with true inflate would return
    // the parent rather than the layout root, and bind must receive the root; the parent here only
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_wx_ke_hou_tab5, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWxKeHouTab5Binding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the id that failed; the
    // message after the block depends on this.
    int id;
    // Lookups run in the order written, which is lexical by name, so v_guideline10 is checked
    // before v_guideline2. The first missing id ends the block and later ids are never checked.
    // For example, if desc and desc_frame are found but desc_name is not, id is left at
    // R.id.desc_name and the exception names that resource.
    missingId: {
      id = R.id.desc;
      // A null result means no view under rootView carries this id, for instance when a view from
      // another layout is passed to bind.
      Group desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.desc_frame;
      View descFrame = ViewBindings.findChildViewById(rootView, id);
      if (descFrame == null) {
        break missingId;
      }

      id = R.id.desc_name;
      LabelView descName = ViewBindings.findChildViewById(rootView, id);
      if (descName == null) {
        break missingId;
      }

      id = R.id.desc_name_frame;
      View descNameFrame = ViewBindings.findChildViewById(rootView, id);
      if (descNameFrame == null) {
        break missingId;
      }

      id = R.id.desc_view;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.h_guideline1;
      Guideline hGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline1 == null) {
        break missingId;
      }

      id = R.id.h_guideline2;
      Guideline hGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline2 == null) {
        break missingId;
      }

      id = R.id.h_guideline3;
      Guideline hGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline3 == null) {
        break missingId;
      }

      id = R.id.h_guideline4;
      Guideline hGuideline4 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline4 == null) {
        break missingId;
      }

      id = R.id.h_guideline5;
      Guideline hGuideline5 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline5 == null) {
        break missingId;
      }

      id = R.id.h_guideline6;
      Guideline hGuideline6 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline6 == null) {
        break missingId;
      }

      id = R.id.h_guideline7;
      Guideline hGuideline7 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline7 == null) {
        break missingId;
      }

      id = R.id.h_guideline8;
      Guideline hGuideline8 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline8 == null) {
        break missingId;
      }

      id = R.id.h_guideline9;
      Guideline hGuideline9 = ViewBindings.findChildViewById(rootView, id);
      if (hGuideline9 == null) {
        break missingId;
      }

      id = R.id.lesson_name;
      LabelView lessonName = ViewBindings.findChildViewById(rootView, id);
      if (lessonName == null) {
        break missingId;
      }

      id = R.id.name_frame;
      View nameFrame = ViewBindings.findChildViewById(rootView, id);
      if (nameFrame == null) {
        break missingId;
      }

      id = R.id.name_view;
      LabelView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.time_frame;
      View timeFrame = ViewBindings.findChildViewById(rootView, id);
      if (timeFrame == null) {
        break missingId;
      }

      id = R.id.time_name;
      LabelView timeName = ViewBindings.findChildViewById(rootView, id);
      if (timeName == null) {
        break missingId;
      }

      id = R.id.time_view;
      LabelView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      LabelView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.v_guideline1;
      Guideline vGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline1 == null) {
        break missingId;
      }

      id = R.id.v_guideline10;
      Guideline vGuideline10 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline10 == null) {
        break missingId;
      }

      id = R.id.v_guideline2;
      Guideline vGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline2 == null) {
        break missingId;
      }

      id = R.id.v_guideline3;
      Guideline vGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (vGuideline3 == null) {
        break missingId;
      }

      // Reached only after all 25 lookups have succeeded. If rootView is not a ConstraintLayout,
      // the cast throws ClassCastException instead of the missing-view exception below.
      return new LayoutWxKeHouTab5Binding((ConstraintLayout) rootView, desc, descFrame, descName,
          descNameFrame, descView, hGuideline1, hGuideline2, hGuideline3, hGuideline4, hGuideline5,
          hGuideline6, hGuideline7, hGuideline8, hGuideline9, lessonName, nameFrame, nameView,
          timeFrame, timeName, timeView, titleView, vGuideline1, vGuideline10, vGuideline2,
          vGuideline3);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message
    // identifies exactly which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
