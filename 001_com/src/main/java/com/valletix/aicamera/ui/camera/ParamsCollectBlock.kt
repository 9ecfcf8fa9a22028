/*
 * Applies each TakePictureParam from the flow to the camera screen while the owner's lifecycle is
 * at least minActiveState. For each value it shows or hides the history and example icons and
 * hands upload and compression settings to the upload view model. It then sets the next-step
 * button text and the current type, and opens a dialog chosen by the sub-tab count. Finally it
 * loads photo_url through the view model, falling back to handleSubjectData.
 */
package com.valletix.aicamera.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.visible
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

    private class ParamsCollectBlock(
        private val owner: LifecycleOwner,
        private val minActiveState: Lifecycle.State,
        private val flow: Flow<TakePictureParam>,
        private val activity: TakePictureMultiTypeActivity,
        private val model: TakePictureViewModel,
    ) {
        suspend fun run() {
            // repeatOnLifecycle cancels collection when the lifecycle drops below minActiveState
            // and starts a new collect when it returns. Every value delivered after a restart runs
            // the whole emit again, dialogs included.
            owner.repeatOnLifecycle(minActiveState) {
                flow.collect(object : FlowCollector<TakePictureParam> {
                    override suspend fun emit(param: TakePictureParam) {
                        //有历史记录地址时显示历史入口
                        if (param.history_url.isNullOrEmpty()) {
                            activity.binding.topBar.ivHistory.gone()
                        } else {
                            activity.binding.topBar.ivHistory.visible()
                        }
                        //按配置显示示例图入口
                        if (param.show_example != true) {
                            activity.binding.topBar.ivExample.gone()
                        } else {
                            activity.binding.topBar.ivExample.visible()
                        }
                        activity.uploadPicsViewModel.ossInitParam =
                            OSSInitParam(param.oss_object_key, 1, param.use_timestamp_name)
                        activity.binding.bottomBar.tvCheck.setText(param.next_step_btn_name)
                        activity.uploadPicsViewModel.setCompressParam(param.getCompressParam())
                        activity.updateCurrentType(param.type_name.orEmpty())
                        //多个子标签显示中文文章弹窗，否则显示单位弹窗
                        param.sub_tabs?.let { sub_tabs ->
                            if (sub_tabs.size > 1) {
                                activity.showChineseArticleDialog(sub_tabs)
                            } else {
                                sub_tabs.firstOrNull()?.let {
                                    activity.takePictureViewModel.takePictureParam.ai_product_id =
                                        it.ai_product_id
                                    activity.showUnitWebDialog()
                                }
                            }
                        }
                        if (!param.photo_url.isNullOrEmpty()) {
                            // Any Exception thrown while loading photo_url is logged and then
                            // handled like a missing photo_url. The screen therefore still reaches
                            // handleSubjectData.
                            try {
                                model.handlePhotoUrlResult(activity, param.photo_url!!)
                            } catch (e: Exception) {
                                LOG.e(activity.TAG, "直接显示photo_url失败", e)
                                activity.handleSubjectData()
                            }
                        } else {
                            activity.handleSubjectData()
                        }
                    }
                })
            }
        }
    }
