/*
 * Binds the views of the layout_wx_img_sort_new layout to typed final fields, so callers can reach
 * each child view without looking it up again. There are two ways in: inflate builds the layout
 * and passes its root to bind, or a caller passes an already-inflated root straight to bind. bind
 * looks up every required child id in a fixed order. If any id is missing, it stops at the first
 * one and throws a NullPointerException naming that id. Otherwise it passes all the views it found
 * to the private constructor, which casts nothing and checks nothing. The root must be a
 * ConstraintLayout, because bind casts it just before building the instance.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Holds references to every id-bearing view in the layout. All fields are final and set once in
 * the constructor, so an instance reflects the view tree as it was when bind ran. Views swapped in
 * later under the same ids are not seen.
 */
public final class LayoutWxImgSortNewBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot. It holds the same object that was passed to bind,
     * after the cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This guideline, and topGuideLine and vGuideline1 to vGuideline3 below, are ConstraintLayout
     * helpers that only position other views. They appear here because they carry ids, and bind
     * treats them as required like any other view.
     */
    @NonNull
    public final Guideline bottomGuideLine;

    @NonNull
    public final View bottomSpaceChoice;

    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final LinearLayout llText1;

    @NonNull
    public final LinearLayout llText2;

    @NonNull
    public final ImageView questionReference;

    @NonNull
    public final TextView questionTitle;

    /**
     * The three rlChoice containers and the two rlSort containers are plain references. bind
     * checks that each id exists somewhere below the root, but it never checks which children sit
     * inside which container.
     */
    @NonNull
    public final ConstraintLayout rlChoice12;

    @NonNull
    public final ConstraintLayout rlChoice34;

    @NonNull
    public final ConstraintLayout rlChoice56;

    @NonNull
    public final ConstraintLayout rlSort1;

    @NonNull
    public final ConstraintLayout rlSort2;

    /**
     * The six sortChoice fields are declared as CheckedImageView. bind assigns each lookup to this
     * type, so a layout view with the matching id but a different class fails with a
     * ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final CheckedImageView sortChoice1;

    @NonNull
    public final CheckedImageView sortChoice2;

    @NonNull
    public final CheckedImageView sortChoice3;

    @NonNull
    public final CheckedImageView sortChoice4;

    @NonNull
    public final CheckedImageView sortChoice5;

    @NonNull
    public final CheckedImageView sortChoice6;

    /**
     * sortContent1 to sortContent6 and sortText1 to sortText6 share the numbering of the
     * sortChoice fields. Each is found by its own id, and nothing in this class links one numbered
     * field to another.
     */
    @NonNull
    public final ImageView sortContent1;

    @NonNull
    public final ImageView sortContent2;

    @NonNull
    public final ImageView sortContent3;

    @NonNull
    public final ImageView sortContent4;

    @NonNull
    public final ImageView sortContent5;

    @NonNull
    public final ImageView sortContent6;

    @NonNull
    public final TextView sortNext;

    @NonNull
    public final ImageView sortResult;

    @NonNull
    public final TextView sortText1;

    @NonNull
    public final TextView sortText2;

    @NonNull
    public final TextView sortText3;

    @NonNull
    public final TextView sortText4;

    @NonNull
    public final TextView sortText5;

    @NonNull
    public final TextView sortText6;

    /**
     * Each Space field is required by bind just like the visible views. Removing any of these
     * spacers from the layout without also removing its field makes bind throw.
     */
    @NonNull
    public final Space space1;

    @NonNull
    public final Space space2;

    @NonNull
    public final Space space21;

    @NonNull
    public final Space space22;

    @NonNull
    public final Space space23;

    @NonNull
    public final Space space3;

    @NonNull
    public final Space spaceChoice1Bottom;

    @NonNull
    public final Space spaceChoice1Middle;

    @NonNull
    public final Space spaceChoice3Bottom;

    @NonNull
    public final Space spaceChoice3Middle;

    @NonNull
    public final Space spaceChoice5Middle;

    @NonNull
    public final Space spaceLeft;

    @NonNull
    public final Space spaceTitle;

    @NonNull
    public final Space spaceVoice;

    @NonNull
    public final Guideline topGuideLine;

    @NonNull
    public final Space topPaddingSpace;

    @NonNull
    public final Guideline vGuideline1;

    @NonNull
    public final Guideline vGuideline2;

    @NonNull
    public final Guideline vGuideline3;

    /**
     * Private, so the only way to get an instance is through bind, which has already confirmed
     * that every argument is non-null. Many parameters share a type, for example six
     * CheckedImageView and many ImageView and Space. Swapping two arguments of the same type in
     * the call in bind would still compile but would wire the wrong view to a field.
     */
    private LayoutWxImgSortNewBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline bottomGuideLine,
            @NonNull View bottomSpaceChoice, @NonNull View line1, @NonNull View line2,
            @NonNull LinearLayout llText1, @NonNull LinearLayout llText2, @NonNull ImageView questionReference,
            @NonNull TextView questionTitle, @NonNull ConstraintLayout rlChoice12,
            @NonNull ConstraintLayout rlChoice34, @NonNull ConstraintLayout rlChoice56,
            @NonNull ConstraintLayout rlSort1, @NonNull ConstraintLayout rlSort2,
            @NonNull CheckedImageView sortChoice1, @NonNull CheckedImageView sortChoice2,
            @NonNull CheckedImageView sortChoice3, @NonNull CheckedImageView sortChoice4,
            @NonNull CheckedImageView sortChoice5, @NonNull CheckedImageView sortChoice6,
            @NonNull ImageView sortContent1, @NonNull ImageView sortContent2, @NonNull ImageView sortContent3,
            @NonNull ImageView sortContent4, @NonNull ImageView sortContent5, @NonNull ImageView sortContent6,
            @NonNull TextView sortNext, @NonNull ImageView sortResult, @NonNull TextView sortText1,
            @NonNull TextView sortText2, @NonNull TextView sortText3, @NonNull TextView sortText4,
            @NonNull TextView sortText5, @NonNull TextView sortText6, @NonNull Space space1, @NonNull Space space2,
            @NonNull Space space21, @NonNull Space space22, @NonNull Space space23, @NonNull Space space3,
            @NonNull Space spaceChoice1Bottom, @NonNull Space spaceChoice1Middle,
            @NonNull Space spaceChoice3Bottom, @NonNull Space spaceChoice3Middle,
            @NonNull Space spaceChoice5Middle, @NonNull Space spaceLeft, @NonNull Space spaceTitle,
            @NonNull Space spaceVoice, @NonNull Guideline topGuideLine, @NonNull Space topPaddingSpace,
            @NonNull Guideline vGuideline1, @NonNull Guideline vGuideline2, @NonNull Guideline vGuideline3) {
        // Plain one-to-one assignments with no checks. The non-null guarantee for every field
        // rests entirely on bind having returned early on any null.
        this.rootView = rootView;
        this.bottomGuideLine = bottomGuideLine;
        this.bottomSpaceChoice = bottomSpaceChoice;
        this.line1 = line1;
        this.line2 = line2;
        this.llText1 = llText1;
        this.llText2 = llText2;
        this.questionReference = questionReference;
        this.questionTitle = questionTitle;
        this.rlChoice12 = rlChoice12;
        this.rlChoice34 = rlChoice34;
        this.rlChoice56 = rlChoice56;
        this.rlSort1 = rlSort1;
        this.rlSort2 = rlSort2;
        this.sortChoice1 = sortChoice1;
        this.sortChoice2 = sortChoice2;
        this.sortChoice3 = sortChoice3;
        this.sortChoice4 = sortChoice4;
        this.sortChoice5 = sortChoice5;
        this.sortChoice6 = sortChoice6;
        this.sortContent1 = sortContent1;
        this.sortContent2 = sortContent2;
        this.sortContent3 = sortContent3;
        this.sortContent4 = sortContent4;
        this.sortContent5 = sortContent5;
        this.sortContent6 = sortContent6;
        this.sortNext = sortNext;
        this.sortResult = sortResult;
        this.sortText1 = sortText1;
        this.sortText2 = sortText2;
        this.sortText3 = sortText3;
        this.sortText4 = sortText4;
        this.sortText5 = sortText5;
        this.sortText6 = sortText6;
        this.space1 = space1;
        this.space2 = space2;
        this.space21 = space21;
        this.space22 = space22;
        this.space23 = space23;
        this.space3 = space3;
        this.spaceChoice1Bottom = spaceChoice1Bottom;
        this.spaceChoice1Middle = spaceChoice1Middle;
        this.spaceChoice3Bottom = spaceChoice3Bottom;
        this.spaceChoice3Middle = spaceChoice3Middle;
        this.spaceChoice5Middle = spaceChoice5Middle;
        this.spaceLeft = spaceLeft;
        this.spaceTitle = spaceTitle;
        this.spaceVoice = spaceVoice;
        this.topGuideLine = topGuideLine;
        this.topPaddingSpace = topPaddingSpace;
        this.vGuideline1 = vGuideline1;
        this.vGuideline2 = vGuideline2;
        this.vGuideline3 = vGuideline3;
    }

    /**
     * Returns the ConstraintLayout given to bind. When inflate was called with attachToParent
     * true, this view has already been added to that parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching. Because no parent is given, the inflater
     * cannot turn the root's layout_ attributes into layout params. The caller must also add the
     * returned root to a container itself.
     */
    @NonNull
    public static LayoutWxImgSortNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWxImgSortNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false for attaching, even when the caller asked to attach, and then adds
        // the view by hand below. Passing true would make the inflater return the parent instead
        // of the layout root. Passing the parent still lets the inflater build layout params for
        // the root from its layout_ attributes.
        View root = inflater.inflate(R.layout.layout_wx_img_sort_new, parent, false);
        // Calling with attachToParent true and a null parent throws a NullPointerException on this
        // addView call. The parent is only optional when attachToParent is false.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView. So if a required id is missing, the exception is thrown when
        // the inflated view is already inside the parent.
        return bind(root);
    }

    @NonNull
    public static LayoutWxImgSortNewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // The labelled block replaces the nested ifs: each lookup writes its id into id before
        // searching, so after any break, id names the exact lookup that failed. For example, if
        // the layout lacked sort_choice3, id would hold R.id.sort_choice3 on leaving the block.
        // The views already found would be dropped.
        missingId: {
            // Lookups run in alphabetical order of id name, and only the first failure is
            // reported. A layout missing both line1 and sort_next reports line1. Once that is
            // fixed, the next bind reports sort_next.
            id = R.id.bottom_guide_line;
            // ViewBindings.findChildViewById searches the descendants of the root's children, not
            // the root itself. It returns null when the root is not a ViewGroup, so binding a bare
            // view fails at this first lookup. The result type is inferred from the variable, so a
            // view with the right id but the wrong class causes a ClassCastException on this
            // assignment.
            Guideline bottomGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (bottomGuideLine == null) {
                break missingId;
            }

            id = R.id.bottom_space_choice;
            View bottomSpaceChoice = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpaceChoice == null) {
                break missingId;
            }

            id = R.id.line1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.ll_text_1;
            LinearLayout llText1 = ViewBindings.findChildViewById(rootView, id);
            if (llText1 == null) {
                break missingId;
            }

            id = R.id.ll_text_2;
            LinearLayout llText2 = ViewBindings.findChildViewById(rootView, id);
            if (llText2 == null) {
                break missingId;
            }

            id = R.id.question_reference;
            ImageView questionReference = ViewBindings.findChildViewById(rootView, id);
            if (questionReference == null) {
                break missingId;
            }

            id = R.id.question_title;
            TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
            if (questionTitle == null) {
                break missingId;
            }

            id = R.id.rl_choice12;
            ConstraintLayout rlChoice12 = ViewBindings.findChildViewById(rootView, id);
            if (rlChoice12 == null) {
                break missingId;
            }

            id = R.id.rl_choice34;
            ConstraintLayout rlChoice34 = ViewBindings.findChildViewById(rootView, id);
            if (rlChoice34 == null) {
                break missingId;
            }

            id = R.id.rl_choice56;
            ConstraintLayout rlChoice56 = ViewBindings.findChildViewById(rootView, id);
            if (rlChoice56 == null) {
                break missingId;
            }

            id = R.id.rl_sort1;
            ConstraintLayout rlSort1 = ViewBindings.findChildViewById(rootView, id);
            if (rlSort1 == null) {
                break missingId;
            }

            id = R.id.rl_sort2;
            ConstraintLayout rlSort2 = ViewBindings.findChildViewById(rootView, id);
            if (rlSort2 == null) {
                break missingId;
            }

            // From here the lookups expect a CheckedImageView. A plain ImageView carrying one of
            // these sort_choice ids would fail with a class cast, not with the missing-view
            // message.
            id = R.id.sort_choice1;
            CheckedImageView sortChoice1 = ViewBindings.findChildViewById(rootView, id);
            if (sortChoice1 == null) {
                break missingId;
            }

            id = R.id.sort_choice2;
            CheckedImageView sortChoice2 = ViewBindings.findChildViewById(rootView, id);
            if (sortChoice2 == null) {
                break missingId;
            }

            id = R.id.sort_choice3;
            CheckedImageView sortChoice3 = ViewBindings.findChildViewById(rootView, id);
            if (sortChoice3 == null) {
                break missingId;
            }

            id = R.id.sort_choice4;
            CheckedImageView sortChoice4 = ViewBindings.findChildViewById(rootView, id);
            if (sortChoice4 == null) {
                break missingId;
            }

            id = R.id.sort_choice5;
            CheckedImageView sortChoice5 = ViewBindings.findChildViewById(rootView, id);
            if (sortChoice5 == null) {
                break missingId;
            }

            id = R.id.sort_choice6;
            CheckedImageView sortChoice6 = ViewBindings.findChildViewById(rootView, id);
            if (sortChoice6 == null) {
                break missingId;
            }

            id = R.id.sort_content1;
            ImageView sortContent1 = ViewBindings.findChildViewById(rootView, id);
            if (sortContent1 == null) {
                break missingId;
            }

            id = R.id.sort_content2;
            ImageView sortContent2 = ViewBindings.findChildViewById(rootView, id);
            if (sortContent2 == null) {
                break missingId;
            }

            id = R.id.sort_content3;
            ImageView sortContent3 = ViewBindings.findChildViewById(rootView, id);
            if (sortContent3 == null) {
                break missingId;
            }

            id = R.id.sort_content4;
            ImageView sortContent4 = ViewBindings.findChildViewById(rootView, id);
            if (sortContent4 == null) {
                break missingId;
            }

            id = R.id.sort_content5;
            ImageView sortContent5 = ViewBindings.findChildViewById(rootView, id);
            if (sortContent5 == null) {
                break missingId;
            }

            id = R.id.sort_content6;
            ImageView sortContent6 = ViewBindings.findChildViewById(rootView, id);
            if (sortContent6 == null) {
                break missingId;
            }

            // sort_next is fetched as a TextView, so any subclass of TextView in the layout under
            // this id also passes the lookup.
            id = R.id.sort_next;
            TextView sortNext = ViewBindings.findChildViewById(rootView, id);
            if (sortNext == null) {
                break missingId;
            }

            id = R.id.sort_result;
            ImageView sortResult = ViewBindings.findChildViewById(rootView, id);
            if (sortResult == null) {
                break missingId;
            }

            id = R.id.sort_text1;
            TextView sortText1 = ViewBindings.findChildViewById(rootView, id);
            if (sortText1 == null) {
                break missingId;
            }

            id = R.id.sort_text2;
            TextView sortText2 = ViewBindings.findChildViewById(rootView, id);
            if (sortText2 == null) {
                break missingId;
            }

            id = R.id.sort_text3;
            TextView sortText3 = ViewBindings.findChildViewById(rootView, id);
            if (sortText3 == null) {
                break missingId;
            }

            id = R.id.sort_text4;
            TextView sortText4 = ViewBindings.findChildViewById(rootView, id);
            if (sortText4 == null) {
                break missingId;
            }

            id = R.id.sort_text5;
            TextView sortText5 = ViewBindings.findChildViewById(rootView, id);
            if (sortText5 == null) {
                break missingId;
            }

            id = R.id.sort_text6;
            TextView sortText6 = ViewBindings.findChildViewById(rootView, id);
            if (sortText6 == null) {
                break missingId;
            }

            // The Space lookups follow the same rule as the visible views. A spacer that exists
            // only in some layout variants would make bind throw on the variants that lack it.
            id = R.id.space1;
            Space space1 = ViewBindings.findChildViewById(rootView, id);
            if (space1 == null) {
                break missingId;
            }

            id = R.id.space2;
            Space space2 = ViewBindings.findChildViewById(rootView, id);
            if (space2 == null) {
                break missingId;
            }

            id = R.id.space21;
            Space space21 = ViewBindings.findChildViewById(rootView, id);
            if (space21 == null) {
                break missingId;
            }

            id = R.id.space22;
            Space space22 = ViewBindings.findChildViewById(rootView, id);
            if (space22 == null) {
                break missingId;
            }

            id = R.id.space23;
            Space space23 = ViewBindings.findChildViewById(rootView, id);
            if (space23 == null) {
                break missingId;
            }

            id = R.id.space3;
            Space space3 = ViewBindings.findChildViewById(rootView, id);
            if (space3 == null) {
                break missingId;
            }

            id = R.id.space_choice1_bottom;
            Space spaceChoice1Bottom = ViewBindings.findChildViewById(rootView, id);
            if (spaceChoice1Bottom == null) {
                break missingId;
            }

            id = R.id.space_choice1_middle;
            Space spaceChoice1Middle = ViewBindings.findChildViewById(rootView, id);
            if (spaceChoice1Middle == null) {
                break missingId;
            }

            id = R.id.space_choice3_bottom;
            Space spaceChoice3Bottom = ViewBindings.findChildViewById(rootView, id);
            if (spaceChoice3Bottom == null) {
                break missingId;
            }

            id = R.id.space_choice3_middle;
            Space spaceChoice3Middle = ViewBindings.findChildViewById(rootView, id);
            if (spaceChoice3Middle == null) {
                break missingId;
            }

            id = R.id.space_choice5_middle;
            Space spaceChoice5Middle = ViewBindings.findChildViewById(rootView, id);
            if (spaceChoice5Middle == null) {
                break missingId;
            }

            id = R.id.space_left;
            Space spaceLeft = ViewBindings.findChildViewById(rootView, id);
            if (spaceLeft == null) {
                break missingId;
            }

            id = R.id.space_title;
            Space spaceTitle = ViewBindings.findChildViewById(rootView, id);
            if (spaceTitle == null) {
                break missingId;
            }

            id = R.id.space_voice;
            Space spaceVoice = ViewBindings.findChildViewById(rootView, id);
            if (spaceVoice == null) {
                break missingId;
            }

            id = R.id.top_guide_line;
            Guideline topGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (topGuideLine == null) {
                break missingId;
            }

            id = R.id.top_padding_space;
            Space topPaddingSpace = ViewBindings.findChildViewById(rootView, id);
            if (topPaddingSpace == null) {
                break missingId;
            }

            // The three vertical guidelines come last in the order. A missing one is therefore
            // reported only when every earlier id was found.
            id = R.id.v_guideline1;
            Guideline vGuideline1 = ViewBindings.findChildViewById(rootView, id);
            if (vGuideline1 == null) {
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

            // This point is reached only when every lookup returned non-null. The cast of rootView
            // happens here, after all the searches, so a root that is not a ConstraintLayout
            // causes a ClassCastException even when all the children are present.
            return new LayoutWxImgSortNewBinding((ConstraintLayout) rootView, bottomGuideLine,
                    bottomSpaceChoice, line1, line2, llText1, llText2, questionReference,
                    questionTitle, rlChoice12, rlChoice34, rlChoice56, rlSort1, rlSort2, sortChoice1,
                    sortChoice2, sortChoice3, sortChoice4, sortChoice5, sortChoice6, sortContent1,
                    sortContent2, sortContent3, sortContent4, sortContent5, sortContent6, sortNext,
                    sortResult, sortText1, sortText2, sortText3, sortText4, sortText5, sortText6,
                    space1, space2, space21, space22, space23, space3, spaceChoice1Bottom,
                    spaceChoice1Middle, spaceChoice3Bottom, spaceChoice3Middle, spaceChoice5Middle,
                    spaceLeft, spaceTitle, spaceVoice, topGuideLine, topPaddingSpace, vGuideline1,
                    vGuideline2, vGuideline3);
        }
        // Converts the numeric id left by the break into its resource name, typically in
        // package:type/entry form, so the message names the view instead of showing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // This is an unchecked exception, so callers of bind and inflate are not forced to catch
        // it. The message reads like "Missing required view with ID: " followed by the name built
        // above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
