/*
 * Inflates the activity_audio_list layout and resolves its child views by ID into public final
 * fields, so callers reach every view through one object without their own lookups. Control runs
 * from either inflate overload into bind, and from bind into the private constructor. bind can
 * also be called directly on a view that is already inflated. That root must be a FrameLayout, and
 * every listed ID must be present under it, or bind throws. Once built, the binding never changes
 * which views its fields point to.
 */
package com.valletix.playlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.hjq.shape.view.ShapeImageView;
import com.valletix.playlist.R;
import com.valletix.widget.image.RoundImageView;

/**
 * Holds one reference per view of the layout; an instance exists only after every lookup in bind
 * has succeeded, so no field is ever null.
 */
public final class ActivityAudioListBinding implements ViewBinding {
    /**
     * The layout's top-level view, reached by callers only through getRoot; bind casts the passed
     * root to this type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final Button btRetry;

    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final ConstraintLayout clContinue;

    @NonNull
    public final ConstraintLayout clState;

    @NonNull
    public final View fakeStatus;

    /**
     * Group is a ConstraintLayout helper, so changing the visibility of a Group field changes
     * every view the Group references in the layout.
     */
    @NonNull
    public final Group gpDownload;

    @NonNull
    public final Group gpError;

    @NonNull
    public final Group gpOrder;

    @NonNull
    public final ImageView ivAudioBg;

    @NonNull
    public final RoundImageView ivAudioImg;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivContinue;

    @NonNull
    public final ImageView ivDownload;

    @NonNull
    public final ShapeImageView ivEdge;

    @NonNull
    public final ImageView ivError;

    @NonNull
    public final ImageView ivOrder;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final ConstraintLayout rlHeader;

    @NonNull
    public final RecyclerView rvAudio;

    @NonNull
    public final Space space;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvAudioSubtitle;

    @NonNull
    public final TextView tvAudioTitle;

    @NonNull
    public final TextView tvContinue;

    @NonNull
    public final TextView tvContinueTitle;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvDownload;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvOrder;

    @NonNull
    public final TextView tvTag;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewDownload;

    @NonNull
    public final View viewOrder;

