/*
 * Wraps tiny_player_control_view, a LinearLayout root carrying the play and fullscreen buttons,
 * two seek bars, and the current-time, total-time and speed text views. inflate always funnels
 * into bind, which resolves each child by ID in a fixed order and throws on the first one missing,
 * so a constructed binding has every public field non-null. The root doubles as controlView, so
 * those two fields refer to the same LinearLayout.
 */
package com.valletix.meida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.media.widget.TinySeekBar;
import com.valletix.meida.R;

public final class TinyPlayerControlViewBinding implements ViewBinding {
    /**
     * actualSeekBar is the library's TinySeekBar, while seekBar is a plain AppCompatSeekBar. bind
     * casts each lookup to these types, so changing either widget's type in the layout makes the
     * cast fail.
     */
    public final TinySeekBar actualSeekBar;
    public final LinearLayout controlView;
    public final ImageView imgFullscreen;
    public final ImageView imgPlay;
    private final LinearLayout rootView;
    public final AppCompatSeekBar seekBar;
    public final TextView tvCurrentTime;
    public final TextView tvPlaySpeed;
    public final TextView tvTotalTime;

    private TinyPlayerControlViewBinding(LinearLayout rootView, TinySeekBar actualSeekBar, LinearLayout controlView, ImageView imgFullscreen, ImageView imgPlay, AppCompatSeekBar seekBar, TextView tvCurrentTime, TextView tvPlaySpeed, TextView tvTotalTime) {
        this.rootView = rootView;
        this.actualSeekBar = actualSeekBar;
        this.controlView = controlView;
        this.imgFullscreen = imgFullscreen;
        this.imgPlay = imgPlay;
        this.seekBar = seekBar;
        this.tvCurrentTime = tvCurrentTime;
        this.tvPlaySpeed = tvPlaySpeed;
        this.tvTotalTime = tvTotalTime;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static TinyPlayerControlViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach false so the parent only provides layout params, then adds the root by
     * hand when asked. parent must not be null in that case.
     */
    public static TinyPlayerControlViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tiny_player_control_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TinyPlayerControlViewBinding bind(View rootView) {
        TinySeekBar actualSeekBar = (TinySeekBar) ViewBindings.findChildViewById(rootView, R.id.actual_seek_bar);
        // A missing view is reported as a NullPointerException with its resource name appended.
        // Because the checks run in declaration order, a layout missing both seek_bar and img_play
        // reports img_play first.
        if (actualSeekBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.actual_seek_bar)));
        }
        // controlView is not looked up. It is simply the root cast to LinearLayout, which is why
        // no null check follows it.
        LinearLayout controlView = (LinearLayout) rootView;
        ImageView imgFullscreen = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_fullscreen);
        if (imgFullscreen == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.img_fullscreen)));
        }
        ImageView imgPlay = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_play);
        if (imgPlay == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.img_play)));
        }
        AppCompatSeekBar seekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, R.id.seek_bar);
        if (seekBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.seek_bar)));
        }
        TextView tvCurrentTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_current_time);
        if (tvCurrentTime == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_current_time)));
        }
        TextView tvPlaySpeed = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_play_speed);
        if (tvPlaySpeed == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_play_speed)));
        }
        TextView tvTotalTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_total_time);
        if (tvTotalTime == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_total_time)));
        }
        // The root is cast again here; a root that is not a LinearLayout would already have failed
        // at the controlView cast.
        return new TinyPlayerControlViewBinding((LinearLayout) rootView, actualSeekBar, controlView, imgFullscreen, imgPlay, seekBar, tvCurrentTime, tvPlaySpeed, tvTotalTime);
    }
}
