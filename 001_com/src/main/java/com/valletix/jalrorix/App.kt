/*
 * Starts the shared services of the app process before any activity runs. attachBaseContext turns
 * off TheRouter's automatic start and stores the Application in ActivityManager. onCreate then
 * initialises the base modules, MMKV, networking and the AI camera SDK, and builds the router by
 * hand in initRouter. It also installs the protocol and tracker singletons and the global command
 * interceptors, and starts the login and book modules. initRouter adds route tables, single page
 * routes, the @Autowired injector index and the service interceptors; the last of these,
 * AppServiceProvider, constructs service implementations directly.
 */
package com.valletix.jalrorix

import a.RouterMap__TheRouter__1615305136
import a.RouterMap__TheRouter__196712169
import a.RouterMap__TheRouter__881495929
import a.RouterMap__TheRouter__910093776
import a.ServiceProvider__TheRouter__1041444751
import a.ServiceProvider__TheRouter__115195694
import a.ServiceProvider__TheRouter__1187135948
import a.ServiceProvider__TheRouter__1615305136
import a.ServiceProvider__TheRouter__1804709874
import a.ServiceProvider__TheRouter__1776210239
import a.ServiceProvider__TheRouter__1908189584
import a.ServiceProvider__TheRouter__196712169
import android.app.Application
import android.content.Context
import com.tencent.mmkv.MMKV
import com.therouter.TheRouter
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem
import com.therouter.theRouterUseAutoInit
import com.valletix.PDPProvider
import com.valletix.PDPSDKManager
import com.valletix.WyBookOrderImpl
import com.valletix.aicamera.provider.PictureSelectorProvider
import com.valletix.aicamera.sdk.AICameraAssistant
import com.valletix.aicamera.ui.camera.TakePictureMultiTypeActivity
import com.valletix.app.AbsAppProtocol
import com.valletix.app.AbsTgaEvent
import com.valletix.app.ICommandAppBaseInterceptor
import com.valletix.app.provider.AppBaseProvider
import com.valletix.book_wy.WYBookManager
import com.valletix.book_wy.bookWyHelperInstall
import com.valletix.application.ApplicationStatusManger
import com.valletix.common.command.CommandInterceptorManager
import com.valletix.common.command.ICommandFakeInterceptor
import com.valletix.common.router.service.IAppBaseService
import com.valletix.common.router.service.IAppService
import com.valletix.common.router.service.ILoginService
import com.valletix.common.router.service.IPDPService
import com.valletix.common.router.service.IPictureSelectorService
import com.valletix.common.router.service.IBookService
import com.valletix.booknb.provider.BookProvider
import com.valletix.core_book.ICommandBookInterceptor
import com.valletix.core_book.manager.baseI.IAddBookOrder
import com.valletix.core_book.manager.baseI.IPDPSDKManager
import com.valletix.core_book.manager.baseI.IWYBookManager
import com.valletix.core_book.manager.bookstack.BookStackManager
import com.valletix.evaluation.ICommandEvaluationInterceptor
import com.valletix.feature.aiclass.ICommandAIClassInterceptor
import com.valletix.login.ICommandLoginInterceptor
import com.valletix.login.manager.LoginModuleConfig
import com.valletix.login.provider.LoginProvider
import com.valletix.login.provider.LoginUtilProvider
import com.valletix.login.ui.activity.BaseLoginActivity__TheRouter__Autowired
import com.valletix.login.ui.activity.LoginActivity__TheRouter__Autowired
import com.valletix.login.ui.activity.LoginVerifyActivity__TheRouter__Autowired
import com.valletix.login.ui.activity.SetLoginPasswordActivity__TheRouter__Autowired
import com.valletix.manager.ActivityManager
import com.valletix.netkit.di.NetworkModule
import com.valletix.pay.ICommandPayInterceptor
import com.valletix.pdf.weekpractise.ICommandPdfInterceptor
import com.valletix.pdf.weekpractise.printer.PDFPreviewActivity__TheRouter__Autowired
import com.valletix.playlist.AIPictureBookActivity
import com.valletix.playlist.AudioHistoryActivity
import com.valletix.playlist.AudioListActivity
import com.valletix.playlist.MusicPlayActivity
import com.valletix.playlist.VideoDetailViewActivity
import com.valletix.playlist.VideoPlayerActivity
import com.valletix.playlist.media.MediaPlayerActivity
import com.valletix.qrcode.ICommandQRCodeInterceptor
import com.valletix.recitewords.command.ICommandAppInterceptor
import com.valletix.router.RouterPath
import com.valletix.service.ILoginUtilService
import com.valletix.service.IShanYanUtilService
import com.valletix.service.IUtilsService
import com.valletix.service.INewClickTrackService
import com.valletix.core_book.provider.NewClickTrackProvider
import com.valletix.shanyan.provider.ShanYanUtilProvider
import com.valletix.share.ICommandShareInterceptor
import com.valletix.utilkit.UtilKitModule
import com.valletix.utils.BuildConfig
import com.valletix.webview.ui.WebViewActivity__TheRouter__Autowired

