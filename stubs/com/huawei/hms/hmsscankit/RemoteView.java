// Stand-in for com.huawei.hms.hmsscankit.RemoteView (Huawei Scan Kit camera view, not served): a plain view, no camera.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {
    private OnResultCallback callback;

    private RemoteView(Activity context) {
        super(context);
    }

    /**
     * Nothing in this stub ever calls the stored callback, unlike Scan Kit, whose camera view
     * reports each decoded code through it.
     */
    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {}

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {
        callback = null;
    }

    public void pauseContinuouslyScan() {}

    public static class Builder {
        private Activity context;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setContinuouslyScan(boolean continuously) {
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
