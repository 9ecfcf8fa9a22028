/*
 * Process-wide entry point for speech evaluation: init builds one instance in the main process and
 * wires up logging, shared preferences, the network layer, the data and upload components, a
 * server-time refresh, optional httpdns pre-resolution and a delayed remote-config fetch. After
 * that, getInstance returns the same object, and the public evaluation, result and config calls
 * forward to the one SOEEvaluationHelper built in the constructor. The held SOEComponentConfig is
 * shared mutable state: init on an existing instance, setConfig and setHttpdnsEnable all change
 * it, and getBaseUrl reads it on each call. init must run before getInstance returns non-null.
 */
package cn.alnora.soe.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.alnora.data.app.DataComponent;
import cn.alnora.data.config.DataComponentConfig;
import cn.alnora.data.config.DataLoganConfig;
import cn.alnora.data.utils.DataNetworkUtils;
import cn.alnora.network.app.NetworkApplication;
import cn.alnora.network.config.NetworkConfig;
import cn.alnora.network.http.BaseDefaultObserver;
import cn.alnora.record.OnRecordCallback;
import cn.alnora.soe.common.SOEUrlConst;
import cn.alnora.soe.config.SOEComponentConfig;
import cn.alnora.soe.config.SOEConfigManager;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.entity.SOEAudioRecordParam;
import cn.alnora.soe.entity.SOEComponentEvaluationParam;
import cn.alnora.soe.http.SOEAliYunOkHttpDns;
import cn.alnora.soe.http.SOECorrectResultCallback;
import cn.alnora.soe.http.SOENetworkStatusChangedListener;
import cn.alnora.soe.manager.SOEEvaluationHelper;
import cn.alnora.soe.utils.SOEComponentLog;
import cn.alnora.soe.utils.SOESharePCach;
import cn.alnora.soe.utils.SOESystemUtil;
import cn.alnora.upload.config.UploadConfig;
import cn.alnora.upload.manager.UploadHelper;

