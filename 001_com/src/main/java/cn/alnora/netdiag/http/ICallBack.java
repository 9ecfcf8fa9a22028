package cn.alnora.netdiag.http;

/**
 * Result of a network diagnosis.
 */
public interface ICallBack {
    void onSuccess(Object o);

    void onError(int code, String msg);
}
