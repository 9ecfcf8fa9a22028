/*
 * Abstract base for result views. Its two constructors set either activity or exerciseHelper, and
 * the one not set stays null. Subclasses supply show and hide.
 */
package com.valletix.feature.aiclass.helper;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.valletix.feature.aiclass.AIClassActivity;
import com.valletix.feature.aiclass.video_exercise.v1_exercise.V1ExerciseHelper;

public abstract class ResultHelper {
    protected ViewGroup rootView;
    protected AIClassActivity activity;
    protected V1ExerciseHelper exerciseHelper;
    protected LifecycleOwner lifecycleOwner;

    ResultHelper(AIClassActivity mActivity, ViewGroup mRootView, LifecycleOwner lifecycleOwner) {
        this.activity = mActivity;
        this.rootView = mRootView;
        this.lifecycleOwner = lifecycleOwner;
    }

    ResultHelper(V1ExerciseHelper exerciseHelper, ViewGroup mRootView, LifecycleOwner lifecycleOwner) {
        this.exerciseHelper = exerciseHelper;
        this.rootView = mRootView;
        this.lifecycleOwner = lifecycleOwner;
    }


    public abstract void show(boolean autoHide);

    public abstract void hide();

    /**
     * Empty hook that subclasses may override to react to stage timer ticks.
     */
    public void onStageTimeTick(int tick) {

    }

}
