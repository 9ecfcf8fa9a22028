// Stand-in for com.alice.xutilslib.RxTimerUtil (private utils SDK): a countdown that ticks on the main thread.
package com.alice.xutilslib;

import android.os.Handler;
import android.os.Looper;

public final class RxTimerUtil {
    public interface IRxNext {
        void doNext(long number);
    }

    private static final RxTimerUtil INSTANCE = new RxTimerUtil();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static RxTimerUtil getInstance() {
        return INSTANCE;
    }

    /** Calls next with 0, 1 .. count-1, one call every period ms, the first after one period. */
    public void countDown(long period, long count, IRxNext next) {
        handler.removeCallbacksAndMessages(null);
        for (long i = 0; i < count; i++) {
            final long tick = i;
            handler.postDelayed(() -> next.doNext(tick), period * (i + 1));
        }
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