    /**
     * Private so that bind is the only way in, which is what guarantees the non-null arguments;
     * the parameter order must match the argument order of the call in bind exactly, because
     * several parameters share a type and a swap would still compile.
     */
    private ActivityAudioListBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbar,
            @NonNull Button btRetry, @NonNull ConstraintLayout clContent,
            @NonNull ConstraintLayout clContinue, @NonNull ConstraintLayout clState,
            @NonNull View fakeStatus, @NonNull Group gpDownload, @NonNull Group gpError,
            @NonNull Group gpOrder, @NonNull ImageView ivAudioBg,
            @NonNull RoundImageView ivAudioImg, @NonNull ImageView ivBack,
            @NonNull ImageView ivContinue, @NonNull ImageView ivDownload,
            @NonNull ShapeImageView ivEdge, @NonNull ImageView ivError,
            @NonNull ImageView ivOrder, @NonNull ImageView ivShare, @NonNull ProgressBar progress,
            @NonNull ConstraintLayout rlHeader, @NonNull RecyclerView rvAudio,
            @NonNull Space space, @NonNull Toolbar toolbar, @NonNull TextView tvAudioSubtitle,
            @NonNull TextView tvAudioTitle, @NonNull TextView tvContinue,
            @NonNull TextView tvContinueTitle, @NonNull TextView tvCount,
            @NonNull TextView tvDownload, @NonNull TextView tvError, @NonNull TextView tvOrder,
            @NonNull TextView tvTag, @NonNull TextView tvTitle, @NonNull View viewDownload,
            @NonNull View viewOrder) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.btRetry = btRetry;
        this.clContent = clContent;
        this.clContinue = clContinue;
        this.clState = clState;
        this.fakeStatus = fakeStatus;
        this.gpDownload = gpDownload;
        this.gpError = gpError;
        this.gpOrder = gpOrder;
        this.ivAudioBg = ivAudioBg;
        this.ivAudioImg = ivAudioImg;
        this.ivBack = ivBack;
        this.ivContinue = ivContinue;
        this.ivDownload = ivDownload;
        this.ivEdge = ivEdge;
        this.ivError = ivError;
        this.ivOrder = ivOrder;
        this.ivShare = ivShare;
        this.progress = progress;
        this.rlHeader = rlHeader;
        this.rvAudio = rvAudio;
        this.space = space;
        this.toolbar = toolbar;
        this.tvAudioSubtitle = tvAudioSubtitle;
        this.tvAudioTitle = tvAudioTitle;
        this.tvContinue = tvContinue;
        this.tvContinueTitle = tvContinueTitle;
        this.tvCount = tvCount;
        this.tvDownload = tvDownload;
        this.tvError = tvError;
        this.tvOrder = tvOrder;
        this.tvTag = tvTag;
        this.tvTitle = tvTitle;
        this.viewDownload = viewDownload;
        this.viewOrder = viewOrder;
    }

    /**
     * Returns the inflated top view, the one to hand to setContentView or to add to a container.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the caller decides where the returned root
     * goes.
     */
    @NonNull
    public static ActivityAudioListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, which never reaches the addView call below.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAudioListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root rather
        // than the parent; attaching happens separately below so that root keeps pointing at the
        // inflated view.
        View root = inflater.inflate(R.layout.activity_audio_list, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs whether or not the root was attached, so the lookups see the same tree either
        // way.
        return bind(root);
    }

    /**
     * Looks up each ID among rootView's descendants, in field order, stopping at the first one
     * that is absent; on success every found view goes to the constructor.
     */
    @NonNull
    public static ActivityAudioListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores its ID in id before searching, so when a break leaves this block id
        // still holds the ID that failed; the return inside the block is the only success path, so
        // any code after the block handles failure.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            // Example: if appbar is found but bt_retry is not, the break happens here with id
            // equal to R.id.bt_retry, and the exception message names bt_retry while later IDs are
            // never searched.
            id = R.id.bt_retry;
            Button btRetry = ViewBindings.findChildViewById(rootView, id);
            if (btRetry == null) {
                break missingId;
            }

            id = R.id.cl_content;
            ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
            if (clContent == null) {
                break missingId;
            }

            id = R.id.cl_continue;
            ConstraintLayout clContinue = ViewBindings.findChildViewById(rootView, id);
            if (clContinue == null) {
                break missingId;
            }

            id = R.id.cl_state;
            ConstraintLayout clState = ViewBindings.findChildViewById(rootView, id);
            if (clState == null) {
                break missingId;
            }

            id = R.id.fake_status;
            View fakeStatus = ViewBindings.findChildViewById(rootView, id);
            if (fakeStatus == null) {
                break missingId;
            }

            id = R.id.gp_download;
            Group gpDownload = ViewBindings.findChildViewById(rootView, id);
            if (gpDownload == null) {
                break missingId;
            }

            id = R.id.gp_error;
            Group gpError = ViewBindings.findChildViewById(rootView, id);
            if (gpError == null) {
                break missingId;
            }

            id = R.id.gp_order;
            Group gpOrder = ViewBindings.findChildViewById(rootView, id);
            if (gpOrder == null) {
                break missingId;
            }

            id = R.id.iv_audio_bg;
            ImageView ivAudioBg = ViewBindings.findChildViewById(rootView, id);
            if (ivAudioBg == null) {
                break missingId;
            }

            id = R.id.iv_audio_img;
            // The result type comes from the variable it is assigned to, so a view with this ID
            // but of another class fails with ClassCastException here rather than with the
            // missing-view error.
            RoundImageView ivAudioImg = ViewBindings.findChildViewById(rootView, id);
            if (ivAudioImg == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_continue;
            ImageView ivContinue = ViewBindings.findChildViewById(rootView, id);
            if (ivContinue == null) {
                break missingId;
            }

            id = R.id.iv_download;
            ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
            if (ivDownload == null) {
                break missingId;
            }

            id = R.id.iv_edge;
            ShapeImageView ivEdge = ViewBindings.findChildViewById(rootView, id);
            if (ivEdge == null) {
                break missingId;
            }

            id = R.id.iv_error;
            ImageView ivError = ViewBindings.findChildViewById(rootView, id);
            if (ivError == null) {
                break missingId;
            }

            id = R.id.iv_order;
            ImageView ivOrder = ViewBindings.findChildViewById(rootView, id);
            if (ivOrder == null) {
                break missingId;
            }

            id = R.id.iv_share;
            ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.rl_header;
            ConstraintLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
            if (rlHeader == null) {
                break missingId;
            }

            id = R.id.rv_audio;
            RecyclerView rvAudio = ViewBindings.findChildViewById(rootView, id);
            if (rvAudio == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_audio_subtitle;
            TextView tvAudioSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAudioSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_audio_title;
            TextView tvAudioTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAudioTitle == null) {
                break missingId;
            }

            id = R.id.tv_continue;
            TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
            if (tvContinue == null) {
                break missingId;
            }

            id = R.id.tv_continue_title;
            TextView tvContinueTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvContinueTitle == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tv_download;
            TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvDownload == null) {
                break missingId;
            }

            id = R.id.tv_error;
            TextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.tv_order;
            TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
            if (tvOrder == null) {
                break missingId;
            }

            id = R.id.tv_tag;
            TextView tvTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTag == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_download;
            View viewDownload = ViewBindings.findChildViewById(rootView, id);
            if (viewDownload == null) {
                break missingId;
            }

            id = R.id.view_order;
            View viewOrder = ViewBindings.findChildViewById(rootView, id);
            if (viewOrder == null) {
                break missingId;
            }

            // The cast happens only after all lookups succeed, so a root that is not a FrameLayout
            // fails here with ClassCastException even though every child was found.
            return new ActivityAudioListBinding((FrameLayout) rootView, appbar, btRetry, clContent,
                    clContinue, clState, fakeStatus, gpDownload, gpError, gpOrder, ivAudioBg,
                    ivAudioImg, ivBack, ivContinue, ivDownload, ivEdge, ivError, ivOrder, ivShare,
                    progress, rlHeader, rvAudio, space, toolbar, tvAudioSubtitle, tvAudioTitle,
                    tvContinue, tvContinueTitle, tvCount, tvDownload, tvError, tvOrder, tvTag,
                    tvTitle, viewDownload, viewOrder);
        }
        // Turns the numeric ID left by the failed step into its full resource name of package,
        // type and entry, so the message identifies the missing view; an ID that is not a known
        // resource would make this call throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException, so callers that catch it must expect
        // that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
