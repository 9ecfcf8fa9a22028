/*
 * Builds the reader's UI components for a book: fixed title, landscape left menu and catalog
 * components, plus a bottom function bar. The bar's buttons come from the book's support flags, an
 * extra-info JSON and an optional remote menu config. initComponents first starts a coroutine that
 * collects the view model's track-mode flow and adds a mode-specific component on each emission,
 * then adds the fixed components. initBottomFunComponent builds the button list in the activity's
 * lifecycleScope through requestMenuConfigList and inserts the bar after the left menu. Both entry
 * points cast the context to FragmentActivity, so any other Context type throws.
 */
package com.renvatec.sdk.componentui.impl

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.delegate.IComponentManager
import com.renvatec.sdk.bookreader.service.InitComponentsService
import com.renvatec.sdk.bookreader.viewmodel.getBookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.getBookViewModel
import com.renvatec.sdk.componentui.api.PdpConfigApiService
import com.renvatec.sdk.componentui.component.BaseComponent
import com.renvatec.sdk.componentui.component.LandscapeLeftMenuComponent
import com.renvatec.sdk.componentui.component.ListeningChallengeComponent
import com.renvatec.sdk.componentui.component.PdpBottomFunctionComponent
import com.renvatec.sdk.componentui.component.PdpCatalogComponent
import com.renvatec.sdk.componentui.component.PdpContinueReadingComponent
import com.renvatec.sdk.componentui.component.PdpRepeatReadingComponent
import com.renvatec.sdk.componentui.component.PdpTitleComponent
import com.renvatec.sdk.componentui.component.follow.PdpFollowComponent
import com.renvatec.sdk.componentui.component.recite.PdpReciteComponent
import com.renvatec.sdk.componentui.data.PdpBottomFunData
import com.renvatec.sdk.componentui.data.PdpBottomMenuItem
import com.renvatec.sdk.componentui.util.PepAuthUtils
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.renvatec.sdk.nb_tools.network.NBNetwork
import com.renvatec.sdk.nb_tools.network.cache.CacheWithRequestFailure
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

open class PdpInitComponentsServiceImpl : InitComponentsService {


    /**
     * The Retrofit proxy is created lazily, so it is only built when a remote menu URL is actually
     * requested.
     */
    private val service by lazy { NBNetwork.retrofit.create(PdpConfigApiService::class.java) }


    override fun initComponents(
        context: Context, manager: IComponentManager
    ) {
        // The track-mode collector is launched before the fixed components are added; the left
        // menu added here is the anchor that initBottomFunComponent later searches for.
        onTrackModeChange(context, manager)

        manager.addComponent(PdpTitleComponent.getInstance())

        manager.addComponent(LandscapeLeftMenuComponent.getInstance())

        manager.addComponent(PdpCatalogComponent.getInstance())

    }


    override fun initBottomFunComponent(
        context: Context, manager: IComponentManager, extraUrl: String?
    ) {
        (context as FragmentActivity).lifecycleScope.launch {
            // Runs inside the coroutine because the remote menu request suspends.
            val bottomFunList = requestMenuConfigList(context, extraUrl)
            // An empty list adds no bar at all.
            if (bottomFunList.isNotEmpty()) {
                // indexOfFirst gives -1 when no left menu is present, so index + 1 is 0 and the
                // bar goes to the front; with the left menu at index 1 the bar lands at index 2.
                val index = manager.getAllComponent().indexOfFirst {
                    it.componentType == ComponentType.LANDSCAPE_LEFT_MENU
                }
                manager.addComponent(
                    getBottomFunctionComponent(bottomFunList), index + 1
                )
            }
        }

    }


    /**
     * Open hook so a subclass can supply its own bar component for the same button list.
     */
    open fun getBottomFunctionComponent(bottomFunList: List<PdpBottomFunData>): BaseComponent {
        return PdpBottomFunctionComponent.getInstance(bottomFunList)
    }


