/*
 * Binds the thirteen required children of layout_exercise_review_analyse to public final fields:
 * four ImageViews, two TextViews, a LinearLayout, a nested ConstraintLayout and five Guidelines.
 * Either inflate overload builds the view tree and passes its root to bind, which looks each child
 * up by id in alphabetical order of the id names and builds an instance only after all thirteen
 * are found. A returned instance therefore has every field non-null, and getRoot gives back the
 * ConstraintLayout root that bind received.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

public final class LayoutExerciseReviewAnalyseBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView analysisImg;

    @NonNull
    public final LinearLayout audioLayout;

    @NonNull
    public final TextView audioNotice;

    @NonNull
    public final ImageView audioPlayImg;

    @NonNull
    public final TextView exerciseAnalyse;

    /**
     * A ConstraintLayout inside the root, distinct from rootView; getRoot never returns it.
     */
    @NonNull
    public final ConstraintLayout richTextAudioLayout;

    /**
     * Guideline views are required like the visible ones, so removing any of the five guidelines
     * from the layout makes bind throw.
     */
    @NonNull
    public final Guideline richTextBottomGuide;

    @NonNull
    public final ImageView richTextImg;

    @NonNull
    public final Guideline richTextLeftGuide;

    @NonNull
    public final Guideline richTextRightGuide;

    @NonNull
    public final Guideline richTextTopGuide;

    @NonNull
    public final Guideline topGuideLine;

    @NonNull
    public final ImageView videoPlayImg;

    private LayoutExerciseReviewAnalyseBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull ImageView analysisImg,
                                               @NonNull LinearLayout audioLayout,
                                               @NonNull TextView audioNotice,
                                               @NonNull ImageView audioPlayImg,
                                               @NonNull TextView exerciseAnalyse,
                                               @NonNull ConstraintLayout richTextAudioLayout,
                                               @NonNull Guideline richTextBottomGuide,
                                               @NonNull ImageView richTextImg,
                                               @NonNull Guideline richTextLeftGuide,
                                               @NonNull Guideline richTextRightGuide,
                                               @NonNull Guideline richTextTopGuide,
                                               @NonNull Guideline topGuideLine,
                                               @NonNull ImageView videoPlayImg) {
        this.rootView = rootView;
        this.analysisImg = analysisImg;
        this.audioLayout = audioLayout;
        this.audioNotice = audioNotice;
        this.audioPlayImg = audioPlayImg;
        this.exerciseAnalyse = exerciseAnalyse;
        this.richTextAudioLayout = richTextAudioLayout;
        this.richTextBottomGuide = richTextBottomGuide;
        this.richTextImg = richTextImg;
        this.richTextLeftGuide = richTextLeftGuide;
        this.richTextRightGuide = richTextRightGuide;
        this.richTextTopGuide = richTextTopGuide;
        this.topGuideLine = topGuideLine;
        this.videoPlayImg = videoPlayImg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutExerciseReviewAnalyseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutExerciseReviewAnalyseBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed for attach, because inflate would otherwise return parent instead
        // of the layout's root; parent still provides the root's layout params.
        View root = inflater.inflate(R.layout.layout_exercise_review_analyse, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutExerciseReviewAnalyseBinding bind(@NonNull View rootView) {
        int id;
        // Each id is written before its search, so a break leaves id pointing at the first missing
        // view; for example, if richTextImg is absent, the seven earlier lookups succeed, the
        // break fires with id equal to R.id.rich_text_img, and the five later ids are never
        // checked.
        missingId: {
            id = R.id.analysis_img;
            ImageView analysisImg = ViewBindings.findChildViewById(rootView, id);
            if (analysisImg == null) {
                break missingId;
            }

            id = R.id.audio_layout;
            LinearLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
            if (audioLayout == null) {
                break missingId;
            }

            id = R.id.audio_notice;
            TextView audioNotice = ViewBindings.findChildViewById(rootView, id);
            if (audioNotice == null) {
                break missingId;
            }

            id = R.id.audio_play_img;
            ImageView audioPlayImg = ViewBindings.findChildViewById(rootView, id);
            if (audioPlayImg == null) {
                break missingId;
            }

            id = R.id.exercise_analyse;
            TextView exerciseAnalyse = ViewBindings.findChildViewById(rootView, id);
            if (exerciseAnalyse == null) {
                break missingId;
            }

            id = R.id.rich_text_audio_layout;
            // findChildViewById searches beneath rootView, not just its direct children, so views
            // nested in this ConstraintLayout are found by the same kind of call.
            ConstraintLayout richTextAudioLayout = ViewBindings.findChildViewById(rootView, id);
            if (richTextAudioLayout == null) {
                break missingId;
            }

            id = R.id.rich_text_bottom_guide;
            // Typed as Guideline, so a view of another class at this id fails at the assignment
            // with ClassCastException rather than with the missing-view exception.
            Guideline richTextBottomGuide = ViewBindings.findChildViewById(rootView, id);
            if (richTextBottomGuide == null) {
                break missingId;
            }

            id = R.id.rich_text_img;
            ImageView richTextImg = ViewBindings.findChildViewById(rootView, id);
            if (richTextImg == null) {
                break missingId;
            }

            id = R.id.rich_text_left_guide;
            Guideline richTextLeftGuide = ViewBindings.findChildViewById(rootView, id);
            if (richTextLeftGuide == null) {
                break missingId;
            }

            id = R.id.rich_text_right_guide;
            Guideline richTextRightGuide = ViewBindings.findChildViewById(rootView, id);
            if (richTextRightGuide == null) {
                break missingId;
            }

            id = R.id.rich_text_top_guide;
            Guideline richTextTopGuide = ViewBindings.findChildViewById(rootView, id);
            if (richTextTopGuide == null) {
                break missingId;
            }

            id = R.id.top_guide_line;
            Guideline topGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (topGuideLine == null) {
                break missingId;
            }

            id = R.id.video_play_img;
            ImageView videoPlayImg = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayImg == null) {
                break missingId;
            }

            // Runs only when all thirteen lookups found a view; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new LayoutExerciseReviewAnalyseBinding((ConstraintLayout) rootView, analysisImg,
                    audioLayout, audioNotice, audioPlayImg, exerciseAnalyse, richTextAudioLayout,
                    richTextBottomGuide, richTextImg, richTextLeftGuide, richTextRightGuide,
                    richTextTopGuide, topGuideLine, videoPlayImg);
        }
        // getResourceName gives the full entry name, one ending in id/video_play_img when that
        // view is missing, and throws Resources.NotFoundException for an id these resources do not
        // hold.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
