// Stand-in for Chivox aiengine's AudioSrc: the SDK's own microphone source and where it saves the audio.
package com.chivox.aiengine;

import java.io.File;

public class AudioSrc {
    public static class RecordParam {
        public File saveFile;
    }

    public static class InnerRecorder extends AudioSrc {
        public final RecordParam recordParam = new RecordParam();
    }
}
