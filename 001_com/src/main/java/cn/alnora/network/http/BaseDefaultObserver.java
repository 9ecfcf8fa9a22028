/*
 * Adapts RxJava callbacks: every value goes to onSuccess with code 0, and errors are classified
 * before reaching the optional onError hook.
 */
package cn.alnora.network.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Rx observer that hands on the value with its code, and errors as message, code and type.
 */
public abstract class BaseDefaultObserver<T> implements Observer<T> {
    public static final int ERROR_TYPE_NETWORK = 1;
    public static final int ERROR_TYPE_SERVER = 2;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t, 0);
    }

    @Override
    public void onError(Throwable e) {
        // BaseException keeps the server's code; anything else, such as a timeout, is a network
        // error with code -1 and a message that may read null.
        if (e instanceof BaseException) {
            onError(e.getMessage(), ((BaseException) e).getErrorCode(), ERROR_TYPE_SERVER);
        } else {
            onError(String.valueOf(e.getMessage()), -1, ERROR_TYPE_NETWORK);
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T response, int code);

    protected void onError(String msg, int code, int errorType) {
    }
}