import com.stkouyu.util.LogCat;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SOEComponent {

    /**
     * Volatile so the double-checked locking in init publishes a fully built instance to other
     * threads; it stays null until init succeeds in the main process.
     */
    private static volatile SOEComponent mInstance;
    /**
     * Set only when this component created the network layer itself; it is null when a
     * NetworkApplication already existed, and init then skips onCreate.
     */
    private NetworkApplication mNetworkApplication;

    private Application mContext;

    private SOEComponentConfig mComponentConfig;

    private SOEEvaluationHelper mEvaluationHelper;

    /**
     * Logging is set up and switched by config.debug before anything else, and preferences are set
     * up before the helper is built. The network layer is created only if none exists yet, using
     * config.soeBaseUrl exactly as given; the debug and production fallback lives only in
     * getBaseUrl.
     */
    private SOEComponent(Application application, SOEComponentConfig config) {
        mContext = application;
        mComponentConfig = config;

        SOEComponentLog.init();
        SOEComponentLog.setIsEnabled(config.debug);

        SOESharePCach.init(application);

        if (NetworkApplication.getInstance() == null) {
            mNetworkApplication = NetworkApplication.init(application, new NetworkConfig.Builder()
                    .setDebug(config.debug)
                    .setBaseUrl(config.soeBaseUrl)
                    .build());
        }

        mEvaluationHelper = new SOEEvaluationHelper(application);

    }

    /**
     * 初始化SOE组件
     *
     * @param application 应用
     * @param config      配置
     * @return SOE组件
     */
    public static SOEComponent init(Application application, final SOEComponentConfig config) {
        // A later init call never repeats setup. It only swaps in a non-null config and returns
        // the existing instance, so a null config keeps the previous one.
        if (mInstance != null) {

            if (config != null) {
                mInstance.mComponentConfig = config;
            }

            return mInstance;
        }

        // Outside the main process no instance is built and null is returned, so getInstance also
        // stays null there.
        if (!SOESystemUtil.isInMainProcess(application)) {
            return null;
        }

        // Double-checked locking: the second null test inside the lock stops two threads that both
        // passed the first test from building two instances.
        if (mInstance == null) {
            synchronized (SOEComponent.class) {
                if (mInstance == null) {

                    mInstance = new SOEComponent(application, config);

                    // onCreate runs only for a network layer that this component created in the
                    // constructor.
                    if (null != mInstance.mNetworkApplication) {
                        mInstance.mNetworkApplication.onCreate(application);
                    }

                    DataComponent.init(application,
                            new DataComponentConfig.Builder().setDebug(config.debug)
                                    .setLoganConfig(DataLoganConfig.builder().build()).build());

                    // 刷新服务器时间
                    SOEConfigManager.getInstance().refreshServerTime();

                    // 初始化httpdns
                    if (config.httpdnsEnable) {
                        SOEAliYunOkHttpDns.getInstance(application).preResolveHost();
                    }

                    // 初始化数据获取SOE配置文件
                    Observable.timer(3, TimeUnit.SECONDS, Schedulers.io()).subscribe(new BaseDefaultObserver<Long>() {
                        @Override
                        protected void onSuccess(Long aLong, int code) {
                            mInstance.mEvaluationHelper.initRemoteConfig(config.initCallback);
                        }
                    });

                    // 初始化网络管理监听
                    DataNetworkUtils.registerNetworkStatusChangedListener(new SOENetworkStatusChangedListener());

                    /*
                     * 初始化上传组件
                     */
                    if (UploadHelper.getConfig() == null) {
                        // The upload component is set up only when it has no config yet, so an
                        // earlier setup elsewhere wins.
                        UploadHelper.init(new UploadConfig.Builder()
                                .setDebug(config.debug)
                                .setApplication(application)
                                .build());
                    }

                }
            }
        }

        return mInstance;
    }

    public static SOEComponent getInstance() {
        return mInstance;
    }

    /**
     * 开始评测
     *
     * @param activity 当前界面
     * @param param    评测参数
     * @param callback 评测回调
     */
    public void start(Activity activity,
                      SOEComponentEvaluationParam param,
                      SOEStartEvaluationCallback callback) {
        mEvaluationHelper.start(activity, param, callback);

    }

    /**
     * 停止评测，取评测结果
     *
     * @param callback 评测回调
     */
    public void stop(SOEEvaluationCallback callback) {
        mEvaluationHelper.stop(callback);
    }

    /**
     * 取消评测，放弃评测结果
     *
     * @param callback 评测回调
     */
    public void cancel(SOEEvaluationCallback callback) {
        cancel(null, callback);
    }

    /**
     * 根据correctId取消评测，放弃评测结果
     *
     * @param correctId 评测ID
     * @param callback  评测回调
     */
    public void cancel(String correctId, SOEEvaluationCallback callback) {
        mEvaluationHelper.cancel(correctId, callback);
    }

    /**
     * 销毁当前评测
     */
    public void destroy() {
        mEvaluationHelper.destroy();
    }

    /**
     * 获取评测结果 {@link SOEEvaluationResult}
     *
     * @param correctId 评测ID
     * @param callback  评测回调
     */
    public void result(String correctId, SOECorrectResultCallback callback) {
        mEvaluationHelper.result(correctId, callback);
    }

    /**
     * 获取评测结果列表
     *
     * @param correctIds 评测ID
     * @param callback   评测回调
     */
    public void result(List<String> correctIds, SOECorrectResultCallback callback) {
        mEvaluationHelper.result(correctIds, callback);
    }

    /****************************************************************
     * 录音接口
     ****************************************************************/

    private void startRecord(Activity activity, SOEAudioRecordParam recordParam, OnRecordCallback callback) {
        mEvaluationHelper.startRecord(activity, recordParam, callback);
    }

    private void stopRecord() {
        mEvaluationHelper.stopRecord();
    }

    private void cancelRecord() {
        mEvaluationHelper.cancelRecord();
    }

    private void destroyRecord() {
        mEvaluationHelper.destroyRecord();
    }

    /**
     * 老版本的评测结果数据转换成最新数据
     *
     * @param appId          应用id
     * @param correctContent 老的评测结果数据
     * @return SOEEvaluationResult
     */
    public static SOEEvaluationResult exchangeOldDataToNewData(int appId, String correctContent) {

        return SOEEvaluationHelper.exchangeOldDataToNewData(appId, correctContent);
    }

    public boolean isInitConfig() {
        return mEvaluationHelper.isInitConfig();
    }

    public void initConfig(SOEEvaluationCallback callback) {
        SOEEvaluationCallback configCallback = callback;
        // A null callback falls back to the initCallback of the config held now, so a config set
        // later through setConfig is used here, unlike the fetch scheduled in init.
        if (callback == null) {
            configCallback = mComponentConfig.initCallback;
        }
        mEvaluationHelper.initRemoteConfig(configCallback);
    }

    public void preloadToken(SOEComponentEvaluationParam evaluationParam, SOEEvaluationCallback callback){
        mEvaluationHelper.preloadToken(evaluationParam,callback);
    }

    /**
     * 动态设置httpdns开关
     *
     * @param enable false 关闭，true开启
     */
    public void setHttpdnsEnable(boolean enable) {
        // Only the flag on the held config changes. Host pre-resolution ran in init only if the
        // flag was true then, and it is not re-run here.
        if (null == mComponentConfig) {
            return;
        }

        mComponentConfig.httpdnsEnable = enable;
    }

    /**
     * 获取评测录音路径
     */
    public static String getEvaluationRecordDir(Context context, int companyCode) {
        return SOEEvaluationHelper.getEvaluationRecordDir(context, companyCode);
    }

    public static void uploadLogcatLog(Context context) {
        // A null context is ignored rather than passed to LogCat.pushLogManually.
        if (context == null) {
            return;
        }
        LogCat.pushLogManually(context);
    }

    public static String getVersionName() {
        return "0.3.50";
    }

    /**
     * 获取SOE配置
     *
     * @return {@link SOEComponentConfig} SOE配置
     */
    public SOEComponentConfig getConfig() {
        return mComponentConfig;
    }

    /**
     * 更新SOE配置
     *
     * @param config {@link SOEComponentConfig} SOE配置
     */
    public void setConfig(SOEComponentConfig config) {
        // A null config is rejected with a debug log, and the current one is kept.
        if (config == null) {
            SOEComponentLog.d("config cannot be empty");
            return;
        }
        mComponentConfig = config;
    }

    /**
     * 获取应用
     *
     * @return {@link Application} 应用
     */
    public Application getApplication() {
        return mContext;
    }

    /**
     * 获取域名地址
     *
     * @return {@link String} Base Url
     */
    public String getBaseUrl() {
        // Resolution order: with no config the production URL is used. An empty or null soeBaseUrl
        // picks the test or production URL by the debug flag. Otherwise the custom URL wins.
        // Example: debug true and soeBaseUrl "" yields SOE_BASE_URL_DEBUG, while debug true with a
        // set soeBaseUrl returns that value unchanged.
        String baseUrl = SOEUrlConst.SOE_BASE_URL;

        if (null == mComponentConfig) {
            return baseUrl;
        }

        if (TextUtils.isEmpty(mComponentConfig.soeBaseUrl)) {
            baseUrl = mComponentConfig.debug ? SOEUrlConst.SOE_BASE_URL_DEBUG : SOEUrlConst.SOE_BASE_URL;
        } else {
            baseUrl = mComponentConfig.soeBaseUrl;
        }

        return baseUrl;
    }

}