open class App : Application() {

    /**
     * This runs before content providers are created and before onCreate, so both settings here
     * are in place when providers start.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // 路由表和服务在 onCreate 中手动注册，不让 TheRouter 的 ContentProvider 自动初始化
        theRouterUseAutoInit = false
        // 先于 androidx.startup 的 LoggerInitializer（ContentProvider）设好 application
        ActivityManager.application = this
    }

    override fun onCreate() {
        super.onCreate()
        // This goes first, because AppProvider reads ActivityManager.application and AppProtocol
        // reads the main activity through ActivityManager.
        ActivityManager.initApplication(this, null)
        UtilKitModule.init(this)
        // This is needed before any MMKV.defaultMMKV() call, such as the one in
        // AppProvider.debugClearPreference.
        MMKV.initialize(this)
        NetworkModule.init(this)
        // The AI id, secret and debug flag come from com.valletix.utils.BuildConfig, so they
        // follow that module's build fields, not this app's.
        AICameraAssistant.init(this, BuildConfig.AI_APP_ID, BuildConfig.AI_APP_SECRET, BuildConfig.DEBUG)
        ApplicationStatusManger.init()
        // Routes and service interceptors exist only after this call, so any router lookup made
        // earlier in onCreate would not reach them.
        initRouter()
        // MainActivity calls AbsAppProtocol.instance.appStart() and casts the instance to
        // AppProtocol, so it must be set here. onCreate finishes before any activity is created.
        AbsAppProtocol.instance = AppProtocol()
        AbsTgaEvent.instance = AppTgaEvent()
        // Each of the eleven interceptor objects is registered once, in list order. A new module
        // interceptor has to be added to this list.
        listOf(
            ICommandAppBaseInterceptor, ICommandFakeInterceptor, ICommandLoginInterceptor,
            ICommandShareInterceptor, ICommandQRCodeInterceptor, ICommandPayInterceptor,
            ICommandEvaluationInterceptor, ICommandAIClassInterceptor, ICommandBookInterceptor,
            ICommandPdfInterceptor, ICommandAppInterceptor
        ).forEach { CommandInterceptorManager.addGlobalInterceptor(it) }
        // The login module receives a fresh LoginConfig that carries its agreement and privacy
        // URLs.
        LoginModuleConfig.instance.init(LoginConfig())
        BookStackManager.init(this)
        // TheRouter 的 @FlowTask book_wy_sdk_init：没有 Gradle 插件生成任务表，启动时直接执行
        bookWyHelperInstall(this)
    }

    /**
     * Called once from onCreate. TheRouter.init comes first, and every route and interceptor below
     * is added after it.
     */
    private fun initRouter() {
        TheRouter.init(this)
        // With auto-init off, these four table classes contribute routes only because they are
        // called here.
        RouterMap__TheRouter__196712169.addRoute()
        RouterMap__TheRouter__881495929.addRoute()
        RouterMap__TheRouter__910093776.addRoute()
        RouterMap__TheRouter__1615305136.addRoute()
        // MainActivity's route is added by hand with its class name and two empty strings, the
        // same shape as the map entries below.
        addRouteItem(RouteItem(RouterPath.PATH_APPS_MAIM, MainActivity::class.java.name, "", ""))
        // mapOf keeps one entry per key, so if two RouterPath constants held the same string, only
        // the later page would get a route.
        mapOf(
            RouterPath.PATH_VIDEO_PLAY to VideoPlayerActivity::class.java,
            RouterPath.PATH_VIDEO_PLAY_MEDIA to MediaPlayerActivity::class.java,
            RouterPath.PATH_VIDEO_LIST to VideoDetailViewActivity::class.java,
            RouterPath.PATH_AUDIO_LIST to AudioListActivity::class.java,
            RouterPath.PATH_AUDIO_HISTORY to AudioHistoryActivity::class.java,
            RouterPath.PATH_MUSIC_PLAYER to MusicPlayActivity::class.java,
            RouterPath.PATH_PICTRUE_BOOK_PLAY to AIPictureBookActivity::class.java,
            RouterPath.PATH_CAMERA_TAKE_PICTURE_MULTI_TYPE to TakePictureMultiTypeActivity::class.java
        ).forEach { (path, page) -> addRouteItem(RouteItem(path, page.name, "", "")) }
        // @Autowired 注入类：TheRouter.inject 在调试索引（internal）里按页面类找 autowiredInject，页面类名如 getAllDI 所取
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        val autowiredIndex = com.therouter.inject.getAutowiredIndex()
        // Example: LoginActivity__TheRouter__Autowired loses its suffix to give
        // com.valletix.login.ui.activity.LoginActivity. That class is loaded by name and mapped to
        // the helper's autowiredInject(Object) method.
        listOf(
            BaseLoginActivity__TheRouter__Autowired::class.java, LoginActivity__TheRouter__Autowired::class.java,
            LoginVerifyActivity__TheRouter__Autowired::class.java, SetLoginPasswordActivity__TheRouter__Autowired::class.java,
            WebViewActivity__TheRouter__Autowired::class.java, PDFPreviewActivity__TheRouter__Autowired::class.java
        ).forEach {
            // Each helper must share its page's package, end in exactly this suffix and declare
            // autowiredInject taking Any. Otherwise Class.forName or getDeclaredMethod throws here
            // and onCreate fails.
            autowiredIndex[Class.forName(it.name.removeSuffix("__TheRouter__Autowired"))] =
                it.getDeclaredMethod("autowiredInject", Any::class.java)
        }
        with(TheRouter.routerInject) {
            // Eight ServiceProvider classes are registered first and AppServiceProvider last, each
            // as a router interceptor.
            privateAddInterceptor(ServiceProvider__TheRouter__1804709874())
            privateAddInterceptor(ServiceProvider__TheRouter__196712169())
            privateAddInterceptor(ServiceProvider__TheRouter__1041444751())
            privateAddInterceptor(ServiceProvider__TheRouter__1776210239())
            privateAddInterceptor(ServiceProvider__TheRouter__1908189584())
            privateAddInterceptor(ServiceProvider__TheRouter__115195694())
            privateAddInterceptor(ServiceProvider__TheRouter__1187135948())
            privateAddInterceptor(ServiceProvider__TheRouter__1615305136())
            privateAddInterceptor(AppServiceProvider())
        }
    }

