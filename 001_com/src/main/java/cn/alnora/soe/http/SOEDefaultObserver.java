package cn.alnora.soe.http;

import cn.alnora.network.http.BaseDefaultObserver;
import cn.alnora.soe.utils.SOEComponentLog;

/**
 * The SOE component's observer: errors are also written to the component log.
 */
public abstract class SOEDefaultObserver<T> extends BaseDefaultObserver<T> {
    @Override
    public void onError(Throwable e) {
        SOEComponentLog.d("SOEDefaultObserver", "request error : " + e, true);
        super.onError(e);
    }
}
