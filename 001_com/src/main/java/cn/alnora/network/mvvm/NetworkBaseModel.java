package cn.alnora.network.mvvm;

import android.app.Application;

import cn.alnora.network.app.NetworkApplication;

/**
 * Base of the models: gives them the network stack's repository manager.
 */
public abstract class NetworkBaseModel {
    protected Application mApplication;
    protected NetworkApplication.RepositoryManager mRepositoryManager;

    public NetworkBaseModel(Application application) {
        mApplication = application;
        mRepositoryManager = NetworkApplication.getInstance().getRepositoryManager();
    }
}