    /**
     * 带 @ServiceProvider 但没有生成映射的服务，以及启动类自己提供的服务
     */
    private class AppServiceProvider : Interceptor {
        /**
         * Contributes no tasks to the flow graph.
         */
        override fun initFlowTask(context: Context, digraph: Digraph) = Unit

        /**
         * Builds a new provider on every call it serves. Requests with params, a null class or an
         * unlisted class get null.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? {
            val instance: Any? = when {
                // This test comes first, so a listed interface still gets null when any params are
                // passed.
                params.isNotEmpty() -> null
                ILoginService::class.java == clazz -> LoginProvider()
                ILoginUtilService::class.java == clazz -> LoginUtilProvider()
                IAppBaseService::class.java == clazz -> AppBaseProvider()
                IShanYanUtilService::class.java == clazz -> ShanYanUtilProvider()
                IUtilsService::class.java == clazz -> UtilsProvider()
                // Each call here returns a new AppProvider with its banner interval at 5, so a
                // value set through one returned instance is not seen by the next.
                IAppService::class.java == clazz -> AppProvider()
                IPDPService::class.java == clazz -> PDPProvider()
                IPDPSDKManager::class.java == clazz -> PDPSDKManager()
                IWYBookManager::class.java == clazz -> WYBookManager()
                IAddBookOrder::class.java == clazz -> WyBookOrderImpl()
                IPictureSelectorService::class.java == clazz -> PictureSelectorProvider()
                IBookService::class.java == clazz -> BookProvider()
                INewClickTrackService::class.java == clazz -> NewClickTrackProvider()
                else -> null
            }
            // T is erased, so this cast checks nothing at runtime, and each branch must return an
            // implementation of the class it tests.
            return instance as? T
        }
    }
}
