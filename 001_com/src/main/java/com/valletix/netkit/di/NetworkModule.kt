/*
 * Builds OkHttp clients and Retrofit instances, and caches the service proxies Retrofit creates.
 * obtainService reads a service interface's @Host and @InterceptorType annotations and turns them
 * into a cache key. It then goes through provideRetrofit and create down to
 * provideOkHttpClientBuilder, which sets the timeouts, logging, DNS, SSL and interceptor chain.
 * Two concurrent maps hold the shared state, Retrofit instances and service proxies, both keyed by
 * the generated name. init and setApiConfig supply what the builders read at build time, so they
 * must run before the first client or service is obtained; cached clients do not pick up later
 * changes.
 */
package com.valletix.netkit.di

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valletix.logkit.BaseLogger
import com.valletix.logkit.LOG
import com.valletix.netkit.annotation.Host
import com.valletix.netkit.annotation.InterceptorType
import com.valletix.netkit.config.ApiConfig
import com.valletix.netkit.converter.NullOnEmptyConverterFactory
import com.valletix.netkit.event.LoggerEventListener
import com.valletix.netkit.extension.default
import com.valletix.netkit.interceptor.DecryptionInterceptor
import com.valletix.netkit.interceptor.HttpsCheckInterceptor
import com.valletix.netkit.interceptor.RequestInterceptor
import com.valletix.interceptor.ResponseInterceptor
import com.valletix.netkit.interceptor.RetryInterceptor
import com.valletix.netkit.log.NBHttpLogger
import com.valletix.netkit.utils.OkHttpHelper
import java.io.Serializable
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Process-wide singleton that keeps the Application passed to init, which the lint suppression
 * covers.
 */
@SuppressLint("StaticFieldLeak")
object NetworkModule {

    private const val TAG = "NetworkModule"

    /**
     * Timeouts are in milliseconds: 30 * 1000 = 30000 ms, which is 30 seconds each for connect,
     * read and write.
     */
    private const val CONNECT_TIMEOUT: Long = 30 * 1000

    private const val READ_TIMEOUT: Long = 30 * 1000

    private const val WRITE_TIMEOUT: Long = 30 * 1000

    /**
     * One entry of an interceptors_*.json asset; className is a fully qualified class name that is
     * instantiated by reflection.
     */
    data class InterceptorConfig(val className: String) : Serializable

    private var application: Application? = null

    /**
     * Null until setApiConfig runs; readers then fall back to no custom DNS, SSL flag false, no
     * Moshi, default() of a null host and the LOG logger.
     */
    private var apiConfig: ApiConfig? = null

    /**
     * Created once, so the same interceptor instances are added to every client the builder makes.
     */
    private val defaultInterceptors = arrayListOf(
        HttpsCheckInterceptor(), RequestInterceptor(), DecryptionInterceptor(),
        ResponseInterceptor(), RetryInterceptor()
    )

    /**
     * Stays null until init gets a non-null Application; null simply adds no module interceptors.
     */
    private var allModuleInterceptors: List<Interceptor>? = null
    private val retrofits = ConcurrentHashMap<String, Retrofit>()
    /**
     * Proxies are only ever added here, never removed, so each distinct key keeps its proxy,
     * Retrofit and client for the life of the process.
     */
    private val mServiceMap = ConcurrentHashMap<String, Any>()

