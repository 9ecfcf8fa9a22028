/*
 * Binds the views of one keyboard layout to typed, final fields so callers can reach each key
 * directly instead of looking it up again. The inflate methods build the view tree from
 * R.layout.layout_wx_input2_keyboard and pass its root to bind. bind looks up each required child
 * by ID in a fixed order and hands them all to the private constructor. If any lookup fails, bind
 * stops at that ID and throws with the ID's resource name, so a half-filled binding is never
 * returned.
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
 * Each instance is tied to the one view tree it was built from, because every field is final and
 * is assigned only by the constructor.
 */
public final class LayoutWxInput2KeyboardBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; callers reach it through getRoot, which bind fills
   * by casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two Guideline fields are bound like the keys, so removing either guideline from the layout
   * makes bind throw even though guidelines only position other views.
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
   * The only field not typed TextView, Guideline or Space, so the layout must declare this ID as a
   * CheckedImageView or the assignment in bind fails its cast.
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

  @NonNull
  public final TextView keySpace;

  /**
   * These Space fields are views that draw nothing, yet bind still requires all four to exist.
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

  /**
   * Private, so the only way to get an instance is through bind, which has already rejected null
   * for every argument.
   */
  private LayoutWxInput2KeyboardBinding(@NonNull ConstraintLayout rootView,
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
      @NonNull Space keySpace4, @NonNull TextView keyT, @NonNull TextView keyU,
      @NonNull TextView keyV, @NonNull TextView keyW, @NonNull TextView keyX,
      @NonNull TextView keyY, @NonNull TextView keyZ) {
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
    this.keyT = keyT;
    this.keyU = keyU;
    this.keyV = keyV;
    this.keyW = keyW;
    this.keyX = keyX;
    this.keyY = keyY;
    this.keyZ = keyZ;
  }

  /**
   * Returns the same ConstraintLayout passed to bind, not a copy or a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the new tree is not attached anywhere and the root gets no
   * layout params generated from a parent.
   */
  @NonNull
  public static LayoutWxInput2KeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static LayoutWxInput2KeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout's own root rather than the parent,
    // which is what bind must receive; the parent is still given so the root's layout params are
    // generated from it.
    View root = inflater.inflate(R.layout.layout_wx_input2_keyboard, parent, false);
    // Attaching by hand here, after inflation, keeps the returned root the same whether or not it
    // is added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so the lookups happen on the same tree the parent now holds.
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout from this layout; a different root type passes the
   * lookups only if it has all the IDs, and then fails the cast when the binding is built.
   */
  @NonNull
  public static LayoutWxInput2KeyboardBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it still holds the ID that came back null
    // and can be named in the exception.
    int id;
    // A labeled block stands in for early returns: any break skips the constructor and falls
    // through to the throw below.
    missingId: {
      id = R.id.guideline_1;
      // findChildViewById is generic, so the returned view is cast to the declared type on
      // assignment; a view with the right ID but wrong class throws ClassCastException instead of
      // being treated as missing.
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

      // Lookups run in field order, so when several IDs are missing only the first one in this
      // order is reported.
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
      // This key is looked up as a CheckedImageView, unlike the TextView letter keys around it.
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

      // key_space is a TextView while key_space_1 to key_space_4 below are Space views; they are
      // separate IDs and each is required.
      id = R.id.key_space;
      TextView keySpace = ViewBindings.findChildViewById(rootView, id);
      if (keySpace == null) {
        break missingId;
      }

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

      // Last required lookup; reaching the return below means every field has a non-null view.
      id = R.id.key_z;
      TextView keyZ = ViewBindings.findChildViewById(rootView, id);
      if (keyZ == null) {
        break missingId;
      }

      // The cast is unchecked until here; all child lookups succeed before a wrong root type is
      // detected.
      return new LayoutWxInput2KeyboardBinding((ConstraintLayout) rootView, guideline1, guideline2,
          inputNext, keyA, keyB, keyC, keyCaps, keyD, keyDash, keyDel, keyE, keyF, keyG, keyH, keyI,
          keyJ, keyK, keyL, keyM, keyN, keyO, keyP, keyQ, keyQuot, keyR, keyS, keySpace, keySpace1,
          keySpace2, keySpace3, keySpace4, keyT, keyU, keyV, keyW, keyX, keyY, keyZ);
    }
    // Resolves the failing int ID to its full resource name, for example one ending in id/key_quot
    // when that key is absent, which is more useful in a crash report than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException rather than returning null, so callers of bind and inflate
    // either get a complete binding or an exception naming the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
