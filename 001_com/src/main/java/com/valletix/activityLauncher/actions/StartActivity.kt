/*
 * Kotlin extensions that start an activity for a result from a ComponentActivity or a Fragment.
 * Each one gets a launcher from ActivityLauncher.startActivity for an activity result registry. It
 * then either passes a callback to launch or suspends in awaitLaunch until the result arrives. The
 * Fragment variants use the host activity's registry, so their results are registered with the
 * activity rather than with the fragment.
 */
package com.valletix.activityLauncher.actions

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import com.valletix.activityLauncher.ActivityLauncher

/**
 * 启动activity，拉起一个activity
 *
 * @param intent 需要启动的目标activity的intent
 * @param options activity启动的动画设置和窗口模式等参数
 * @param result activity执行完拉起的下一个activity后在onActivityResult所回调的参数
 */
public fun ComponentActivity.launchStartActivity(
    intent: Intent,
    options: ActivityOptionsCompat? = null,
    result: ActivityResultCallback<ActivityResult>
) {
    ActivityLauncher.startActivity(activityResultRegistry)
        .launch(intent, options, result)
}

/**
 * 携程方式，启动activity，拉起一个activity
 *
 * @param intent 需要启动的目标activity的intent
 * @param options activity启动的动画设置和窗口模式等参数
 */
public suspend fun ComponentActivity.awaitStartActivity(
    intent: Intent,
    options: ActivityOptionsCompat? = null
): ActivityResult {
    return ActivityLauncher.startActivity(activityResultRegistry)
        .awaitLaunch(intent, options)
}

/**
 * 启动activity，拉起一个activity
 *
 * @param intent 需要启动的目标activity的intent
 * @param options activity启动的动画设置和窗口模式等参数
 * @param result activity执行完拉起的下一个activity后在onActivityResult所回调的参数
 */
public fun Fragment.launchStartActivity(
    intent: Intent,
    options: ActivityOptionsCompat? = null,
    result: ActivityResultCallback<ActivityResult>
) {
    // requireActivity throws IllegalStateException when the fragment is not attached, so call this
    // only while the fragment is attached.
    ActivityLauncher.startActivity(requireActivity().activityResultRegistry)
        .launch(intent, options, result)
}

/**
 * 携程方式，启动activity，拉起一个activity
 *
 *
 * @param intent 需要启动的目标activity的intent
 * @param options activity启动的动画设置和窗口模式等参数
 */
public suspend fun Fragment.awaitStartActivity(
    intent: Intent,
    options: ActivityOptionsCompat? = null
): ActivityResult {
    // Suspends until the launched activity returns, and needs the same attached fragment as the
    // callback form.
    return ActivityLauncher.startActivity(requireActivity().activityResultRegistry)
        .awaitLaunch(intent, options)
}