    private suspend fun requestMenuConfigList(
        context: Context, extraUrl: String?
    ): MutableList<PdpBottomFunData> {
        // Buttons are assembled in a fixed order: local support buttons, then the extra button
        // from extra info, then remote buttons, and finally the center button inserted in the
        // middle.
        val list = getBottomFunList(context)
        var centerExtraBtnData: PdpBottomFunData? = null
        try {
            // A malformed extraInfo string makes the JSONObject constructor throw, which the outer
            // catch swallows; the local buttons are still returned and no extra or center button
            // is added.
            val extraJson = getBookViewModel(context)?.initRepo?.extraInfo
            extraJson?.let {
                val jsonObject = JSONObject(it)
                // optString yields an empty string for a missing key, which the isNotEmpty check
                // below treats as no extra button.
                val key_extra_button = jsonObject.optString("key_extra_button")
                val key_extra_center_button =
                    jsonObject.optString("key_extra_center_button")
                // Parsed before the extra button, but held back and only inserted once the list is
                // complete.
                centerExtraBtnData = getCenterExtraBtn(key_extra_center_button, list)
                val data: PdpBottomMenuItem? = if (key_extra_button.isNotEmpty()) {
                    try {
                        val adapter = NBMoshi.moshi.adapter<PdpBottomMenuItem>(object :
                            TypeReference<PdpBottomMenuItem>() {}.type)
                        adapter.fromJson(key_extra_button)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        NBLog.d("""moshi报错""", """content:${key_extra_button} 
 errMes : ${e.message}""")
                        NBLog.d(PrinterType.PDP_RJ, """moshi报错""", """content:${key_extra_button} 
 errMes : ${e.message}""")
                        // A parse failure is logged to both printers and simply drops the extra
                        // button.
                        null
                    }
                } else null
                data?.let {
                    val bottomFunData = PdpBottomFunData.getBottomFunData(it)
                    // The raw JSON is reparsed and kept in extra alongside the mapped fields.
                    bottomFunData.extra = JSONObject(key_extra_button)
                    list.add(bottomFunData)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Without a URL the network step is skipped, but the center button is still placed.
        if (extraUrl.isNullOrEmpty()) {
            centerExtraBtnData?.let {
                // Integer halving picks the middle, e.g. four buttons give index 2, so the center
                // button becomes the third of five.
                list.add(list.size / 2, it)
            }
            return list
        }
        try {
            // Missing provider or view model falls back to empty strings rather than aborting the
            // request.
            val bookId = getBookDataProvider(context)?.bookId ?: ""
            val userId = getBookViewModel(context)?.initRepo?.bookId ?: ""
            // The request body is an encrypted payload built from the book id and the user id
            // resolved by the SDK config.
            val requestBody = PepAuthUtils.bodyEncrypt(
                bookId, PdpSDKManager.getConfig().getUserId(userId)
            )
            val menuConfigApiResult =
                service.getMenuConfig(extraUrl, requestBody, CacheWithRequestFailure())
            // A null data or buttons field leaves the list unchanged.
            val buttons = menuConfigApiResult.data?.buttons
            if (buttons != null) {
                list.addAll(buttons.map {
                    PdpBottomFunData.getBottomFunData(it)
                })
            }
        } catch (e: Exception) {
            // Any network or decoding failure is swallowed, leaving the local and extra buttons.
            e.printStackTrace()
        }

        // Inserted after the remote buttons so it sits in the middle of the final list; with seven
        // buttons it goes to index 3.
        centerExtraBtnData?.let {
            list.add(list.size / 2, it)
        }
        return list
    }

    /**
     * Returns an empty list if either the data provider or view model is unavailable.
     */
    private fun getBottomFunList(context: Context): MutableList<PdpBottomFunData> {
        val list = mutableListOf<PdpBottomFunData>()
        val bookDataProvider = getBookDataProvider(context) ?: return ArrayList()
        val bookViewModel = getBookViewModel(context) ?: return ArrayList()
        val engineType = bookViewModel.initRepo.engineType
        // The RJ flag is passed to each button factory so it can pick the RJ-specific button data.
        val isRJ = EngineType.isRJ(engineType)
        if (bookDataProvider.magicBook?.bookinfo?.support?.supportAutoRead() == true) {
            //是否支持自动阅读
            if (EngineType.isV3(engineType)) {
                //自动阅读只有1个
                list.add(PdpBottomFunData.getContinueReadData(isRJ))
            } else {
                // Non-V3 engines get two auto-read buttons, repeat reading before continue
                // reading.
                list.add(PdpBottomFunData.getRepeatReadData(isRJ))
                list.add(PdpBottomFunData.getContinueReadData(isRJ))
            }
        }
        // The evaluation buttons are skipped entirely when the config asks for an evaluate hint.
        if (bookViewModel.initRepo.pdpConfig?.isEvaluateHint == true) {
            //如果有evaluate提示则不添加
        } else {
            if (bookDataProvider.magicBook?.bookinfo?.support?.supportEvaluation() == true) {
                //是否支持测评
                list.add(PdpBottomFunData.getFollowReadData(isRJ))
                // Follow, recite and listening challenge are added together only when evaluation
                // is supported.
                list.add(PdpBottomFunData.getReciteReadData(isRJ))
                list.add(PdpBottomFunData.getListeningChallengeData())
            }
        }
        return list
    }


    /**
     * A null view model or null track-mode flow ends the coroutine without collecting. Otherwise
     * collection lasts as long as the activity's lifecycleScope. Each emitted mode calls
     * manager.addComponent with a fresh getInstance result.
     */
    protected fun onTrackModeChange(context: Context, manager: IComponentManager) {
        val activity = context as FragmentActivity
        val viewModel = getBookViewModel(context)
        val engineType = getBookViewModel(context)?.initRepo?.engineType
        activity.lifecycleScope.launch {
            val trackMode = viewModel?.currentTrackModeFlow ?: return@launch
            trackMode.collect {
                when (it) {
                    TrackMode.FOLLOW_READING -> {
                        // Follow reading and recite components are only added when the view model
                        // reports a non-V3/V4 engine.
                        if (viewModel.isNotV3orV4()) {
                            manager.addComponent(
                                PdpFollowComponent.getInstance(engineType ?: "")
                            )
                        }
                    }

                    TrackMode.RECITE -> {
                        if (viewModel.isNotV3orV4()) {
                            manager.addComponent(
                                PdpReciteComponent.getInstance(engineType ?: "")
                            )
                        }
                    }

                    TrackMode.LISTENING_CHALLENGE -> {
                        manager.addComponent(
                            ListeningChallengeComponent.getInstance(viewModel.isLandscape())
                        )
                    }

                    TrackMode.REPEAT_READING -> {
                        manager.addComponent(PdpRepeatReadingComponent.getInstance())
                    }

                    TrackMode.CONTINUE_READING -> {
                        manager.addComponent(PdpContinueReadingComponent.getInstance())
                    }

                    else -> {}
                }
            }

        }
    }


    /**
     * Claims engines of RJ type, or a null or empty engine type, as handled by this service.
     */
    override fun isBestComponentService(engineType: String?): Boolean {
        return EngineType.isRJ(engineType) || engineType.isNullOrEmpty()
    }


    /**
     * Returns null for a null or empty JSON string or for a parse failure, which is logged and not
     * rethrown. A successful parse is mapped to a bottom button tagged as the center extension
     * button.
     */
    @Throws(JSONException::class)
    open suspend fun getCenterExtraBtn(
        centerExtraBtnJson: String?, dataList: MutableList<PdpBottomFunData>
    ): PdpBottomFunData? {
        val centerData: PdpBottomMenuItem? = if (!centerExtraBtnJson.isNullOrEmpty()) {
            try {
                val adapter = NBMoshi.moshi.adapter<PdpBottomMenuItem>(object :
                    TypeReference<PdpBottomMenuItem>() {}.type)
                adapter.fromJson(centerExtraBtnJson)
            } catch (e: Exception) {
                e.printStackTrace()
                NBLog.d(
                    """moshi报错""", """content:${centerExtraBtnJson} 
 errMes : ${e.message}""")
                NBLog.d(
                    PrinterType.PDP_RJ, """moshi报错""", """content:${centerExtraBtnJson} 
 errMes : ${e.message}""")
                null
            }
        } else null
        centerData?.let {
            return PdpBottomFunData.getBottomFunData(
                it, PdpSDKButton.EXTENSION_BUTTON_CENTER
            )
        }
        return null
    }

}
