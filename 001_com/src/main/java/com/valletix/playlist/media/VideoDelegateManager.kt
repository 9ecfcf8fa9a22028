/*
 * Builds the view and tracking delegates for a video screen from the view model's media data,
 * rebuilding them on every emission, and passes back presses through them. Call initDelegate once:
 * it registers a destroy observer, then collects mediaDataFlow while the activity is at least
 * CREATED. On each emission the old delegates are detached from the lifecycle and unbound before
 * new ones are created, observed and bound. handleOnBackPressed asks the current delegates in list
 * order.
 */
package com.valletix.playlist.media

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valletix.media.base.ILifecycleDelegate
import com.valletix.playlist.delegate.BackHandler
import com.valletix.playlist.delegate.DataTrackDelegate
import com.valletix.playlist.delegate.ExperienceViewDelegate
import com.valletix.playlist.delegate.IVideoDelegate
import com.valletix.playlist.delegate.InterruptViewDelegate
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class VideoDelegateManager(
    internal val videoDelegate: IVideoDelegate
) {

    /**
     * Shared by the flow collector, handleOnBackPressed and the destroy observer, which all run on
     * the activity's main-thread lifecycle callbacks or lifecycleScope.
     */
    val delegateList = mutableListOf<ILifecycleDelegate>()

    fun initDelegate(){
        val container = videoDelegate.binding().container
        val player = videoDelegate.player()
        val vm = videoDelegate.viewModel()
        val activity = videoDelegate.activity()

        // ViewDelegate通过lifecycle 和activity绑定
        addObservers(activity.lifecycle)

        val mediaDataFlow = vm.mediaDataFlow

        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                mediaDataFlow.collect{
                    // Removing and unbinding the previous set first keeps delegates built for old
                    // data from still observing the lifecycle or staying bound.
                    delegateList.forEach { old ->
                        activity.lifecycle.removeObserver(old)
                        old.unbind()
                    }
                    delegateList.clear()
                    // 是否加载体验view
                    if(it?.experience_data != null){
                        delegateList.add(ExperienceViewDelegate(container, videoDelegate.activity().command, player, vm))
                    }
                    // 是否启动打断view
                    it?.interrupt?.let { interrupt ->
                        delegateList.add(InterruptViewDelegate(container, player,interrupt))
                    }
                    // Added on every emission, including when the data is null.
                    delegateList.add(DataTrackDelegate(player, it))
                    // 所有已加载的View 和state Activity绑定入口
                    delegateList.forEach { dlg->
                        activity.lifecycle.addObserver(dlg)
                        dlg.bind()
                    }
                }
            }
        }
    }

    fun handleOnBackPressed(): Boolean{
        delegateList.forEach {
            // The list order makes an experience delegate, when present, try before an interrupt
            // delegate; the first that returns true consumes the press.
            if(it is BackHandler){
                if( it.handleOnBack()){
                    return true
                }
            }
        }
        return false
    }

    private fun addObservers(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : DefaultLifecycleObserver{
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // Teardown on destroy needs no removeObserver calls, since the lifecycle is
                // ending.
                delegateList.forEach{
                    it.unbind()
                }
                delegateList.clear()
            }
        })
    }
}
