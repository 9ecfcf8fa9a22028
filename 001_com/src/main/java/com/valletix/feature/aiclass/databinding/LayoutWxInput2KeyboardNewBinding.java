/*
 * Binds the layout resource layout_wx_input2_keyboard_new to typed, final references to its child
 * views. The inflate methods build the view tree and pass its root to bind; bind looks up each
 * required child by ID and hands them all to the private constructor. The object does not change
 * after construction, and getRoot returns the ConstraintLayout at the top of the tree. Callers
 * either inflate a new tree or call bind on one they already hold. On both paths, a missing child
 * ID stops construction with a NullPointerException that names that ID.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.view.CheckedImageView;

/**
 * Every public view field is non-null once an instance exists, because bind builds one only after
 * all 42 child lookups succeed. Holders can use the fields without null checks.
 */
public final class LayoutWxInput2KeyboardNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are invisible ConstraintLayout anchors that draw nothing. A reference to one lets
   * code move the views constrained to it at runtime.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView inputNext;

  @NonNull
  public final TextView keyA;

  @NonNull
  public final TextView keyB;

  @NonNull
  public final TextView keyC;

  /**
   * This is the only key bound as a CheckedImageView rather than a TextView, so callers must use
   * that view's own API instead of setText.
   */
  @NonNull
  public final CheckedImageView keyCaps;

  @NonNull
  public final TextView keyD;

  @NonNull
  public final TextView keyDash;

  @NonNull
  public final TextView keyDel;

  @NonNull
  public final TextView keyE;

  @NonNull
  public final TextView keyF;

  @NonNull
  public final TextView keyG;

  @NonNull
  public final TextView keyH;

  @NonNull
  public final TextView keyI;

  @NonNull
  public final TextView keyJ;

  @NonNull
  public final TextView keyK;

  @NonNull
  public final TextView keyL;

  @NonNull
  public final TextView keyM;

  @NonNull
  public final TextView keyN;

  @NonNull
  public final TextView keyO;

  @NonNull
  public final TextView keyP;

  @NonNull
  public final TextView keyQ;

  @NonNull
  public final TextView keyQuot;

  @NonNull
  public final TextView keyR;

  @NonNull
  public final TextView keyS;

  /**
   * keySpace is a TextView, unlike the similarly named Space fields below it.
   */
  @NonNull
  public final TextView keySpace;

  /**
   * keySpace1 through keySpace5, keySpaceTop and keySpaceBottom are android.widget.Space views.
   * They take up room in the layout but draw nothing and take no input.
   */
  @NonNull
  public final Space keySpace1;

  @NonNull
  public final Space keySpace2;

  @NonNull
  public final Space keySpace3;

  @NonNull
  public final Space keySpace4;

  @NonNull
  public final Space keySpace5;

  @NonNull
  public final Space keySpaceBottom;

  @NonNull
  public final Space keySpaceTop;

  @NonNull
  public final TextView keyT;

  @NonNull
  public final TextView keyU;

  @NonNull
  public final TextView keyV;

  @NonNull
  public final TextView keyW;

  @NonNull
  public final TextView keyX;

  @NonNull
  public final TextView keyY;

  @NonNull
  public final TextView keyZ;

  @NonNull
  public final Guideline topGuideLine;

  /**
   * Private, so instances come only from bind, which ensures every argument was found. Many
   * adjacent parameters share the type TextView, so their order must match the argument order at
   * the single call in bind; a swap would still compile and silently bind the wrong view to a
   * field.
   */
  private LayoutWxInput2KeyboardNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull TextView inputNext,
      @NonNull TextView keyA, @NonNull TextView keyB, @NonNull TextView keyC,
      @NonNull CheckedImageView keyCaps, @NonNull TextView keyD, @NonNull TextView keyDash,
      @NonNull TextView keyDel, @NonNull TextView keyE, @NonNull TextView keyF,
      @NonNull TextView keyG, @NonNull TextView keyH, @NonNull TextView keyI,
      @NonNull TextView keyJ, @NonNull TextView keyK, @NonNull TextView keyL,
      @NonNull TextView keyM, @NonNull TextView keyN, @NonNull TextView keyO,
      @NonNull TextView keyP, @NonNull TextView keyQ, @NonNull TextView keyQuot,
      @NonNull TextView keyR, @NonNull TextView keyS, @NonNull TextView keySpace,
      @NonNull Space keySpace1, @NonNull Space keySpace2, @NonNull Space keySpace3,
      @NonNull Space keySpace4, @NonNull Space keySpace5, @NonNull Space keySpaceBottom,
      @NonNull Space keySpaceTop, @NonNull TextView keyT, @NonNull TextView keyU,
      @NonNull TextView keyV, @NonNull TextView keyW, @NonNull TextView keyX,
      @NonNull TextView keyY, @NonNull TextView keyZ, @NonNull Guideline topGuideLine) {
    this.rootView = rootView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.inputNext = inputNext;
    this.keyA = keyA;
    this.keyB = keyB;
    this.keyC = keyC;
    this.keyCaps = keyCaps;
    this.keyD = keyD;
    this.keyDash = keyDash;
    this.keyDel = keyDel;
    this.keyE = keyE;
    this.keyF = keyF;
    this.keyG = keyG;
    this.keyH = keyH;
    this.keyI = keyI;
    this.keyJ = keyJ;
    this.keyK = keyK;
    this.keyL = keyL;
    this.keyM = keyM;
    this.keyN = keyN;
    this.keyO = keyO;
    this.keyP = keyP;
    this.keyQ = keyQ;
    this.keyQuot = keyQuot;
    this.keyR = keyR;
    this.keyS = keyS;
    this.keySpace = keySpace;
    this.keySpace1 = keySpace1;
    this.keySpace2 = keySpace2;
    this.keySpace3 = keySpace3;
    this.keySpace4 = keySpace4;
    this.keySpace5 = keySpace5;
    this.keySpaceBottom = keySpaceBottom;
    this.keySpaceTop = keySpaceTop;
    this.keyT = keyT;
    this.keyU = keyU;
    this.keyV = keyV;
    this.keyW = keyW;
    this.keyX = keyX;
    this.keyY = keyY;
    this.keyZ = keyZ;
    this.topGuideLine = topGuideLine;
  }

  /**
   * Returns the same root on every call. Every bound child lives somewhere inside this tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no LayoutParams from a container until something adds it.
   */
  @NonNull
  public static LayoutWxInput2KeyboardNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWxInput2KeyboardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the inflated root itself rather than the parent. A
    // non-null parent still supplies matching LayoutParams for the root, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.layout_wx_input2_keyboard_new, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The attached and detached paths both end in bind, so a tree that lacks a required child
    // throws here after it may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutWxInput2KeyboardNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step first stores the ID in id and then looks it up. When a lookup returns null, the
    // break leaves id holding exactly the missing ID for the message below. The return inside the
    // block is reached only when every lookup has succeeded.
    missingId: {
      // Lookups run in field-name order, so if several views are absent, only the first in that
      // order is reported. For example, with key_caps and key_z both missing, id stops at
      // R.id.key_caps.
      id = R.id.guideline_1;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing matches instead of throwing. The result is cast to the declared variable
      // type, so a child of a different class fails with ClassCastException.
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline_2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.input_next;
      TextView inputNext = ViewBindings.findChildViewById(rootView, id);
      if (inputNext == null) {
        break missingId;
      }

      id = R.id.key_a;
      TextView keyA = ViewBindings.findChildViewById(rootView, id);
      if (keyA == null) {
        break missingId;
      }

      id = R.id.key_b;
      TextView keyB = ViewBindings.findChildViewById(rootView, id);
      if (keyB == null) {
        break missingId;
      }

      id = R.id.key_c;
      TextView keyC = ViewBindings.findChildViewById(rootView, id);
      if (keyC == null) {
        break missingId;
      }

      id = R.id.key_caps;
      CheckedImageView keyCaps = ViewBindings.findChildViewById(rootView, id);
      if (keyCaps == null) {
        break missingId;
      }

      id = R.id.key_d;
      TextView keyD = ViewBindings.findChildViewById(rootView, id);
      if (keyD == null) {
        break missingId;
      }

      id = R.id.key_dash;
      TextView keyDash = ViewBindings.findChildViewById(rootView, id);
      if (keyDash == null) {
        break missingId;
      }

      id = R.id.key_del;
      TextView keyDel = ViewBindings.findChildViewById(rootView, id);
      if (keyDel == null) {
        break missingId;
      }

      id = R.id.key_e;
      TextView keyE = ViewBindings.findChildViewById(rootView, id);
      if (keyE == null) {
        break missingId;
      }

      id = R.id.key_f;
      TextView keyF = ViewBindings.findChildViewById(rootView, id);
      if (keyF == null) {
        break missingId;
      }

      id = R.id.key_g;
      TextView keyG = ViewBindings.findChildViewById(rootView, id);
      if (keyG == null) {
        break missingId;
      }

      id = R.id.key_h;
      TextView keyH = ViewBindings.findChildViewById(rootView, id);
      if (keyH == null) {
        break missingId;
      }

      id = R.id.key_i;
      TextView keyI = ViewBindings.findChildViewById(rootView, id);
      if (keyI == null) {
        break missingId;
      }

      id = R.id.key_j;
      TextView keyJ = ViewBindings.findChildViewById(rootView, id);
      if (keyJ == null) {
        break missingId;
      }

      id = R.id.key_k;
      TextView keyK = ViewBindings.findChildViewById(rootView, id);
      if (keyK == null) {
        break missingId;
      }

      id = R.id.key_l;
      TextView keyL = ViewBindings.findChildViewById(rootView, id);
      if (keyL == null) {
        break missingId;
      }

      id = R.id.key_m;
      TextView keyM = ViewBindings.findChildViewById(rootView, id);
      if (keyM == null) {
        break missingId;
      }

      id = R.id.key_n;
      TextView keyN = ViewBindings.findChildViewById(rootView, id);
      if (keyN == null) {
        break missingId;
      }

      id = R.id.key_o;
      TextView keyO = ViewBindings.findChildViewById(rootView, id);
      if (keyO == null) {
        break missingId;
      }

      id = R.id.key_p;
      TextView keyP = ViewBindings.findChildViewById(rootView, id);
      if (keyP == null) {
        break missingId;
      }

      id = R.id.key_q;
      TextView keyQ = ViewBindings.findChildViewById(rootView, id);
      if (keyQ == null) {
        break missingId;
      }

      id = R.id.key_quot;
      TextView keyQuot = ViewBindings.findChildViewById(rootView, id);
      if (keyQuot == null) {
        break missingId;
      }

      id = R.id.key_r;
      TextView keyR = ViewBindings.findChildViewById(rootView, id);
      if (keyR == null) {
        break missingId;
      }

      id = R.id.key_s;
      TextView keyS = ViewBindings.findChildViewById(rootView, id);
      if (keyS == null) {
        break missingId;
      }

      id = R.id.key_space;
      TextView keySpace = ViewBindings.findChildViewById(rootView, id);
      if (keySpace == null) {
        break missingId;
      }

      // The five numbered spacers, key_space_bottom and key_space_top are all required, just like
      // the visible keys. Removing any of them from the layout makes bind throw even though they
      // draw nothing.
      id = R.id.key_space_1;
      Space keySpace1 = ViewBindings.findChildViewById(rootView, id);
      if (keySpace1 == null) {
        break missingId;
      }

      id = R.id.key_space_2;
      Space keySpace2 = ViewBindings.findChildViewById(rootView, id);
      if (keySpace2 == null) {
        break missingId;
      }

      id = R.id.key_space_3;
      Space keySpace3 = ViewBindings.findChildViewById(rootView, id);
      if (keySpace3 == null) {
        break missingId;
      }

      id = R.id.key_space_4;
      Space keySpace4 = ViewBindings.findChildViewById(rootView, id);
      if (keySpace4 == null) {
        break missingId;
      }

      id = R.id.key_space_5;
      Space keySpace5 = ViewBindings.findChildViewById(rootView, id);
      if (keySpace5 == null) {
        break missingId;
      }

      id = R.id.key_space_bottom;
      Space keySpaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (keySpaceBottom == null) {
        break missingId;
      }

      id = R.id.key_space_top;
      Space keySpaceTop = ViewBindings.findChildViewById(rootView, id);
      if (keySpaceTop == null) {
        break missingId;
      }

      id = R.id.key_t;
      TextView keyT = ViewBindings.findChildViewById(rootView, id);
      if (keyT == null) {
        break missingId;
      }

      id = R.id.key_u;
      TextView keyU = ViewBindings.findChildViewById(rootView, id);
      if (keyU == null) {
        break missingId;
      }

      id = R.id.key_v;
      TextView keyV = ViewBindings.findChildViewById(rootView, id);
      if (keyV == null) {
        break missingId;
      }

      id = R.id.key_w;
      TextView keyW = ViewBindings.findChildViewById(rootView, id);
      if (keyW == null) {
        break missingId;
      }

      id = R.id.key_x;
      TextView keyX = ViewBindings.findChildViewById(rootView, id);
      if (keyX == null) {
        break missingId;
      }

      id = R.id.key_y;
      TextView keyY = ViewBindings.findChildViewById(rootView, id);
      if (keyY == null) {
        break missingId;
      }

      id = R.id.key_z;
      TextView keyZ = ViewBindings.findChildViewById(rootView, id);
      if (keyZ == null) {
        break missingId;
      }

      id = R.id.top_guide_line;
      Guideline topGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (topGuideLine == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. Any other root type fails here with
      // ClassCastException, after all child lookups have already passed.
      return new LayoutWxInput2KeyboardNewBinding((ConstraintLayout) rootView, guideline1,
          guideline2, inputNext, keyA, keyB, keyC, keyCaps, keyD, keyDash, keyDel, keyE, keyF,
          keyG, keyH, keyI, keyJ, keyK, keyL, keyM, keyN, keyO, keyP, keyQ, keyQuot, keyR, keyS,
          keySpace, keySpace1, keySpace2, keySpace3, keySpace4, keySpace5, keySpaceBottom,
          keySpaceTop, keyT, keyU, keyV, keyW, keyX, keyY, keyZ, topGuideLine);
    }
    // getResourceName turns the numeric ID into its package:type/name form. A missing key_caps,
    // for instance, gives a message ending in id/key_caps, which points at the layout entry rather
    // than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
