/*
 * Control surface of an open book: two reading modes, continue and repeat, each with enter,
 * resume, pause and exit calls, plus stopping click-track playback, closing, and access to the
 * custom container, current page info, experience page numbers and track mode.
 */
package com.renvatec.sdk.init.manager;

import android.widget.FrameLayout;
import com.renvatec.sdk.data.PdpSDKBookInfo;
import com.renvatec.sdk.data.TrackMode;
import java.util.List;

public interface IBookController {
    void enterContinueReading();
    void resumeContinueReading();
    void pauseContinueReading();
    void exitContinueReading();
    void enterRepeatReading();
    void resumeRepeatReading();
    void pauseRepeatReading();
    void exitRepeatReading();
    void stopClickTrackPlay();
    FrameLayout getCustomContainer();
    PdpSDKBookInfo getCurrentPageInfo();
    List<String> getExperiencePageNoList();
    TrackMode getCurrentTrackMode();
    void closeBook();
    boolean isCatalogV3();
}