    /**
     * A null needLogger means logging on. Each non-empty name needs a no-argument constructor and
     * an Interceptor type. A name that fails to load, construct or cast is printed and skipped,
     * and the client is still built. These are added last, after the module, default and list
     * interceptors.
     */
    @JvmStatic
    fun provideOkHttpClient(
        list: List<Interceptor>? = null,
        needLogger: Boolean? = true,
        vararg interceptorTypes: String
    ): OkHttpClient {
        val okHttpClient = provideOkHttpClientBuilder(needLogger ?: true, list)
        for (className in interceptorTypes) {
            if (!TextUtils.isEmpty(className)) {
                try {
                    val clz = Class.forName(className)
                    val interceptor = clz.newInstance() as Interceptor
                    okHttpClient.addInterceptor(interceptor)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return okHttpClient.build()
    }

    /**
     * Works like provideOkHttpClient, except that logging defaults to off and a null needLogger
     * also means off.
     */
    @JvmStatic
    fun provideDownloadFileOkHttpClient(
        list: List<Interceptor>? = null,
        needLogger: Boolean? = false,
        vararg interceptorTypes: String
    ): OkHttpClient {
        val okHttpClient = provideOkHttpClientBuilder(needLogger ?: false, list)
        for (className in interceptorTypes) {
            if (!TextUtils.isEmpty(className)) {
                try {
                    val clz = Class.forName(className)
                    val interceptor = clz.newInstance() as Interceptor
                    okHttpClient.addInterceptor(interceptor)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return okHttpClient.build()
    }

    /**
     * Returns the unbuilt builder so callers can add more before build(). Interceptors go in as
     * module ones, then defaults, then list; OkHttp runs application interceptors in that order.
     */
    @JvmStatic
    fun provideOkHttpClientBuilder(
        needLogger: Boolean = true,
        list: List<Interceptor>? = null
    ): OkHttpClient.Builder {
        // BODY logs headers and bodies of each network exchange; NONE silences it while keeping
        // the interceptor in the chain.
        val httpLoggingInterceptor = HttpLoggingInterceptor(NBHttpLogger(TAG))
            .setLevel(if (needLogger) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

        // The pool allows zero idle connections, so idle connections are not kept for reuse.
        val okHttpClient = OkHttpClient.Builder()
            .connectionPool(ConnectionPool(0, 10000, TimeUnit.MICROSECONDS))
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .apply {
                // DNS is replaced only when setApiConfig ran before this builder was made and the
                // config has a DNS set.
                apiConfig?.let {
                    it.dns?.let {
                        dns(it)
                    }
                }
            }
            .retryOnConnectionFailure(true)
            .addNetworkInterceptor(httpLoggingInterceptor)
            .eventListener(LoggerEventListener())
            .apply {
                allModuleInterceptors?.forEach {
                    addInterceptor(it)
                }
                for (interceptor in defaultInterceptors) {
                    addInterceptor(interceptor)
                }
                if (list != null) {
                    for (interceptor in list) {
                        addInterceptor(interceptor)
                    }
                }
            }
        // Without a config the SSL flag is false; OkHttpHelper decides what the flag does to the
        // builder.
        val sslEnable = apiConfig?.sslEnable ?: false
        OkHttpHelper.addSslSocketFactory(sslEnable, okHttpClient)

        return okHttpClient
    }

    /**
     * Calling again replaces the module interceptor list; clients already built keep what they
     * had.
     */
    fun init(application: Application?) {
        this.application = application
        allModuleInterceptors = application?.let { loadAllInterceptors(it) }
    }

    fun setApiConfig(apiConfig: ApiConfig) {
        this.apiConfig = apiConfig
    }

    // Instantiates the interceptors listed in asset files named interceptors_*.json
    private fun loadAllInterceptors(context: Context): List<Interceptor> {
        val am = context.assets
        val resultList = mutableListOf<Interceptor>()
        try {
            // Only the asset root is scanned; a null listing yields an empty list.
            val assetsList = am.list("") ?: return emptyList()
            for (fileName in assetsList) {
                // Example: interceptors_auth.json holding [{"className":"com.a.AuthInterceptor"}]
                // adds one AuthInterceptor instance.
                if (fileName.startsWith("interceptors_") && fileName.endsWith(".json")) {
                    try {
                        val json = am.open(fileName).bufferedReader().use { it.readText() }
                        val gson = Gson()
                        val type: Type = object : TypeToken<List<InterceptorConfig?>?>() {}.type
                        val interceptorConfigs = gson.fromJson<List<InterceptorConfig>>(json, type)
                        // A class that can't be found or constructed, or isn't an Interceptor,
                        // becomes null and is dropped, so one bad entry doesn't lose the rest of
                        // the file.
                        resultList.addAll(interceptorConfigs.mapNotNull { config ->
                            try {
                                val clazz = Class.forName(config.className)
                                clazz.getDeclaredConstructor().newInstance() as? Interceptor
                            } catch (e: Exception) {
                                null
                            }
                        })
                    } catch (e: Exception) {
                        // An unreadable or malformed file, or JSON that parses to null, is
                        // skipped, and interceptors from other files are kept.
                        continue
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        }
        // Errors while listing assets are swallowed, so this returns whatever was collected,
        // possibly nothing.
        return resultList
    }


    @JvmStatic
    inline fun <reified T> obtainService(): T {
        return obtainService(T::class.java)
    }

    @JvmStatic
    fun <T> obtainService(service: Class<T>): T {
        return obtainService(service, emptyList())
    }

    @JvmStatic
    fun <T> obtainService(
        service: Class<T>,
        interceptors: List<Interceptor>,
    ): T {
        val interceptorType = service.getAnnotation(InterceptorType::class.java)
        val interceptorArray = interceptorType?.values ?: arrayOf()

        val serviceName = service.name
        // The key includes each list interceptor's toString(); without an overridden toString,
        // fresh instances usually give a new key, so a new client and proxy are built and cached.
        // Pass the same instances to reuse one.
        val generateServiceName = generateServiceName(serviceName, interceptorArray, interceptors)

        if (mServiceMap.containsKey(generateServiceName)) {
            return mServiceMap[generateServiceName] as? T ?: obtainServiceNoCache(service)
        }

        // A non-empty @Host value wins; otherwise the configured base host goes through default().
        val host = service.getAnnotation(Host::class.java)?.value?.takeIf {
            it.isNotEmpty()
        } ?: (
            apiConfig?.baseHttpsHost
        ).default()
        // No client is passed, so create builds one with logging on and the @InterceptorType
        // classes; putMap stores the proxy only if none is stored yet.
        putMap(
            service, generateServiceName, provideRetrofit(
                host, generateServiceName, interceptors, null, null, *interceptorArray
            )
        )
        // Reads back from the map so concurrent callers share the stored proxy; the uncached path
        // runs only if nothing is stored.
        return mServiceMap[generateServiceName] as? T ?: obtainServiceNoCache(service)
    }


    @JvmStatic
    fun <T> obtainServiceNoCache(service: Class<T>): T {
        return obtainServiceNoCache(service, null)
    }

    /**
     * Builds a new Retrofit and client on every call and caches nothing; list joins the client's
     * interceptor chain.
     */
    @JvmStatic
    fun <T> obtainServiceNoCache(service: Class<T>, list: List<Interceptor>?): T {
        val host = service.getAnnotation(Host::class.java)?.value?.takeIf {
            it.isNotEmpty()
        } ?: (
            apiConfig?.baseHttpsHost
        ).default()

        val interceptorType = service.getAnnotation(InterceptorType::class.java)
        val interceptorArray = interceptorType?.values ?: arrayOf()

        return create(
            host, list, null,
            null, *interceptorArray
        ).create(service)!!
    }

    private fun <T> putMap(service: Class<T>, serviceName: String, retrofit: Retrofit?) {
        if (retrofit != null) {
            if (!mServiceMap.containsKey(serviceName)) {
                mServiceMap[serviceName] = retrofit.create(service) as Any
            }
        }
    }

    /**
     * The cache key is built from host and list alone. A later call with the same host and list
     * therefore returns the first cached Retrofit, whatever client, converter or interceptor types
     * it passes.
     */
    @JvmStatic
    fun provideRetrofit(
        host: String,
        list: List<Interceptor>? = null,
        okHttpClient: OkHttpClient? = null,
        selfDefinedConverter: Converter.Factory? = null,
        vararg interceptorTypes: String
    ): Retrofit {
        return provideRetrofit(
            host,
            generateServiceName(host, emptyArray(), list), list,
            okHttpClient, selfDefinedConverter, *interceptorTypes
        )
    }

    private fun provideRetrofit(
        host: String,
        serviceName: String,
        list: List<Interceptor>? = null,
        okHttpClient: OkHttpClient? = null,
        selfConverterFact: Converter.Factory? = null,
        vararg interceptorClassName: String
    ): Retrofit {
        var retrofit = retrofits[serviceName]
        if (retrofit == null) {
            val newRetrofit = create(host, list, okHttpClient, selfConverterFact, *interceptorClassName)
            // putIfAbsent settles a race: if another thread stored a Retrofit for this key first,
            // that one is returned and newRetrofit is discarded.
            retrofit = retrofits.putIfAbsent(serviceName, newRetrofit) ?: newRetrofit
        }
        return retrofit
    }

    private fun create(
        host: String,
        list: List<Interceptor>? = null,
        okHttpClient: OkHttpClient? = null,
        selfConverterFact: Converter.Factory? = null,
        vararg interceptorClassName: String
    ): Retrofit {
        // Retrofit's baseUrl requires a valid URL whose path ends in "/", and throws
        // IllegalArgumentException otherwise.
        return Retrofit.Builder()
            .baseUrl(host)
            .run {
                if (okHttpClient == null) {
                    client(
                        provideOkHttpClient(
                            list, true, *interceptorClassName
                        )
                    )
                } else {
                    client(okHttpClient)
                }
            }
            .apply {
                // Retrofit asks converter factories in the order they were added. Moshi, when
                // configured, therefore handles every type it supports, then the custom factory,
                // then NullOnEmptyConverterFactory, with Gson last.
                apiConfig?.moshi?.let { moshi ->
                    addConverterFactory(MoshiConverterFactory.create(moshi))
                }
                if (selfConverterFact != null) {
                    addConverterFactory(selfConverterFact)
                }
            }
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    val context: Application?
        get() = application

    val config: ApiConfig?
        get() = apiConfig

    val logger: BaseLogger
        get() {
            // Falls back to LOG when no config is set or the config has no logger.
            return config?.logger ?: LOG
        }


    /**
     * Example: service "com.a.Api", values ["com.a.Sign"] and an empty list give
     * "com.a.Api;interceptor:com.a.Sign,". No values and a null list give
     * "com.a.Api;interceptor:,".
     */
    private fun generateServiceName(
        serviceName: String,
        interceptorArray: Array<String>,
        list: List<Interceptor>?
    ): String {
        val interceptorArrayStr = interceptorArray.joinToString(",")
        val interceptors = list?.joinToString(",") ?: ""
        return "$serviceName;interceptor:$interceptorArrayStr,$interceptors"
    }

}
