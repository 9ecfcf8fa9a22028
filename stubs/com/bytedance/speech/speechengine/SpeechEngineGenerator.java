// Stand-in for the Volcengine speech SDK's SpeechEngineGenerator: hands out engine instances.
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

public final class SpeechEngineGenerator {
    private SpeechEngineGenerator() {
    }

    public static boolean PrepareEnvironment(Context context, Application application) {
        return context != null;
    }

    public static SpeechEngine getInstance() {
        return new SpeechEngine();
    }
}
